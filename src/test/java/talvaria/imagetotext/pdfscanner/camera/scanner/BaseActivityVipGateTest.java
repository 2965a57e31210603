/*
 * Checks the daily text-recognition gate through AboutActivity. The first three calls to
 * checkTextVip pass without starting anything, and the fourth returns false and shows an offer
 * dialog. With no reward video available, the dialog hides its video button, and confirming the
 * dialog starts LibVipActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.obmeren.channel.activity.LibVipActivity;
import com.prilaria.cam.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityVipGateTest {

    @Test
    public void textRecognitionIsFreeThreeTimesADayThenOpensTheVipScreen() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // Each passing call uses up one of the free uses, so the count carries from one loop
            // pass to the next.
            assertTrue(activity.checkTextVip());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertFalse(activity.checkTextVip());
        Dialog offer = ShadowDialog.getLatestDialog();
        // the reward video the offer asks for is not available: no "watch a video" button
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, offer.findViewById(R.id.btn_reward).getVisibility());
        offer.findViewById(R.id.btn_sure).performClick();
        assertEquals(LibVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
