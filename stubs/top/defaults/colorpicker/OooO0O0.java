/*
 * Stand-in for the colour picker library top.defaults.colorpicker (its ColorPickerPopup), which no
 * registry serves, under the shrunk names the app uses: OooO0O0 is the popup, OooO0O0.OooO00o_2
 * its builder and OooO0O0.OooO0O0_2 the observer that gets the picked colour. Only the called
 * members: a dialog with alpha, red, green and blue sliders, a preview and the hex value.
 */
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class OooO0O0 {

    /** The builder: OooO0O0 initial colour, OooO0OO alpha slider, OooO0Oo/OooO0o0 OK and cancel titles, OooO0o preview, OooO0oO hex value. */
    public static class OooO00o_2 {
        public final Context OooO00o;
        public int OooO0O0 = Color.BLACK;
        public boolean OooO0OO = true;
        public String OooO0Oo = "OK";
        public String OooO0o0 = "Cancel";
        public boolean OooO0o = true;
        public boolean OooO0oO = true;

        public OooO00o_2(Context context) {
            OooO00o = context;
        }
    }

    /** Gets the colour chosen with OK. */
    public abstract static class OooO0O0_2 {
        public abstract void OooO0O0(int color);
    }

    private final OooO00o_2 builder;
    private final SeekBar[] channels = new SeekBar[4];

    public OooO0O0(OooO00o_2 builder) {
        this.builder = builder;
    }

    /** The colour the sliders show. */
    public int getColor() {
        return Color.argb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress(), channels[3].getProgress());
    }

    /** Shows the picker; OK hands the colour to the observer. */
    public void OooO0O0(final OooO0O0_2 observer) {
        Context context = builder.OooO00o;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        final TextView value = new TextView(context);
        int c = builder.OooO0O0;
        int[] start = {Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c)};
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor());
                value.setText(String.format("#%08X", getColor()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 4; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(start[i]);
            channels[i].setOnSeekBarChangeListener(update);
            if (i > 0 || builder.OooO0OO) layout.addView(channels[i]);
        }
        update.onProgressChanged(channels[0], start[0], false);
        if (builder.OooO0o) layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 60);
        if (builder.OooO0oO) layout.addView(value);
        new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(builder.OooO0Oo, (dialog, which) -> observer.OooO0O0(getColor()))
                .setNegativeButton(builder.OooO0o0, null).show();
    }
}
