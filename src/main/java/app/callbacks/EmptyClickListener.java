/*
 * Dialog click listener that does nothing for any button or list item.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Intentionally empty
    }
}
