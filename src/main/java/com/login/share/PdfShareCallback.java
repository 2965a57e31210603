/*
 * A one-method callback interface; implementers react in onClose when the share sheet goes away.
 */
package com.login.share;

/** Told when the share sheet is closed. */
public interface PdfShareCallback {
    void onClose();
}
