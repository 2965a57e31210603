/*
 * Gives every list item the same fixed pixel insets at its sides and below it, with none above.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space around each item of a list: left and right, and below it. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int bottom;

    public SpacesItemDecoration(int left, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets its own bottom space, so neighbours end up that far apart and the last
        // item also has it below.
        outRect.set(left, 0, right, bottom);
    }
}
