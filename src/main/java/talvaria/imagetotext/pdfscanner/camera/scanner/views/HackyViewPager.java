/*
 * A ViewPager of PhotoView pages, one per image path, where each page is narrower than the pager
 * and sized to its image's aspect ratio. setImagesAndSelect stores the paths, then after layout
 * builds the adapter, selects a page and runs the selection listener by hand. On each selection
 * the listener resets zoom, enables only the current page and starts a background thread that
 * steps scrollOffset toward a target. Each step is posted to offsetHandler, which applies it as
 * left and right padding on the handler's thread. Pages are found by their position tag, and the
 * page transformer shrinks the height of pages away from the centre.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import app.api.DocFileUtils;

import com.prilaria.cam.scanner.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class HackyViewPager extends ViewPager {
    /**
     * Message code sent after the last animation step; page positions are never negative, so it
     * cannot clash with them.
     */
    private static final int MESSAGE_WHAT_END = -1;
    /**
     * Set by the first setImagesAndSelect call so the page-change listener is added only once,
     * even if images are set again.
     */
    public boolean adapterInitialized;
    /**
     * When false, onInterceptTouchEvent returns false so swipes reach the child pages instead of
     * turning the page.
     */
    public boolean canMove;
    /**
     * Created with no looper, so it runs on the thread that built the pager; the animation threads
     * only send it messages and it turns scrollOffset into padding.
     */
    public Handler offsetHandler;
    /**
     * Fraction of the pager width kept free on each side: pages are capped at 1 - 2 * 0.1 = 80% of
     * the width.
     */
    public float marginRatio;
    /**
     * Paths indexed by page position; the adapter keeps this same array, so a write into it is
     * seen when that page is created again.
     */
    public String[] images;
    /**
     * Holders released by destroyItem, taken first by instantiateItem before a new PhotoView is
     * made.
     */
    public List<PhotoHolder> recycledHolders;
    /**
     * Current horizontal shift in pixels: positive moves the content right, negative moves it
     * left. Written by the animation threads and read by offsetHandler.
     */
    public int scrollOffset;
    public OnPageChangeListener pageChangeListener;


    /**
     * Sets defaults and builds the selection listener and the offset handler; the one-argument
     * constructor below builds the same pieces.
     */
    public HackyViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        this.images = null;
        this.marginRatio = 0.1f;
        this.canMove = true;
        this.scrollOffset = 0;
        this.pageChangeListener = new OnPageChangeListener() {
            // Retries onPageSelected with the page index carried in msg.what.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    onPageSelected(msg.what);
                }
            };

            @Override
            public void onPageSelected(final int page) {
                // A newer selection cancels the retry of an older one.
                handler.removeCallbacksAndMessages(null);
                // Pages carry their position as a tag from instantiateItem; right after a
                // selection the page may not be attached yet.
                final PhotoView currentPage = HackyViewPager.this.findViewWithTag(page);


                if (currentPage == null) {
                    // Retries in 100 ms until the page exists; each retry re-enters this method,
                    // which first clears any older retry.
                    handler.sendEmptyMessageDelayed(page, 100);
                    return;
                }

                int i = 0;
                //初始化所有页面上的图像大小
                while (i < HackyViewPager.this.getChildCount()) {
                    // Every page drops its zoom and only the selected one stays enabled, so a
                    // neighbour keeps no leftover scale.
                    PhotoView child = (PhotoView) HackyViewPager.this.getChildAt(i);
                    child.setScale(1.0f);
                    child.setEnabled(child == currentPage);
                    i++;
                }

                // Without an image size there is nothing to size the page by, so the offset stays
                // where it is.
                Size dimension = currentPage.imageSize;
                if (dimension == null) {
                    return;
                }
                // The page width is the image scaled to the pager height, capped at the width
                // minus both margins; e.g. a 1000x1500 pager gives a cap of 800, and a 1000x3000
                // image scales by 0.5 to 500 wide.
                float fullPageWidth = HackyViewPager.this.getWidth() * (1.0f - (HackyViewPager.this.marginRatio * 2));
                float h = (float) HackyViewPager.this.getHeight() / dimension.getHeight();
                float w = dimension.getWidth() * h;
                if (w > fullPageWidth) {
                    w = fullPageWidth;
                }
                // Free space on each side of such a page: (1000 - 500) / 2 = 250 px.
                int normalX = (int) (HackyViewPager.this.getWidth() - w) / 2;
                int targetOffset;

                // Most pages get the positive offset, the last page of several gets the same
                // amount negative, and a lone page keeps the zero padding set in
                // setImagesAndSelect.
                if (page == HackyViewPager.this.images.length - 1 && HackyViewPager.this.images.length > 1) {
                    //最后一页
                    targetOffset = -normalX;
                } else if (HackyViewPager.this.images.length == 1) {
                    //只有一页
                    return;
                } else {
                    targetOffset = normalX;
                }

                // At least one pixel per step, so the animation always reaches its target
                int step = Math.max(1, Math.abs(HackyViewPager.this.scrollOffset - targetOffset) / 10);

                // Move the padding offset towards the target in small steps; the thread stops once
                // another page is selected, leaving the offset to that page's thread.
                new Thread() {
                    // Runs off the UI thread and only changes the int field; padding is set
                    // through offsetHandler. From 0 to 250 the step is 25, so ten steps 10 ms
                    // apart.
                    public void run() {
                        while (true) {
                            // Stops as soon as another page is current, so only the newest
                            // selection's thread keeps moving the offset.
                            if (page != HackyViewPager.this.getCurrentItem()) {
                                return;
                            }
                            if (HackyViewPager.this.scrollOffset > targetOffset) {
                                HackyViewPager.this.scrollOffset -= step;
                                // Clamping lets the last step land exactly on the target, which
                                // ends the loop below.
                                if (HackyViewPager.this.scrollOffset < targetOffset) {
                                    HackyViewPager.this.scrollOffset = targetOffset;
                                }
                            } else if (HackyViewPager.this.scrollOffset < targetOffset) {
                                HackyViewPager.this.scrollOffset += step;
                                if (HackyViewPager.this.scrollOffset > targetOffset) {
                                    HackyViewPager.this.scrollOffset = targetOffset;
                                }
                            }
                            // The page index as message code only triggers a padding update;
                            // handleMessage checks for nothing but MESSAGE_WHAT_END.
                            HackyViewPager.this.offsetHandler.sendEmptyMessage(page);
                            if (HackyViewPager.this.scrollOffset == targetOffset) {
                                // The final message also restores the current page's height to
                                // full scale after the transformer changed it.
                                HackyViewPager.this.offsetHandler.sendEmptyMessage(MESSAGE_WHAT_END);
                                return;
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        this.adapterInitialized = false;
        this.offsetHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                // Reached once per finished animation, after its last padding step.
                if (message.what == MESSAGE_WHAT_END) {
                    PhotoView photoView = (PhotoView) HackyViewPager.this.findViewWithTag(HackyViewPager.this.getCurrentItem());
                    if (photoView != null) {
                        photoView.setScaleY(1);
                    }
                }

                int offset = HackyViewPager.this.scrollOffset;
                // Right padding is always -offset: 250 gives padding (250, 0, -250, 0) and -250
                // gives (-250, 0, 250, 0), so total horizontal padding stays 0 and the page area
                // keeps its width.
                int right = offset > 0 ? -offset : Math.abs(offset);
                HackyViewPager.this.setPadding(offset, 0, right, 0);
            }
        };
        this.recycledHolders = new ArrayList<>();
    }

    /**
     * Entry point for showing images; it may be called again with a new array, and the listener is
     * then not added twice.
     */
    public void setImagesAndSelect(String[] paths, int position) {
        // Custom drawing order lets getChildDrawingOrder put the current page on top, and turning
        // off clipping lets pages draw into the padding area.
        setChildrenDrawingOrderEnabled(true);
        setClipToPadding(false);
        // Keeps one page on each side alive, so neighbours exist to be tagged, scaled and
        // recycled.
        setOffscreenPageLimit(1);
        setHorizontalScrollBarEnabled(false);
        images = paths;

        // Posted so it runs after layout, when getWidth() is known; all width-based setup happens
        // inside.
        post(new Runnable() {
            @Override
            public void run() {
                if (HackyViewPager.this.images.length > 1) {
                    // The gap between pages is half of one side margin, e.g. 1000 * 0.1 * 0.5 = 50
                    // px.
                    HackyViewPager.this.setPageMargin((int) ((HackyViewPager.this.getWidth() * HackyViewPager.this.marginRatio) * 0.5f));

                } else {
                    // A single page is instead inset by layout margins of width * ratio on both
                    // sides, e.g. 100 px, with no padding; the cast needs a RelativeLayout parent.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) HackyViewPager.this.getLayoutParams();
                    params.rightMargin = (params.leftMargin = (int) ((((float) HackyViewPager.this.getWidth()) * HackyViewPager.this.marginRatio) * 1.0f));
                    HackyViewPager.this.setLayoutParams(params);
                    HackyViewPager.this.setPageMargin(0);
                    HackyViewPager.this.setPadding(0, 0, 0, 0);
                }

                ImagePagerAdapter adapter = new ImagePagerAdapter(HackyViewPager.this.images);
                setAdapter(adapter);
                HackyViewPager.this.setCurrentItem(position);
                // Called by hand because ViewPager sends no selection callback when the item does
                // not change, as for position 0 right after setAdapter.
                HackyViewPager.this.pageChangeListener.onPageSelected(position);
            }
        });

        // Shrinks each page's height by its distance from the centred spot; the result is only
        // applied once the page knows its image size.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                PhotoView photoView = (PhotoView) view;
                int i = 0;
                while (i < HackyViewPager.this.getChildCount()) {
                    HackyViewPager.this.getChildAt(i);
                    i++;
                }

                Size dimension = photoView.imageSize;
                if (dimension == null) {
                    return;
                }
                float w = HackyViewPager.this.getWidth() * (1.0f - (HackyViewPager.this.marginRatio * 2));
                float h = (float) HackyViewPager.this.getHeight() / dimension.getHeight();
                float param = dimension.getWidth() * h;
                if (param > w) {
                    param = w;
                }
                // Here normalX is a fraction of the pager width, e.g. (1000 - 500) / 2 / 1000 =
                // 0.25.
                float normalX = ((float) ((HackyViewPager.this.getWidth() - param) / 2)) / HackyViewPager.this.getWidth();
                // Height falls by half the distance between position and normalX; e.g. position
                // 1.25 gives 1 - 0.5 * 1.0 = 0.5, raised to the 0.9 floor, while position 0.35
                // gives 0.95.
                float vX = (1.0f - 0.5f * (Math.max(position, normalX) - Math.min(position, normalX)));
                if (position != 0) {
                    float minX = 0.9f;
                    if (vX < minX) {
                        vX = minX;
                    }
                } else {
                    // A page resting exactly at position 0 keeps its full height.
                    vX = 1;
                }
                photoView.setScaleY(vX);
            }
        });

        // Guards against adding the listener again on later calls.
        if (!adapterInitialized) {
            HackyViewPager.this.addOnPageChangeListener(this.pageChangeListener);
        }
        this.adapterInitialized = true;
    }

    // Draws the current page last so that it is on top of its neighbours
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        // Finds the child holding the current item's tag and swaps it with the last drawing slot;
        // e.g. 3 children with the current one at index 0 draw in the order 2, 1, 0.
        int selectedIndex = 0;
        for (int i=0;i<getChildCount();i++) {
            // Every child needs an Integer tag, as instantiateItem sets.
            if (((Integer) getChildAt(i).getTag()).intValue() == getCurrentItem()) {
                selectedIndex = i;
            }
        }
        return selectedIndex >= 0
                ? index == childCount - 1 ? selectedIndex: (index == selectedIndex ? childCount - 1 : index)
                : index;
    }

    public String[] getImages() {
        return this.images;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While moving is off, no swipe is intercepted, so children keep the touch.
        if (!this.canMove) {
            return false;
        }
        // An IllegalArgumentException from the base class is swallowed and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setCanMove(boolean isCanMove) {
        this.canMove = isCanMove;
    }

    /**
     * Same setup as the two-argument constructor, for a pager built in code; its listener and
     * handler compute the same offsets.
     */
    public HackyViewPager(Context context) {
        super(context);
        this.images = null;
        this.marginRatio = 0.1f;
        this.canMove = true;
        this.scrollOffset = 0;
        this.pageChangeListener = new OnPageChangeListener() {
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    onPageSelected(msg.what);
                }
            };

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int index) {
                // Drops any pending retry from an earlier selection.
                handler.removeCallbacksAndMessages(null);
                final PhotoView currentPage = HackyViewPager.this.findViewWithTag(index);

                if (currentPage == null) {
                    // Retries in 100 ms while the tagged page is not yet attached.
                    handler.sendEmptyMessageDelayed(index, 100);
                    return;
                }
                int i = 0;
                while (i < HackyViewPager.this.getChildCount()) {
                    PhotoView child = (PhotoView) HackyViewPager.this.getChildAt(i);
                    child.setScale(1.0f);
                    child.setEnabled(child == currentPage);
                    i++;
                }
                Size dimension = currentPage.imageSize;
                if (dimension == null) {
                    return;
                }

                float w = HackyViewPager.this.getWidth() * (1.0f - (HackyViewPager.this.marginRatio * 2));
                float h = (float) HackyViewPager.this.getHeight() / dimension.getHeight();
                float param = dimension.getWidth() * h;

                if (param > w) {
                    param = w;
                }
                // Same worked case as above: a 500 px page in a 1000 px pager leaves 250 px each
                // side.
                int normalX = (int) (HackyViewPager.this.getWidth() - param) / 2;
                final int targetOffset;
                if (index == HackyViewPager.this.images.length - 1 && HackyViewPager.this.images.length > 1) {
                    targetOffset = -normalX;
                } else if (HackyViewPager.this.images.length == 1) {
                    return;
                } else {
                    targetOffset = normalX;
                }
                // At least one pixel per step, so the animation always reaches its target
                final int step = Math.max(1, (Math.max(targetOffset, HackyViewPager.this.scrollOffset) - Math.min(targetOffset, HackyViewPager.this.scrollOffset)) / 10);
                // Move the padding offset towards the target in small steps
                new Thread() {

                    @Override
                    public void run() {
                        while (true) {
                            // Ends once another page is current, so only the newest selection's
                            // thread moves the offset.
                            if (index != HackyViewPager.this.getCurrentItem()) {
                                return;
                            }
                            if (HackyViewPager.this.scrollOffset > targetOffset) {
                                HackyViewPager.this.scrollOffset -= step;
                                if (HackyViewPager.this.scrollOffset < targetOffset) {
                                    HackyViewPager.this.scrollOffset = targetOffset;
                                }
                            } else if (HackyViewPager.this.scrollOffset < targetOffset) {
                                HackyViewPager.this.scrollOffset += step;
                                if (HackyViewPager.this.scrollOffset > targetOffset) {
                                    HackyViewPager.this.scrollOffset = targetOffset;
                                }
                            }

                            // Each step re-applies padding on the handler's thread.
                            HackyViewPager.this.offsetHandler.sendEmptyMessage(index);

                            if (HackyViewPager.this.scrollOffset == targetOffset) {
                                HackyViewPager.this.offsetHandler.sendEmptyMessage(MESSAGE_WHAT_END);
                                return;
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }.start();
            }

            public void onPageScrollStateChanged(int state) {
            }
        };
        this.adapterInitialized = false;
        this.offsetHandler = new Handler() {
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MESSAGE_WHAT_END) {
                    PhotoView photoView = HackyViewPager.this.findViewWithTag(HackyViewPager.this.getCurrentItem());
                    if (photoView != null) {
                        photoView.setScaleY(1);
                    }
                }
                // Same mirrored padding as the other constructor: the right side is always
                // -scrollOffset.
                HackyViewPager.this.setPadding(HackyViewPager.this.scrollOffset, 0, HackyViewPager.this.scrollOffset > 0 ? -HackyViewPager.this.scrollOffset : Math.abs(HackyViewPager.this.scrollOffset), 0);
            }
        };
        this.recycledHolders = new ArrayList<HackyViewPager.PhotoHolder>();
    }

    /**
     * Adapter over the path array; each page is a PhotoView wrapped in a PhotoHolder, and the
     * holder is the adapter's item object.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public String[] images;

        public ImagePagerAdapter(String[] fileNames) {
            this.images = fileNames;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("pdfscanner", position + " - instantiateItem");
            PhotoHolder holder;
            // Reuses a holder released by destroyItem when one exists, so no new PhotoView is
            // built.
            if (HackyViewPager.this.recycledHolders.size() > 0) {
                holder = HackyViewPager.this.recycledHolders.get(0);
                HackyViewPager.this.recycledHolders.remove(0);
                Logger.log("复用 == "+position);
            } else {
                holder = new PhotoHolder(new PhotoView(container.getContext()));
            }
            final String path = this.images[position];


            Log.d("pdfscanner", position + " - " + path);

            holder.photoView.targetViewId = R.id.mo;
            holder.photoView.setClipToOutline(false);
            // The bitmap is decoded here, on the thread that creates pages, each time a page is
            // instantiated.
            Bitmap bitmap = DocFileUtils.loadBitmap(path);
            holder.photoView.setImageBitmap(bitmap);
            // The position tag is how the listener, transformer, drawing order and getPageWidth
            // find this page.
            holder.photoView.setTag(position);

            container.addView(holder.photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return holder;
        }

        /**
         * Detaches the page's view and keeps its holder for reuse by instantiateItem.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("pdfscanner", position + " - destroyItem");
            PhotoHolder photoHolder = (PhotoHolder) object;
            container.removeView(photoHolder.photoView);
            HackyViewPager.this.recycledHolders.add(photoHolder);
            container.removeView(photoHolder.photoView);
        }

        public int getCount() {
            return this.images.length;
        }

        public boolean isViewFromObject(View view, Object object) {
            // Works because the holder, not the view, is what instantiateItem returns.
            return view == ((PhotoHolder) object).photoView;
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // A single page or a missing array fills the full width; its side space comes from
            // layout margins instead.
            if (this.images == null || this.images.length == 1) {
                return 1.0f;
            } else {
                PhotoView photoView = HackyViewPager.this.findViewWithTag(position);
                if (photoView == null) {
                    // A page not yet attached, or one without an image size, reports zero width.
                    return 0.0f;
                }
                Size dimension = photoView.imageSize;
                if (dimension == null) {
                    return 0.0f;
                }
                float fullPageWidth = HackyViewPager.this.getWidth() * (1.0f - (HackyViewPager.this.marginRatio * 2));
                float h = (float) HackyViewPager.this.getHeight() / dimension.getHeight();
                float param = dimension.getWidth() * h;
                if (param > fullPageWidth) {
                    param = fullPageWidth;
                }
                return param / HackyViewPager.this.getWidth();
            }
        }
    }


    /**
     * Wraps a page's PhotoView so it can serve as the adapter's item object and be recycled
     * through recycledHolders.
     */
    public static class PhotoHolder {

        public PhotoView photoView;

        public PhotoHolder(PhotoView view) {
            this.photoView = view;
        }
    }
}
