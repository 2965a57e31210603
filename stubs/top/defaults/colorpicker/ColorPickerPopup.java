/*
 * Stand-in for the colour picker library top.defaults.colorpicker (its ColorPickerPopup), which no
 * registry serves: the popup, its Builder and the ColorPickerObserver that gets the picked colour.
 * Only the called members: a dialog with alpha, red, green and blue sliders, a preview and the hex
 * value.
 */
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {

    /** The builder's options: enableAlpha shows the alpha slider, showIndicator the preview, showValue the hex value. */
    public static class Builder {
        /**
         * Options are plain public fields with no build method, unlike the library's Builder,
         * which sets them through chained calls and builds the popup.
         */
        public final Context context;
        public int initialColor = Color.BLACK;
        public boolean enableAlpha = true;
        public String okTitle = "OK";
        public String cancelTitle = "Cancel";
        public boolean showIndicator = true;
        public boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /** Gets the colour chosen with OK. */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    private final Builder builder;
    private final SeekBar[] channels = new SeekBar[4];

    public ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    /** The colour the sliders show. */
    public int getColor() {
        return Color.argb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress(), channels[3].getProgress());
    }

    /** Shows the picker; OK hands the colour to the observer. */
    public void show(final ColorPickerObserver observer) {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        final TextView value = new TextView(context);
        int c = builder.initialColor;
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
            if (i > 0 || builder.enableAlpha) layout.addView(channels[i]);
        }
        update.onProgressChanged(channels[0], start[0], false);
        if (builder.showIndicator) layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 60);
        if (builder.showValue) layout.addView(value);
        // Shows a plain AlertDialog of up to four ARGB sliders, unlike the library's popup with
        // its colour wheel; only OK calls the observer.
        new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(builder.okTitle, (dialog, which) -> observer.onColorPicked(getColor()))
                .setNegativeButton(builder.cancelTitle, null).show();
    }
}
