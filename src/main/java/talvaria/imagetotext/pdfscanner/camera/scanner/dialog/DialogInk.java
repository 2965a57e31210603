package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.prilaria.cam.scanner.R;

/**
 * The text dialog (layout dialog_ink): a text, its colour, size (progress of maxProgress) and
 * opacity. OK hands them to onInkListener.
 */
public class DialogInk {

    public interface OnInkListener {
        /** alpha is 0..1. */
        default void onInk(String text, int color, float size, float alpha) {
        }

        default void onInkChanged(String text, int position, float opacity, float rotation) {
        }
    }

    public int progress;
    public int maxProgress = 100;
    public boolean editable = true;
    public String hintText;
    public OnInkListener onInkListener;
    /** The puzzle screen's listener (it never shows this dialog). */
    public OnInkListener inkListener;
    private final Activity activity;
    private int color = 0xFF000000;

    public DialogInk(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ink, null);
        final EditText text = view.findViewById(R.id.ink_text);
        text.setHint(hintText);
        text.setEnabled(editable);
        final SeekBar size = view.findViewById(R.id.ink_size);
        size.setMax(maxProgress);
        size.setProgress(progress);
        final SeekBar alpha = view.findViewById(R.id.ink_alpha);
        ViewGroup colors = view.findViewById(R.id.ink_colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(v -> color = ((ColorDrawable) v.getBackground()).getColor());
        }
        new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onInkListener != null) {
                        onInkListener.onInk(text.getText().toString(), color, size.getProgress(), alpha.getProgress() / 100f);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
