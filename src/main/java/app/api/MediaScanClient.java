package app.api;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans the single path as image/jpeg once connected, then disconnects the shared MediaScanHolder
 * connection after the first completed scan.
 */
public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	public final String badgesUrl;
	public final String navItems;

	public MediaScanClient(String var1) {
		this.badgesUrl = var1;
		this.navItems = "image/jpeg";
	}

	@Override
	public final void onMediaScannerConnected() {
		MediaScanHolder.connection.scanFile(this.badgesUrl, this.navItems);
	}

	@Override
	public final void onScanCompleted(String paramString, Uri paramUri) {
		MediaScanHolder.connection.disconnect();
	}
}
