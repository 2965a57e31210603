/*
 * Checks under Robolectric that the channel read from the test manifest is "v1" and that neither
 * the V2 nor the V5 channel check is true.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {
    @Test
    public void readsTheOrdinaryChannelFromTheManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("v1", ChannelUtil.getChannelName(context));
        assertFalse(ChannelUtil.isChannelV2(context));
        assertFalse(ChannelUtil.isChannelV5(context));
    }
}
