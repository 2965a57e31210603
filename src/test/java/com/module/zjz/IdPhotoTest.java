/*
 * Drives the ID-photo screens under Robolectric the way a user would: the size tabs, the full size
 * list with its keyword filter, the detail screen that takes a photo from the gallery or camera,
 * and the colour screen that saves the result into the card folder. Each screen is built from the
 * Intent the previous one started, so extras such as the chosen size travel exactly as in the app.
 * Work that finishes off the main thread is awaited with await, which polls while idling the main
 * looper. click and layout give views real sizes so that list rows exist to be tapped.
 */
package com.module.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DocFileUtils;
import app.api.PrefsStore;

import com.google.android.material.tabs.TabLayout;
import com.module.zjz.bean.ZjzItemBean;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

    /**
     * Started once for the whole class and never stopped here, so all three tests talk to the same
     * server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(0);
    }

    /** Sizes, a keyword, a photo from the gallery, the cut-out on blue, saved at the size's pixels. */
    @Test
    public void aSizeIsChosenThePersonCutOutAndSavedOnTheChosenBlue() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Creates the app's data folders first, because the last step reads the saved document
        // back from them.
        DocFileUtils.ensureDataDirs(app);
        final ZjzTypesActivity types = Robolectric.buildActivity(ZjzTypesActivity.class).setup().get();
        // The pager gets its adapter asynchronously, and tapping a tab before then would find no
        // matching text.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return types.viewPager.getAdapter() != null;
            }
        });
        // Tapping the tab labelled "Visa" is expected to move the pager to its second page, index
        // 1.
        click(types, "Visa");
        assertEquals(1, types.viewPager.getCurrentItem());

        types.findViewById(R.id.zjz_all).performClick();
        // Built from the Intent that the tabs screen started, so whatever extras it passed reach
        // this activity.
        final ZjzTypes2Activity all = Robolectric.buildActivity(ZjzTypes2Activity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return all.viewPager.getAdapter() != null;
            }
        });
        // Without a keyword the list holds 3 sizes, and typing "visa" must leave only 1, the one
        // tapped next.
        assertEquals(3, all.viewPager.getAdapter().getItemCount());
        ((EditText) all.findViewById(R.id.zjz_keyword)).setText("visa");
        assertEquals(1, all.viewPager.getAdapter().getItemCount());
        click(all, "Schengen visa");

        final ZjzItemDetailActivity detail = Robolectric.buildActivity(ZjzItemDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.zjz_album).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // The gallery pick is answered with a file Uri to a generated 300×400 image. The detail
        // screen then processes it in the background, so the test waits until it starts the colour
        // screen.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(File.createTempFile("person", ".png")))));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });

        ZjzSelectColorV2Activity colors = Robolectric.buildActivity(ZjzSelectColorV2Activity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TabLayout tabs = colors.findViewById(R.id.zjz_color_tabs);
        // The second colour tab must set the item's gradient to #438EDB and #FFFFFF. Going back to
        // tab 0 lets the test pick that tab's second swatch, which the saved image must show as
        // #438EDB.
        tabs.getTabAt(1).select();
        assertEquals("#438EDB", colors.itemBean.startColor);
        assertEquals("#FFFFFF", colors.itemBean.endColor);
        tabs.getTabAt(0).select();
        // Without a measured window the RecyclerView creates no rows, and getChildAt(1) would be
        // null.
        layout(colors);
        ((RecyclerView) colors.findViewById(R.id.zjz_colors)).getChildAt(1).performClick();
        colors.findViewById(R.id.zjz_save).performClick();

        // The saved document is looked up in the folder named from the card-bag and ID-photo
        // strings, and its first entry must carry the ID-photo type.
        String folder = DocFileUtils.getJsonDataPath(app.getString(R.string.cardBag) + "/" + app.getString(R.string.zjz_name));
        JSONObject doc = DocFileUtils.listDocuments(app, folder).getJSONObject(0);
        assertEquals(app.getString(R.string.camera_type_zjz), doc.getString("type_string"));
        BufferedImage saved = ImageIO.read(new File(doc.getString("img")));
        // The image is saved at the size's 413×531 pixels. Its corners (5,5) and (407,525) must be
        // the background blue, and its centre (206,265) must be the dark shape from photo(), each
        // within assertNear's tolerance.
        assertEquals(413, saved.getWidth());
        assertEquals(531, saved.getHeight());
        assertNear(0x438EDB, saved.getRGB(5, 5));
        assertNear(0x438EDB, saved.getRGB(407, 525));
        assertNear(0x202020, saved.getRGB(206, 265));
    }

    /** Search matches names; an empty box shows the sizes opened lately instead. */
    @Test
    public void searchListsMatchingSizesAndAnEmptyBoxTheOnesOpenedLately() {
        ZjzSearchActivity search = Robolectric.buildActivity(ZjzSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.zjz_keyword);
        box.setText("inch");
        assertEquals(View.GONE, search.hotLayout.getVisibility());
        assertEquals(Arrays.asList("One inch", "Small one inch", "Two inch", "Small two inch"), names(search.searchAdapter.data));

        click(search, "Two inch");
        box.setText("");
        assertEquals(View.VISIBLE, search.hotLayout.getVisibility());
        assertEquals(Arrays.asList("Two inch"), names(search.hotAdapter.data));
    }

    /** With a cached token the service did not issue, no cut-out comes back: the error shows and nothing opens. */
    @Test
    public void aRefusedSegmentationShowsTheErrorAndOpensNothing() throws Exception {
        // The activity is built directly with an item extra, skipping the lists, because only the
        // detail screen's error path is under test.
        ZjzItemBean item = new ZjzItemBean();
        item.p_name = "One inch";
        final ZjzItemDetailActivity detail = Robolectric.buildActivity(ZjzItemDetailActivity.class,
                new Intent().putExtra("itembean", item)).setup().get();
        // The expiry is stored in seconds since the epoch, one hour ahead, so the cached token
        // still counts as unexpired.
        PrefsStore.putString2(detail, "zjz_baidu_token", "24.not-issued");
        PrefsStore.putString2(detail, "zjz_baidu_token_expire", "" + (System.currentTimeMillis() / 1000 + 3600));
        detail.findViewById(R.id.zjz_camera).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivity();
        // The camera is expected to write to the file the screen chose, so the image is drawn
        // there before RESULT_OK is returned with no data Intent.
        photo(detail.photo);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(detail.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A dark shape on a plain light background. */
    static File photo(File file) throws Exception {
        // Draws a 300×400 RGB image: a 0xF2F2F2 background with a 150×200 oval in 0x202020 centred
        // at (150,200), since 75+75=150 and 100+100=200. The image is written to file as PNG,
        // replacing what was there.
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 300, 400);
        g.setColor(new Color(0x202020));
        g.fillOval(75, 100, 150, 200);
        ImageIO.write(image, "png", file);
        return file;
    }

    static void assertNear(int expected, int actual) {
        // The blue, green and red bytes are compared separately at shifts 0, 8 and 16, and alpha
        // is ignored. Each byte must differ by less than 24. For example, expected 0x438EDB
        // against actual 0xFF4A90D0 differs by 11, 2 and 7, so it passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(String.format("%06x ~ %06x", expected, actual & 0xFFFFFF),
                    Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 24);
        }
    }

    /**
     * Each element is cast to ZjzItemBean, so a list holding any other type throws
     * ClassCastException.
     */
    static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((ZjzItemBean) item).p_name);
        }
        return names;
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times, 100 ms apart, so about 30 s in all, idling the main looper each
        // round so posted results get delivered. On timeout it returns silently and leaves the
        // caller's next assertion to fail.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs pending main-thread work, then measures and lays out the whole window at a fixed
     * 1080×1920 so lists create their rows.
     */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the list item (or view) showing the text. */
    static void click(Activity activity, String text) {
        // Climbs from the matching TextView to its nearest clickable ancestor, such as the list
        // row. If no view shows the text, this fails with an exception rather than clicking
        // nothing.
        layout(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * text exactly. Partial matches don't count.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
