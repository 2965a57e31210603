package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.prilaria.cam.scanner.R;

/** Asks how recognized text is shared: as a Word file or as plain text. */
public class DialogShareText {
    public interface OnShareClickListener {
        void onShareFile();

        void onShareText();
    }

    public OnShareClickListener listener;
    private final Dialog dialog;

    public DialogShareText(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_share_text);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null && v.getId() == R.id.share_text_word) {
                    listener.onShareFile();
                } else if (listener != null && v.getId() == R.id.share_text_plain) {
                    listener.onShareText();
                }
            }
        };
        for (int id : new int[]{R.id.share_text_word, R.id.share_text_plain, R.id.btn_cancle}) {
            dialog.findViewById(id).setOnClickListener(click);
        }
    }

    public void show() {
        dialog.show();
    }
}
