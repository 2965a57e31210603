package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prilaria.cam.scanner.R;

/** "Saved to ..." popup: the saved file's path, a close button and an "open folder" button. */
public class SavedFilePopup {

    public static class Options {
        public int gravity = Gravity.CENTER;
    }

    public final Options options = new Options();
    private final Activity activity;
    private final View view;
    private final PopupWindow window;

    public SavedFilePopup(Activity activity) {
        this(activity, R.layout.popup_saved_file);
    }

    /** A popup of the same kind showing another layout (MergePopup). */
    protected SavedFilePopup(Activity activity, int layout) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(layout, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void showPopup() {
        window.showAtLocation(activity.getWindow().getDecorView(), options.gravity, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }
}
