/*
 * Checks that PrefsStore.buildDailyKey appends the date in the default time zone, as yyyyMMdd, to
 * the name given, so the key changes from one day to the next.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DailyKeyTest {
    /** The free-use counters are keyed by day: a different calendar day gives a different key. */
    @Test
    public void theDailyKeyChangesWithTheDay() {
        TimeZone saved = TimeZone.getDefault();
        // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14, because Etc zone names reverse the sign.
        try {
            // At any instant these two zones are on different calendar days (26 hours apart).
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            String behind = PrefsStore.buildDailyKey("work_check");
            // The format is created after the zone change, so it dates now in that zone, as the
            // key should.
            assertEquals("work_check_" + new SimpleDateFormat("yyyyMMdd").format(new Date()), behind);
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            assertNotEquals(behind, PrefsStore.buildDailyKey("work_check"));
        } finally {
            // Restored so that later tests in the same JVM see their usual zone.
            TimeZone.setDefault(saved);
        }
    }
}
