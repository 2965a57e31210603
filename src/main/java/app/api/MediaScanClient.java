/*
 * Scan client that asks the shared MediaScanHolder.connection to scan one path as a JPEG once it
 * connects, then disconnects that same connection when the scan completes.
 */
package app.api;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	public final String path;
	public final String mimeType;

	public MediaScanClient(String path) {
		this.path = path;
		this.mimeType = "image/jpeg";
	}

	@Override
	public final void onMediaScannerConnected() {
		MediaScanHolder.connection.scanFile(this.path, this.mimeType);
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		MediaScanHolder.connection.disconnect();
	}
}
