/*
 * Lets the user supply a photo for the chosen size and starts the cut-out. onCreate reads the
 * ZjzItemBean from the "itembean" extra and wires two buttons. The camera writes into a fixed
 * cache file, while the gallery returns a content Uri. onActivityResult turns either one into a
 * file path, loads a scaled bitmap, compresses it to JPEG, shows loading, and hands the base64
 * text to BaiduSegmentThread, which is given this activity.
 */
package com.module.zjz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.api.AssetFileUtils;
import app.api.Base64Utils;
import app.api.DocFileUtils;
import app.api.ToastUtils;
import app.ui.BaiduSegmentThread;

import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.publicklib.model.PubBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * One ID-photo size: a photo is taken with the camera app or picked from the gallery, and
 * BaiduSegmentThread cuts the person out of it; the background is chosen on the next screen.
 */
public class ZjzItemDetailActivity extends PubBaseActivity {
    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     */
    static final int TAKE_PHOTO = 1;
    static final int PICK_PHOTO = 2;
    /** The cut-out (base64 PNG) handed to ZjzSelectColorV2Activity. */
    public static String foregroundImage;
    public ZjzItemBean itemBean;
    /**
     * One file, zjz_photo.jpg in the cache directory, is reused for every capture, so a new photo
     * overwrites the last one.
     */
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_item_detail);
        itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        photo = new File(getCacheDir(), "zjz_photo.jpg");
        ((TextView) findViewById(R.id.item_text)).setText(itemBean.p_name);
        ((TextView) findViewById(R.id.item_size)).setText(getString(R.string.zjz_size_format,
                itemBean.p_width_mm, itemBean.p_height_mm, itemBean.p_width_px, itemBean.p_height_px));
        findViewById(R.id.zjz_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT, the camera app writes the full image to this Uri instead of
                // returning a thumbnail; the write grant lets it open the Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AssetFileUtils.getUri(ZjzItemDetailActivity.this, photo.getPath()));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        });
        findViewById(R.id.zjz_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
    }

    /** The photo, at most about 1000 px on its short side, goes to the segmentation as base64 JPEG. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick does nothing and leaves the screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // The request code picks the source: the camera's cache file, or the path resolved
            // from the Uri the gallery returned.
            String path = requestCode == TAKE_PHOTO ? photo.getPath() : AssetFileUtils.getFilePath(this, data.getData());
            Bitmap bitmap = DocFileUtils.loadBitmapScaled(1000, path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 90 keeps the JPEG small enough to send as base64 while keeping detail for
            // the cut-out.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            showLoading();
            new BaiduSegmentThread(this, Base64Utils.encodeBase64(out.toByteArray())).start();
        } catch (Exception e) {
            ToastUtils.show(R.string.load_error, this);
        }
    }
}
