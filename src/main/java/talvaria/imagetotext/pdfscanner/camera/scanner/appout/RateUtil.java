/*
 * Shows a star-rating dialog and records in shared preferences that the user finished reviewing.
 * showRateIfNotReviewed checks the "review_finish" flag and opens the dialog only while it is
 * unset. The positive button shakes the bar on a zero rating, sends a five-star rating to the
 * app's store page and answers lower ratings with a toast. For any non-zero rating it then
 * dismisses the dialog and sets the flag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.callbacks.EmptyClickListener;

import app.api.PrefsStore;
import app.api.ViewUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

public class RateUtil {

    /**
     * The dismiss listener runs whenever the dialog closes, except after a five-star rating, where
     * it is cleared before dismiss().
     */
    public static void showRateDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        String title = activity.getString(R.string.star_title);
        activity.getString(R.string.star_message);
        activity.getString(R.string.five_star);
        View content = ViewUtils.inflate(null, com.prilaria.cam.scanner.R.layout.i8, activity);
        final AlertDialog create = new AlertDialog.Builder(activity, R.style.CustomAlertDialog).setTitle(title).setView(content).setPositiveButton(activity.getString(R.string.five_star), null).setNegativeButton(activity.getString(R.string.btn_cancle), new EmptyClickListener()).create();
        create.setOnDismissListener(onDismissListener);

        // Buttons and inflated views can only be looked up once the dialog is shown, so the click
        // listener is attached after show().
        create.show();
        SimpleRatingBar dialogRatingBar = (SimpleRatingBar) create.findViewById(com.prilaria.cam.scanner.R.id.a31);

        // Replacing the button's listener after show() stops the dialog from closing on its own;
        // it closes only through the dismiss() below, so a zero rating leaves it open.
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleRatingBar ratingBar = (SimpleRatingBar) create.findViewById(com.prilaria.cam.scanner.R.id.a31);
                float rating = ratingBar.getRating();
                if (rating == 0.0f) {
                    ratingBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_review));
                } else {
                    if (rating == 5.0f) {
                        create.setOnDismissListener(null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        // Without an app that handles the market link, startActivity would throw,
                        // so the intent is only started when it resolves.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(activity, R.string.thank_star, Toast.LENGTH_SHORT).show();
                    }
                    create.dismiss();
                    // Only a non-zero rating reaches this line, so cancelling leaves the flag
                    // unset and the dialog can be offered again.
                    PrefsStore.getInstance(PubBaseApplication.instance).prefs.edit().putBoolean("review_finish", true).apply();
                }
            }
        });
    }

    /**
     * Returns true when the dialog was shown, and false when a finished review is already
     * recorded.
     */
    public static boolean showRateIfNotReviewed(Activity activity) {
        if (PrefsStore.getInstance(PubBaseApplication.instance).prefs.getBoolean("review_finish", false)) {
            return false;
        }
        showRateDialog(activity, null);
        return true;
    }
}
