/*
 * Wires an existing panel so that OK hides it and passes the text, the checked place, the opacity
 * fraction and the angle to the listener, while cancel only hides it. The static draw paints those
 * values into any canvas, so they can be applied to a page bitmap afterwards. prepare() sets the
 * angle range and should run before the panel is used.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.prilaria.cam.scanner.R;

/**
 * The watermark panel (layout watermark_panel, shown by the screen): text, place (top, middle,
 * bottom), opacity and angle. OK hands them to the listener and closes the panel.
 */
public final class WatermarkHelper {

    public interface OnWatermarkListener {
        void onWatermark(String text, int position, float opacity, float rotation);
    }

    public OnWatermarkListener listener;
    public final View watermarkLayout;
    public final View panelView;
    private final SeekBar rotation;

    public WatermarkHelper(Activity activity, final View panel) {
        watermarkLayout = panelView = panel;
        final EditText text = panel.findViewById(R.id.wm_text);
        final RadioGroup position = panel.findViewById(R.id.wm_position);
        final SeekBar opacity = panel.findViewById(R.id.wm_opacity);
        rotation = panel.findViewById(R.id.wm_rotation);
        panel.findViewById(R.id.wm_ok).setOnClickListener(v -> {
            panel.setVisibility(View.GONE);
            if (listener != null) {
                // The place is the checked button's position among the group's direct children, so
                // they must stay in top, middle, bottom order; with nothing checked the index is
                // -1, which draw treats as middle.
                int place = position.indexOfChild(position.findViewById(position.getCheckedRadioButtonId()));
                // Opacity is the bar's 0..100 progress as a fraction, e.g. 40 gives 0.4 and later
                // alpha 102; the angle is the raw progress in degrees.
                listener.onWatermark(text.getText().toString(), place, opacity.getProgress() / 100f, rotation.getProgress());
            }
        });
        panel.findViewById(R.id.wm_cancel).setOnClickListener(v -> panel.setVisibility(View.GONE));
    }

    /** The angle runs from -90 degrees (a seek bar minimum needs API 26). */
    public void prepare() {
        rotation.setMin(-90);
    }

    /** Draws the watermark on a w x h canvas: centred, at the top, middle or bottom (0, 1, 2), turned by rotation degrees. */
    public static void draw(Canvas canvas, int w, int h, String text, int position, float opacity, float rotation) {
        if (text == null || text.isEmpty()) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setAlpha((int) (opacity * 255));
        // Text height follows the width: a 1200-pixel-wide page gets 100-pixel text.
        paint.setTextSize(w / 12f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits at 15%, 50% or 85% of the height; any position other than 0 or 2 falls
        // to the middle.
        float y = h * (position == 0 ? 0.15f : position == 2 ? 0.85f : 0.5f);
        canvas.save();
        // Turning about the text's own anchor keeps it in place; save and restore keep the
        // rotation off later drawing.
        canvas.rotate(rotation, w / 2f, y);
        canvas.drawText(text, w / 2f, y, paint);
        canvas.restore();
    }
}
