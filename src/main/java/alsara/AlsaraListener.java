/*
 * Declares a listener implementing IAsyncQimeiListener with an empty body.
 */
package alsara;

import com.tencent.beacon.qimei.IAsyncQimeiListener;

public final class AlsaraListener implements IAsyncQimeiListener {
}
