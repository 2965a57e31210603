/*
 * Checks, under Robolectric, that the about screen reports no loaded interstitial and no
 * full-screen video ad when none can be loaded. It also checks that the share sheet's ad slot
 * stays empty and hidden, and that cancelling the sheet opens no other screen. The main looper is
 * idled after each step so posted work has run before the asserts.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prilaria.cam.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import adsdk.AdSdkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class LibBaseActivityAdsTest {

    @Test
    public void withNoAdTheInterstitialIsNotLoadedAndClosingTheShareSheetGoesOn() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.CN_initAndLoadNewChaAd(AdSdkHelper.CHA_IMAGE_ONE, true);
        // Idling runs what the ad request posted, so the asserts see its final state and not a
        // pending one.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isAdmobIntersLoaded());
        assertNull(activity.fullScreenVideoAd);

        activity.showShareDialog(new ArrayList<>(Arrays.asList("/sdcard/a.jpg")), false, "doc");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup adContainer = sheet.findViewById(R.id.share_ad_container);
        // The sheet's ad slot must be the same view the activity keeps in expressAdContainer.
        assertEquals(activity.expressAdContainer, adContainer);
        assertEquals(0, adContainer.getChildCount());
        assertEquals(View.GONE, adContainer.getVisibility());

        sheet.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // A non-null intent here would mean cancelling the sheet went on to open another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
