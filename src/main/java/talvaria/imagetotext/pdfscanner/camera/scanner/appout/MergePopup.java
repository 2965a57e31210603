package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.app.Activity;

import com.prilaria.cam.scanner.R;

/** The merge choices for the chosen documents: merge (aaa), merge and sort the pages (aab), cancel (aad). */
public class MergePopup extends SavedFilePopup {

    public MergePopup(Activity activity) {
        super(activity, R.layout.popup_merge);
    }
}
