/*
 * Builds its children in code: the page image filling the tile, the page number at the top left, a
 * state bar at the bottom and a check icon at the top right. setItemState is the one switch for
 * what shows: the three scan states show the bar with their text and colour, NORMAL hides it, and
 * the two check states show only the check icon while remembering the last scan state.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.cam.scanner.R;

/**
 * One page tile of the image-to-text grid: the page, its number, and its recognition state or,
 * in select mode, its check mark.
 */
public class ImageListItem extends FrameLayout {
    /**
     * CHECK is an unmarked tile in select mode and CHECK_SE a marked one.
     */
    public enum ImageListItemState { NORMAL, SCANING, SCAN_COMPLITE, SCAN_FAILED, CHECK, CHECK_SE }

    public String imagePath;
    public ImageView imageView;
    public TextView indexView;
    /** The recognition state, which leaving select mode restores. */
    public ImageListItemState originalState = ImageListItemState.NORMAL;
    private ImageListItemState itemState = ImageListItemState.NORMAL;
    private final TextView stateView;
    private final ImageView checkView;

    public ImageListItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        indexView.setBackgroundColor(0x99000000);
        indexView.setPadding(12, 4, 12, 4);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(4, 8, 4, 8);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        checkView = new ImageView(context);
        // Fixed at 60 x 60 pixels, not scaled by density.
        addView(checkView, new LayoutParams(60, 60, Gravity.TOP | Gravity.END));
        // Applies the initial visibility, so a new tile shows no bar and no check.
        setItemState(ImageListItemState.NORMAL);
    }

    public ImageListItemState getItemState() {
        return itemState;
    }

    public void setItemState(ImageListItemState state) {
        itemState = state;
        boolean check = state == ImageListItemState.CHECK || state == ImageListItemState.CHECK_SE;
        // Only non-check states are remembered, so a screen can restore the scan state with
        // setItemState(originalState) after select mode.
        if (!check) {
            originalState = state;
        }
        checkView.setVisibility(check ? View.VISIBLE : View.GONE);
        // The icon is set even when hidden; only CHECK_SE shows the selected mark.
        checkView.setImageResource(state == ImageListItemState.CHECK_SE ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
        // NORMAL and the check states hide the bar; its text and colour change only for the three
        // scan states, so they keep their last values while hidden.
        stateView.setVisibility(check || state == ImageListItemState.NORMAL ? View.GONE : View.VISIBLE);
        if (state == ImageListItemState.SCANING) {
            stateView.setText(R.string.text_scanning);
            stateView.setBackgroundColor(0xCC1E88E5);
        } else if (state == ImageListItemState.SCAN_COMPLITE) {
            stateView.setText(R.string.text_scan_done);
            stateView.setBackgroundColor(0xCC2E7D32);
        } else if (state == ImageListItemState.SCAN_FAILED) {
            stateView.setText(R.string.text_scan_failed);
            stateView.setBackgroundColor(0xCCC62828);
        }
    }
}
