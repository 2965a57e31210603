/*
 * Drives the app's launch path under Robolectric. It covers the consent screen on first start with
 * its agree, refuse and dialog variants, the skip once consent is stored, the main screen's exit
 * dialog, the update check and the return from the app-open flow. Each test builds real
 * activities, then idles the main looper between short sleeps, because launches and dialogs can
 * come from posted work or from work finishing on other threads. nextStarted and updateCheck are
 * the shared polling helpers. Both give up after 200 rounds and return null rather than failing,
 * so the caller's own assertion reports the miss.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.obmeren.channel.ad.LibAppOpenManager;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.PubBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.PrefsStore;
import handler.UpdateRequestHandler;
import standin.StandInServer;
import updater.UpdateConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void startServer() throws Exception {
        StandInServer.start(0);
    }

    /** Runs the main looper until the activity starts another one (10 s at most). */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Idling before each check lets posted work start the activity first.
        // getNextStartedActivity removes the intent it returns, so a caller sees each start only
        // once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // Returns null once the rounds run out, so a caller that dereferences the result at once
        // fails with a NullPointerException rather than an assertion message.
        return null;
    }

    @Test
    public void firstStartShowsConsentAndAgreeReachesMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no stored consent, the consent panel splash_ppi must be visible on the first
        // screen.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ppi).getVisibility());

        splash.findViewById(R.id.tv_start).performClick();
        // The start is polled rather than read at once, so the test still passes if SplashActivity
        // launches MainActivity from posted work.
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refuseCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing must finish the screen without storing policy_agree; because the default is
        // false, a missing key also passes.
        splash.findViewById(R.id.tv_end).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefsStore.getInstance(splash).getBoolean("policy_agree", false));
    }

    @Test
    public void dialogConsentVariants() {
        ActivityController<SplashActivity> policy = Robolectric.buildActivity(SplashActivity.class);
        // The flag is set between buildActivity and setup, so it is already in place when setup
        // runs onCreate; set after setup, it would come too late.
        policy.get().useDialogPolicy = true;
        policy.setup();
        // getLatestDialog returns the policy dialog just shown, and clicking its tv_policy_ok must
        // store policy_agree as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_policy_ok).performClick();
        assertTrue(PrefsStore.getInstance(policy.get()).getBoolean("policy_agree", false));

        // Consent is cleared so the second SplashActivity starts as a first start again.
        PrefsStore.getInstance(policy.get()).prefs.edit().clear().apply();
        ActivityController<SplashActivity> sheet = Robolectric.buildActivity(SplashActivity.class);
        sheet.get().showPrivacyDialog = true;
        sheet.setup();
        // In this variant tv_end is looked up inside the dialog, and clicking it must finish the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_end).performClick();
        assertTrue(sheet.get().isFinishing());
    }

    @Test
    public void secondStartSkipsConsent() throws Exception {
        // Consent is stored before the activity is built, so onCreate already sees it.
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("policy_agree", true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ppi).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void backOnMainShowsTheExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building MainActivity is expected to create the text_cache directory under
        // PubDevice.dataPath.
        assertTrue(new java.io.File(com.obmeren.publicklib.model.PubDevice.dataPath, "text_cache").isDirectory());
        // The first back press only shows the exit dialog; the activity finishes only when
        // tv_back_ok inside that dialog is clicked.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog.findViewById(R.id.tv_back_ok).performClick();
        assertTrue(main.isFinishing());
    }

    /** Starts the main screen and waits until its update check has ended; the dialog it left, if any. */
    static Dialog updateCheck() throws InterruptedException {
        // Failure codes from the handler are collected here; a non-empty list ends the wait early.
        final List<Integer> ended = new ArrayList<>();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The handler replaces whatever UpdateConfig's singleton held before; setup has already
        // run, so only failures reported after this assignment are recorded.
        UpdateConfig.getInstance().requestHandler = new UpdateRequestHandler() {
            @Override
            public void onFailure(int code) {
                ended.add(code);
            }
        };
        // Stops at whichever comes first: a failure code, any shown dialog, or 200 rounds of 50
        // ms. The latest dialog is returned, which is null when none appeared.
        for (int i = 0; i < 200 && ended.isEmpty() && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckPromptsOnlyForANewerVersion() throws Exception {
        // the stand-in's latest version is the app's own (1)
        assertNull(updateCheck());

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // With the installed versionCode lowered to 0, the same latest version now counts as
        // newer. The second check must therefore leave a prompt whose button1 carries the expected
        // label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 0;
        Dialog prompt = updateCheck();
        assertNotNull(prompt);
        assertEquals("立即更新", ((TextView) prompt.findViewById(android.R.id.button1)).getText().toString());
    }

    @Test
    public void appOpenFlowReturnsToTheScreenItLeft() throws Exception {
        // what the platform does with the manifest's provider when the process starts
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A LibAppOpenManager is created on PubBaseApplication.instance. The static splashLaunched
        // is reset because a static field can keep a value set by an earlier test.
        new LibAppOpenManager(PubBaseApplication.instance);
        LibAppOpenManager.splashLaunched = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // to the background and back
        main.pause().stop();
        // Two seconds of looper time pass while the app is stopped; the following restart and
        // resume must then start TouTiaoSplashActivity2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        main.restart().start().resume();
        Intent open = nextStarted(main.get());
        assertEquals(TouTiaoSplashActivity2.class.getName(), open.getComponent().getClassName());

        // The launched activity is built from the captured intent. After one idle it must have
        // finished by itself, leaving MainActivity running and splashLaunched false again.
        TouTiaoSplashActivity2 ad = Robolectric.buildActivity(TouTiaoSplashActivity2.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        assertFalse(main.get().isFinishing());
        assertFalse(LibAppOpenManager.splashLaunched);
    }
}
