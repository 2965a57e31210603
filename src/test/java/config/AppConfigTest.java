/*
 * Confirms that AppConfig.isAgreed and PrefsStore.getAdMode read the preferences the splash screen
 * writes. They answer false and -1 when nothing is stored, then true and 1 once "policy_agree" and
 * "from_ad_code" are set.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.api.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @Test
    public void consentAndAdModeAreReadFromWhatTheSplashStores() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppConfig.isAgreed());
        assertEquals(-1, PrefsStore.getInstance(context).getAdMode());
        // the splash and the ad check write through the shared store's prefs
        PrefsStore.getInstance(context).prefs.edit().putBoolean("policy_agree", true).putInt("from_ad_code", 1).apply();
        assertTrue(AppConfig.isAgreed());
        assertEquals(1, PrefsStore.getInstance(context).getAdMode());
    }
}
