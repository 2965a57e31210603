/*
 * Exercises the account and settings screens: signing in and deleting the account from MyActivity,
 * ignoring unreadable device-check answers, the two switches that persist to PrefsStore, and
 * withdrawing consent in MoreSettingsActivity. waitFor polls a condition, idling the main looper
 * between 50 ms sleeps for up to 200 rounds, so a state change made off the main thread is awaited
 * instead of read too early. confirmLatestDialog presses btn_sure on whichever dialog was shown
 * last.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.api.PrefsStore;
import app.callbacks.UuidVipCheckCallback;
import config.ImageFormatConfig;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start(0);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails here rather than
        // in the caller.
        assertTrue(done.call());
    }

    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Works only for dialogs whose layout contains btn_sure.
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void signInFromThePromptThenDeleteAccountSignsOut() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView name = my.findViewById(R.id.tv_my_name);
        assertEquals(my.getString(R.string.my_not_login), name.getText().toString());

        // nobody signed in: the button asks to sign in first
        my.findViewById(R.id.btn_delete_account).performClick();
        // Confirming the prompt starts a sign-in that finishes asynchronously; one more idle after
        // isLogin turns true lets the label show "ID " plus the user id.
        confirmLatestDialog();
        waitFor(() -> UserResultData.isLogin());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ID " + UserResultData.getUserId(), name.getText().toString());

        my.findViewById(R.id.btn_delete_account).performClick();
        // Now signed in, the same button opens a confirmation; confirming it must sign out and
        // restore the not-logged-in text.
        confirmLatestDialog();
        waitFor(() -> !UserResultData.isLogin());
        assertEquals(my.getString(R.string.my_not_login), name.getText().toString());
    }

    @Test
    public void anUnreadableAnswerToTheDeviceCheckIsIgnored() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        UuidVipCheckCallback check = new UuidVipCheckCallback(my);
        // A blank body and an HTML error page are both passed to onResponse, and neither may lead
        // to a dialog.
        check.onResponse(" ", null);
        check.onResponse("<html><body>502 Bad Gateway</body></html>", null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachSwitchKeepsItsOwnSetting() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.switch_goto_edit).performClick();
        PrefsStore prefs = PrefsStore.getInstance(my);
        // Each switch writes only its own key: after goto_edit is turned on, highLight is still
        // false.
        assertTrue(prefs.getBoolean("goto_edit", false));
        assertFalse(prefs.getBoolean("highLight", false));

        my.findViewById(R.id.switch_high_light).performClick();
        assertTrue(prefs.getBoolean("highLight", false));
        // Turning highLight on also sets the static ImageFormatConfig.saveQuality to 100.
        assertEquals(100, ImageFormatConfig.saveQuality);

        // A fresh MyActivity reads both stored values back into its switches.
        MyActivity again = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_goto_edit)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_high_light)).isChecked());
        // The static is set back to 90 so the value 100 does not carry into other tests.
        ImageFormatConfig.saveQuality = 90;
    }

    @Test
    public void withdrawingConsentClosesTheAppAndTheNextStartAsksAgain() {
        PrefsStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putBoolean("policy_agree", true);
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        CompoundButton policy = settings.findViewById(R.id.switch_policy);
        assertTrue(policy.isChecked());

        // Unchecking switch_policy must store policy_agree as false and finish the screen. The
        // read uses default true, so only a stored false passes.
        policy.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(PrefsStore.getInstance(settings).getBoolean("policy_agree", true));

        // A new SplashActivity then shows the consent panel again, as on a first start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(com.obmeren.cnlib.R.id.splash_ppi).getVisibility());
    }
}
