/*
 * Base screen for the scanner's activities: it styles the window and system bars on creation,
 * reapplies the skin on resume, and offers shared actions that save, convert, zip, share, print
 * and preview scanned documents. A document is a JSON file whose "img" array names its page
 * images, and expandImagePaths, getImages and getImagesFiltered turn documents into image paths,
 * preferring an "_edit" file, then a "_crop" file. Slow work runs on background threads that
 * report back through a Handler on the main thread. pdfPathList is the state shared by
 * multi-document PDF runs: sharePdfs and mergeToPdfSequence pick the next document by its size,
 * and shareZip(null) archives what it holds. Paid features pass through checkVip and the other
 * check methods, several of which compare per-day usage counts stored in preferences under keys
 * built by dailyKey.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import ad.callback.ActivityCallback;

import app.api.ApiRequests;
import app.api.AssetFileUtils;
import app.api.ChannelUtil;
import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.PdfBuilder;
import app.api.PdfPrintAdapter;
import app.api.PermissionConstants;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.ViewUtils;
import app.ui.PermissionHelper;
import config.AppConfig;
import logging.Logger;
import ocr.OcrConfig;
import config.ImageFormatConfig;
import window.WindowUtils;
import theme.ThemeHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SavedFilePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

import com.prilaria.cam.scanner.R;
import com.me.maccount.PaySEventUtils;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.channel.activity.LibVipActivityV2;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends LibBaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set by showSelectDialog and showShareDialog to the list the dialog was opened with.
     */
    public List<String> selectedPaths;

    public boolean pending;

    /**
     * PDFs finished so far in the current multi-document run; its size is the index of the next
     * source, so createPdf, sharePdfZip and sharePdfList clear it before they start.
     */
    public List<String> pdfPathList = new ArrayList<>();

    public BaseActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; it is added only
        // for non-VIP users while AboutActivity.versionClickCount is 5 or less.
        if (!UserResultData.isVip() &&  AboutActivity.versionClickCount <= 5 ) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        themeColor = ThemeHelper.getInstance(this).getThemeColor();
        FileHelper.applyTheme(this, themeColor);
        // mActivity is set here; dialogs, reportEvent and the ShareTask calls below use it, and
        // the share calls fall back to this while it is still null.
        mActivity = this;
        initBar();
    }

    @Override
    public void initBar() {
        // Styles both system bars and colors them with the skin color named color_toolbar_top.
        WindowUtils.setLightStatusBar(getWindow(), true);
        WindowUtils.setTranslucentStatusBar(getWindow());
        WindowUtils.setLightNavigationBar(getWindow(), false);
        WindowUtils.setStatusBarColor(this, ViewUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // isActive is false while the screen is paused and true again after onResume.
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // The skin is applied again each time the screen returns to the foreground, not only once
        // in onCreate.
        setSkin();
    }

    @Override
    public void setSkin() {
        ViewUtils.applySkin(this, getWindow().getDecorView());
    }

    @Override
    public void loginSuccessRefreshView() {

    }

    /**
     * Chooses between login and a VIP purchase page; it also records the
     * tovip_share_dialog_remove_water event before opening a page.
     */
    public final void goToVip() {
        Logger.log("isForeLogin:" + AppConfig.forceLogin);
        // With forced login on, a user who is logged out or logged in only by UUID is sent to
        // login instead of the VIP page.
        if (AppConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
            login();
        } else {
            reportEvent("tovip_share_dialog_remove_water");
            // V2 channels always get LibVipActivityV2; otherwise vipPageVersion 10 opens
            // LibVipActivity3, 2 opens LibVipActivityV2, and any other value opens LibVipActivity.
            if (ChannelUtil.isChannelV2(this)) {
                startActivity(new Intent(this, LibVipActivityV2.class));
            } else {
                if (AppConfig.vipPageVersion == 10) {
                    startActivity(new Intent(this, LibVipActivity3.class));
                } else if (AppConfig.vipPageVersion == 2) {
                    startActivity(new Intent(this, LibVipActivityV2.class));
                } else {
                    startActivity(new Intent(this, LibVipActivity.class));
                }
            }
        }
    }

    /**
     * A non-VIP user is sent to the VIP page by checkVip and nothing is saved; an empty list shows
     * a toast; otherwise loading is shown and GallerySaveThread starts with the list and a
     * SaveSuccessHandler bound to the activity.
     */
    public static void saveImages(BaseActivity activity, List list) {
        if (activity.checkVip()) {
            if (list.size() == 0) {
                ToastUtils.show(activity, "\u8bf7\u9009\u62e9\u9700\u8981\u4fdd\u5b58\u7684\u56fe\u7247");
            } else {
                activity.showLoading();
                SaveSuccessHandler handler = new SaveSuccessHandler(activity);
                new GallerySaveThread(activity, list, handler).start();
            }
        }
    }

    public final void createPdf(ArrayList list) {
        // An empty list shows a toast and starts nothing.
        if (list.isEmpty()) {
            ToastUtils.showMessage(this, "\u7a7a\u6587\u4ef6\u5939\uff0c\u5bfc\u51fa\u5931\u8d25");
            return;
        }
        // Clearing pdfPathList first gives the run a fresh start before ImagesToPdfThread is
        // handed the list and PdfResultHandler.
        pdfPathList.clear();
        if (list.size() == 0) {
            return;
        }
        Logger.log("createPdfPer: " + list.toString());
        showLoading();
        PdfResultHandler handler = new PdfResultHandler(this);
        new ImagesToPdfThread(this, list, handler).start();
    }

    /**
     * ExportFolderHandler calls this with the copied folder path and the files found in it. The
     * non-null fileName makes sharePdfs write each PDF next to its source file.
     */
    public final void sharePdfZip(String fileName, ArrayList pdf_list){
        pdfPathList.clear();
        Logger.log("sharePdfZip11: " + pdf_list.toString());
        Logger.log("sharePdfZip22: " + pdf_list.size());
        sharePdfs(fileName,pdf_list);
    }

    /**
     * A null docName makes sharePdfs write each PDF to a temp file named by the current time.
     */
    public final void sharePdfList(ArrayList list) {
        if (list.isEmpty()) {
            ToastUtils.showMessage(this, "\u7a7a\u6587\u4ef6\u5939\uff0c\u5bfc\u51fa\u5931\u8d25");
            return;
        }
        pdfPathList.clear();
        sharePdfs(null,list);
    }

    /**
     * Converts one source per call and returns at once; a null or empty list does nothing.
     * PageProgressHandler gets the output path, the whole list and docName, and PdfExportThread is
     * started with the source and target paths.
     */
    public final void sharePdfs(String docName, List pdf_list) {
        if (pdf_list == null || pdf_list.size() == 0) {
            return;
        }
        // The source is chosen by how many PDFs are already recorded, so the caller must clear
        // pdfPathList before the first call. Example: with three sources and one PDF recorded,
        // index 1 is converted next.
        String imgPath = (String) pdf_list.get(pdfPathList.size());

        String pdfpath = null;
        // With a docName the PDF sits beside its source, so a/p1.jpg gives a/p1.jpg.pdf; without
        // one it goes to the temp folder under a time-based name.
        if(docName != null){
            pdfpath = imgPath + ".pdf";
        }else{
            pdfpath = DocFileUtils.getTempFilePath(FileHelper.getTimeName() + ".pdf");
        }

        showLoading();
        PageProgressHandler handler = new PageProgressHandler(this, pdfpath, pdf_list, docName);
        new PdfExportThread(this, imgPath, pdfpath, handler).start();
    }

    /**
     * With a fileName, a directory is zipped whole, a single .pdf becomes one entry and anything
     * else fails; with null, the PDFs gathered in pdfPathList are zipped. The archive is named by
     * the date.
     */
    public final void shareZip(String fileName) {
        Logger.log("pdfPathList: " + pdfPathList.toString());
        String zipPath = DocFileUtils.getZipPath(FileHelper.getDateName() + ".zip");
        // new Handler() binds to the calling thread's Looper, so shareZip must be called from a
        // thread that has one, such as the main thread; results are then shared from that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The worker puts a Boolean in msg.obj: true shares the zip, false shows a failure
                // toast.
                boolean zipped = (boolean) msg.obj;
                hiddenLoading();
                if (zipped) {
                    ArrayList arrayList = new ArrayList();
                    String mineType = getMimeType(zipPath);
                    arrayList.add(zipPath);
                    ShareTask task = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, AssetFileUtils.getUris(BaseActivity.this, arrayList));
                    task.execute(mineType);
                } else {
                    ToastUtils.show(BaseActivity.this, "\u538b\u7f29\u5931\u8d25");
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                boolean suc;
                if (fileName != null) {
                    File file = new File(fileName);
                    try {
                        FileOutputStream dest = new FileOutputStream(zipPath);
                        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                        if (file.isDirectory()) {
                            FileHelper.zipDirectory(out, file, file.getParent().length());
                            out.close();
                            suc = true;
                        } else if (file.getAbsolutePath().endsWith(".pdf")) {
                            // Copies the PDF into one entry named after the file, 2048 bytes per
                            // read, until read returns -1.
                            byte buffer[] = new byte[2048];
                            FileInputStream fi = new FileInputStream(fileName);
                            BufferedInputStream origin = new BufferedInputStream(fi, 2048);
                            ZipEntry entry = new ZipEntry(FileHelper.getFileName(fileName));
                            out.putNextEntry(entry);
                            int count;
                            while ((count = origin.read(buffer, 0, 2048)) != -1) {
                                out.write(buffer, 0, count);
                            }
                            origin.close();
                            out.close();
                            suc = true;
                        } else {
                            suc = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        suc = false;
                    }
                } else {
                    suc = FileHelper.zipFiles(pdfPathList, zipPath, false);
                }
                // The result travels as a Message so the UI work happens on the handler's thread
                // and not on this worker.
                Message msg = new Message();
                msg.obj = suc;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Shows the saved path in a popup at the bottom of the screen; the close button dismisses it
     * through SavedPopupCloseListener.
     */
    public final void showSavedFilePopup(String pdfPath) {
        SavedFilePopup popup = new SavedFilePopup(this);

        TextView pathView = (TextView) popup.findView(R.id.adk);
        ImageButton btnClose = (ImageButton) popup.findView(R.id.f7);
        Button btnOpen = (Button) popup.findView(R.id.fg);
        pathView.setText(pdfPath);
        btnClose.setOnClickListener(new SavedPopupCloseListener(popup));
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = BaseActivity.this;
                // Opens the system document picker for any file type with an initial folder; on a
                // device with no picker the ActivityNotFoundException becomes a toast instead of a
                // crash.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:smw");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    ToastUtils.show(context, "\u6253\u5f00\u5931\u8d25");
                }
            }
        });
        popup.options.gravity = Gravity.BOTTOM;
        popup.showPopup();
    }

    /**
     * Builds a tip dialog from the given button text, message resource and image; the confirm
     * button runs onClickListener through ConvertTipConfirmListener and the cancel button closes
     * the dialog.
     */
    public final void showConvertTipDialog(Activity activity, String btnText, int contentResId, int tipImage, View.OnClickListener onClickListener) {
        View view = ViewUtils.inflate(null, com.me.maccount.R.layout.dialog_pdf_convert_tip, this);
        AlertDialog create = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        create.setCanceledOnTouchOutside(false);
        // This overrides the builder's setCancelable(false): back dismisses the dialog, while taps
        // outside it do not.
        create.setCancelable(true);
        create.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button button = (Button) view.findViewById(com.me.maccount.R.id.btn_sure);
        TextView textTip = (TextView) view.findViewById(com.me.maccount.R.id.textview_msg);

        textTip.setText(contentResId);
        button.setText(btnText);

        ImageView tipImageView = (ImageView) view.findViewById(com.me.maccount.R.id.tip_imageview);
        tipImageView.setImageResource(tipImage);

        view.findViewById(com.me.maccount.R.id.btn_sure).setOnClickListener(new ConvertTipConfirmListener(create, onClickListener));
        view.findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(new ConvertTipCancelListener(create));
        create.show();
        // The 300 by 400 dp size is converted to pixels and applied after show(), once the dialog
        // window has been laid out.
        create.getWindow().setLayout(FileHelper.dp2px(this, 300.0F), FileHelper.dp2px(this, 400.0F));
    }

    /**
     * getCallingActivity is non-null only when this screen was started for a result; otherwise the
     * name is empty and isFromCamera and isFromImageList both answer false.
     */
    public final String callingClassName() {
        ComponentName componentName = getCallingActivity();
        if (componentName != null) {
            return componentName.getClassName();
        }
        return "";
    }

    public final boolean isFromCamera() {
        return callingClassName().equals(CameraActivity.class.getName());
    }

    public final boolean isFromImageList() {
        return callingClassName().equals(ImageListActivity.class.getName());
    }

    /**
     * Everyone has access while AppConfig.vipEnabled is off; unlike checkVip, it only answers and
     * opens no VIP page.
     */
    public final boolean hasVipAccess() {
        if(!AppConfig.vipEnabled){
            return true;
        }
        return UserResultData.isVip(this);
    }

    public final boolean checkVip() {
        return checkVip("");
    }

    /**
     * For a non-VIP user it shows tip as a toast when tip is not empty, opens goToVip and answers
     * false.
     */
    public final boolean checkVip(String tip) {
        if(!AppConfig.vipEnabled){
            return true;
        }
        if (!UserResultData.isVip(this)) {
            if (!TextUtils.isEmpty(tip)) {
                ToastUtils.showMessage(this, tip);
            }
            goToVip();
            return false;
        }
        return true;
    }

    /**
     * vipType 21 is set before anything else, even when VIP is off, so the VIP page opened later
     * can tell where it came from.
     */
    public final boolean checkWatermarkVip() {
        this.vipType = 21;
        if(!AppConfig.vipEnabled){
            return true;
        }
        // A non-VIP user passes while today's watermark_removal count is below 1: a count of 0
        // passes, 1 or more opens the VIP dialog. Nothing in this check raises the count.
        if (UserResultData.isVip(this) || PrefsStore.getInt2(this, dailyKey("watermark_removal")) < 1) {
            return true;
        } else {
            showVipDialog("VIP_FROM_WATER_MARK_REMOVAL");
            return false;
        }
    }

    public final boolean checkWorkCheckVip() {
        this.vipType = 21;
        if(!AppConfig.vipEnabled){
            return true;
        }
        // Same rule as the watermark check with a daily limit of 20: counts 0 to 19 pass, 20 opens
        // the VIP dialog.
        if (UserResultData.isVip(this) || PrefsStore.getInt2(this, dailyKey("work_check")) < 20) {
            return true;
        } else {
            showVipDialog("VIP_FROM_WORK_CHECK");
            return false;
        }
    }

    /**
     * When isDocuments is true, list holds document paths that are expanded to their images. Otherwise it
     * must already be an ArrayList of image paths, because it is cast directly.
     */
    public static void openPreview(BaseActivity baseActivity, List list, boolean isDocuments, String title) {
        // Document paths are expanded to page images, edited or cropped versions first, in
        // document order.
        ArrayList stringArrayList;
        if (isDocuments) {
            stringArrayList = expandImagePaths(list);
        } else {
            stringArrayList = (ArrayList) list;
        }
        Intent intent = new Intent(baseActivity, PDFPreviewRecycleActivity.class);
        intent.putStringArrayListExtra("image_list", stringArrayList);
        intent.putExtra("pdf_name", title);
        baseActivity.startActivity(intent);
    }

    /**
     * Expands the chosen documents to their page images, then prints those images.
     */
    public final void printDocuments(List<String> selectImageList) {
        ArrayList arrayList = expandImagePaths(selectImageList);
        printImages(arrayList);
    }

    /**
     * Non-VIP users are sent to the VIP page; otherwise PrintPdfThread is started with the images
     * and PrintPdfHandler gets its result.
     */
    public void printImages(ArrayList arrayList) {
        if (!checkVip()) {
            return;
        }
        showLoading();
        PrintPdfHandler printPdfHandler = new PrintPdfHandler(this);
        new PrintPdfThread(this, arrayList, printPdfHandler).start();
    }

    /**
     * Same list rule as openPreview: when isDocuments is false the list must already be an
     * ArrayList of image paths.
     */
    public final void openLongImage(List list, String name, boolean isDocuments) {
        ArrayList stringArrayList;
        if (isDocuments) {
            stringArrayList = expandImagePaths(list);
        } else {
            stringArrayList = (ArrayList) list;
        }
        Intent intent = new Intent(this, ImageLongActivity2.class);
        intent.putStringArrayListExtra("image_list", stringArrayList);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    public final void reportEvent(String event) {
        // Uses mActivity, which is set in onCreate.
        ApiRequests.reportEvent(mActivity, event);
    }

    /**
     * Each feature becomes a dialog item, marked as selected when selectList contains it;
     * currentSelectIndex becomes the dialog's current index.
     */
    public final void showSelectDialog(ArrayList featureList, ArrayList selectList, int currentSelectIndex, String title, String titlePath) {
        selectedPaths = featureList;
        DialogShare selectDialog = new DialogShare(mActivity);
        selectDialog.items = new ArrayList<>();
        for (int i = 0; i < featureList.size(); i++) {
            DialogShare.ShareItem item = new DialogShare.ShareItem((String) featureList.get(i), selectList.contains(featureList.get(i)));
            selectDialog.items.add(item);
        }
        selectDialog.currentIndex = currentSelectIndex;
        Logger.log("selectList current: " + currentSelectIndex);
        selectDialog.listener = new SimpleShareDialogListener(this, featureList, selectDialog,title,titlePath);
        selectDialog.show();
    }

    /**
     * The MIME type comes only from the first path's extension.
     */
    public final void shareImages(ArrayList selectImageList) {
        String mineType = getMimeType(selectImageList);
        ShareTask task = new ShareTask(mActivity != null ? mActivity : this, AssetFileUtils.getUris(this, selectImageList));
        task.execute(mineType);
    }

    public final void shareSingleFile(String image) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        // An empty path puts a null entry in the Uri list.
        arrayList.add(!TextUtils.isEmpty(image) ? AssetFileUtils.getUri(this, image) : null);
        ShareTask task = new ShareTask(mActivity != null ? mActivity : this, arrayList);
        task.execute(getMimeType(image));
    }

    /**
     * Shares plain text with the given title.
     */
    public final void shareText(String text,String title) {
        ShareTask task = new ShareTask(mActivity != null ? mActivity : this, text,title);
        task.execute("text/plain");
    }

    /** A server conversion (text to Word) failed or answered nothing: loading ends with a toast. */
    public final void onConvertFailed() {
        // runOnUiThread lets this be called from a network callback thread while the loading view
        // and toast still change on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                ToastUtils.show(R.string.net_error, BaseActivity.this);
            }
        });
    }

    /**
     * Zips on the calling thread with a name built from the millisecond clock; if zipping fails,
     * nothing is shared and no message is shown.
     */
    public final void shareAsZip(List<String> selectImageList) {
        String name = "zip_" + System.currentTimeMillis() + ".zip";
        String path = DocFileUtils.getZipPath(name);
        if (!FileHelper.zipFiles(selectImageList, path, true)) {
            path = null;
        }
        if (path != null) {
            ArrayList arrayList = new ArrayList();
            String mineType = getMimeType(path);
            arrayList.add(path);
            ShareTask task = new ShareTask(mActivity != null ? mActivity : this, AssetFileUtils.getUris(this, arrayList));
            task.execute(mineType);
        }
    }

    // More than nine images are shared as a single zip archive
    public final void shareImageList(List<String> selectImageList) {
        String zipPath = null;
        if (selectImageList.size() > 9) {
            String name = "zip_" + System.currentTimeMillis() + ".zip";
            zipPath = DocFileUtils.getZipPath(name);
            if (!FileHelper.zipFiles(selectImageList, zipPath, true)) {
                zipPath = null;
            }
        }
        String mineType;
        ShareTask task;
        if (selectImageList.size() > 9 && zipPath != null) {
            ArrayList arrayList = new ArrayList();
            mineType = getMimeType(zipPath);
            arrayList.add(zipPath);
            task = new ShareTask(mActivity != null ? mActivity : this, AssetFileUtils.getUris(this, arrayList));
            task.execute(mineType);
            return;
        }
        mineType = "image/*";
        task = new ShareTask(mActivity != null ? mActivity : this, AssetFileUtils.getImageUris(this, selectImageList));
        task.execute(mineType);
    }

    /**
     * Copies the folder to a new temp folder named by the current time and then the folder's own
     * name, so each export gets its own copy.
     */
    public final void exportFolder(String path) {
        String folderPath = DocFileUtils.getTempFilePath(FileHelper.getTimeName() + "/" + FileHelper.getFileName(path));
        if (!new File(folderPath).exists()) {
            new File(folderPath).mkdirs();
        }
        // The copy runs on FileCopyThread; ExportFolderHandler takes over when it finishes.
        showLoading();
        ExportFolderHandler handler = new ExportFolderHandler(this, folderPath);
        new FileCopyThread(path, folderPath, handler).start();
    }

    // Recursively collects every non-PDF file below the given folder
    public static void collectFiles(String folder, ArrayList files) {
        File[] listFiles = new File(folder).listFiles();
        for (File file : listFiles) {
            String path = file.getPath();
            if (file.isDirectory()) {
                collectFiles(path, files);
            } else if (!path.endsWith(".pdf")) {
                files.add(path);
            }
        }
    }

    /**
     * Keeps one entry per path, in order; BitmapFactory.decodeFile returns null for a file it
     * cannot decode, so the list can hold nulls.
     */
    public static ArrayList decodeBitmaps(List paths) {
        ArrayList bitmaps = new ArrayList<>();
        for (String path : (List<String>) paths) {
            bitmaps.add(BitmapFactory.decodeFile(path));
        }
        return bitmaps;
    }

    /**
     * A null list shows a toast and opens nothing.
     */
    public final void showShareDialog(List selectImageList, boolean isFolder, String title) {
        if (selectImageList == null) {
            ToastUtils.show(this, "\u8bf7\u9009\u4e2d\u6587\u6863");
            return;
        }
        Logger.log("dealSelect:" + selectImageList);

        selectedPaths = selectImageList;

        boolean isMultiSelect = false;
        // Multi-select is on only in folder mode with more than one document selected.
        if (selectImageList.size() > 1 && isFolder) {
            isMultiSelect = true;
        }

        DialogShare shareDialog = new DialogShare(mActivity);

        List selectImgList;
        // In folder mode the dialog lists the documents' page images; otherwise it lists the given
        // paths as they are.
        if (isFolder) {
            selectImgList = expandImagePaths(selectImageList);
        } else {
            selectImgList = selectImageList;
        }

        shareDialog.items = new ArrayList();
        for (int i = 0; i < selectImgList.size(); i++) {
            DialogShare.ShareItem item = new DialogShare.ShareItem((String) selectImgList.get(i));
            shareDialog.items.add(item);
        }
        shareDialog.multiSelect = isMultiSelect;
        shareDialog.listener = new ShareDialogListener(this, selectImgList, isFolder, shareDialog, title);
        shareDialog.setCloseCallback(new ActivityCallback(this));
        shareDialog.show();
        // An ad is loaded into the dialog's ad container after the dialog is shown.
        CN_loadExpressAd(shareDialog.adContainer);
    }

    public static String getMimeType(String fileName) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(fileName);
        return getMimeType(arrayList);
    }

    public static String getMimeType(ArrayList arrayList) {
        if (arrayList.size() > 0) {
            String extension = AssetFileUtils.getExtension((String) arrayList.get(0));
            if (extension == null) {
                return "file/*";
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null && !mimeType.isEmpty()) {
                return mimeType;
            }
        }
        return "file/*";
    }

    /**
     * Maps each "img" entry of the document to an image path, preferring path_edit, then
     * path_crop, then the plain path.
     */
    public static ArrayList getImages(String str) {
        Logger.log("getImages docPath:" + str);
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(DocFileUtils.readTextFile(str));
            JSONArray jSONArray = jSONObject.getJSONArray("img");
            for (int i = 0; i < jSONArray.length(); i++) {
                String str2 = DocFileUtils.getJsonImagePath(jSONArray.getString(i));
                // Prefer the edited, then the cropped version of the image
                if (new File(str2 + "_edit").exists()) {
                    str2 = str2 + "_edit";
                } else if (new File(str2 + "_crop").exists()) {
                    str2 = str2 + "_crop";
                }
                arrayList.add(str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("getImages:" + arrayList);
        return arrayList;
    }

    public static ArrayList getImagesFiltered(String docPath, List selectImageList) {
        Logger.log("getImages docPath:" + docPath);
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(DocFileUtils.readTextFile(docPath));
            JSONArray jSONArray = jSONObject.getJSONArray("img");
            for (int i = 0; i < jSONArray.length(); i++) {
                String str = jSONArray.getString(i);
                // Selection is matched against the raw "img" entries, before they are turned into
                // file paths.
                if (selectImageList.contains(str)) {
                    String str2 = DocFileUtils.getJsonImagePath(str);
                    if (new File(str2 + "_edit").exists()) {
                        str2 = str2 + "_edit";
                    } else if (new File(str2 + "_crop").exists()) {
                        str2 = str2 + "_crop";
                    }
                    arrayList.add(str2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("getImages:" + arrayList);
        return arrayList;
    }

    /**
     * Pages keep their order: documents in list order, and each document's pages in array order.
     */
    public static ArrayList expandImagePaths(List docPaths) {
        ArrayList arrayList = new ArrayList();
        // A bad document drops only its own images.
        for (String docPath : (List<String>) docPaths) {
            try {
                JSONObject jSONObject = new JSONObject(DocFileUtils.readTextFile(docPath));
                JSONArray jSONArray = jSONObject.getJSONArray("img");
                for (int i = 0; i < jSONArray.length(); i++) {
                    String str = DocFileUtils.getJsonImagePath(jSONArray.getString(i));
                    if (new File(str + "_edit").exists()) {
                        str = str + "_edit";
                    } else if (new File(str + "_crop").exists()) {
                        str = str + "_crop";
                    }
                    arrayList.add(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    // Builds one PDF per document in turn, then shares them all as a zip
    public final void mergeToPdfSequence(List<String> docPaths, List<String> selectImageList) {
        // A null or empty list does nothing.
        if (docPaths == null || docPaths.size() == 0) {
            return;
        }
        // The next document is the one at index pdfPathList.size(); this method does not clear the
        // list, so the caller must start with it empty.
        String docPath = docPaths.get(pdfPathList.size());
        // The PDF is named after the document's base name in the temp folder.
        String pdfPath = DocFileUtils.getTempFilePath(DocFileUtils.getBaseName(docPath) + ".pdf");

        showLoading();
        // Created on the calling thread's Looper, so each step's result, and the next step, run on
        // that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // what 1: this document's PDF could not be made, so the sequence stops
                if (msg.what == 1) {
                    hiddenLoading();
                    ToastUtils.showRes(R.string.pdf_create_failed, BaseActivity.this);
                    return;
                }
                // Example with three documents: after the third PDF the list holds 3, which equals
                // docPaths.size(), so shareZip(null) zips all three; before that the method calls
                // itself for the next document.
                pdfPathList.add(pdfPath);
                if (pdfPathList.size() == docPaths.size()) {
                    shareZip(null);
                } else {
                    mergeToPdfSequence(docPaths, selectImageList);
                }
            }
        };
        // Only the selected pages of this document go into its PDF; any exception sends what 1 and
        // ends the run.
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList imgPaths = getImagesFiltered(docPath, selectImageList);
                    PdfBuilder.createPdf(BaseActivity.this, pdfPath, new com.itextpdf.text.Rectangle(0.0F, 0.0F, 1.0F, 1.0F), imgPaths, null, false, 0.0F, 0, "", ImageFormatConfig.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                    return;
                }

                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Adds today's date in the default time zone as yyyyMMdd, so every counter starts a fresh key
     * when the local date changes; "text" becomes "text_" plus eight digits.
     */
    public static String dailyKey(String str) {
        return str + "_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Reads today's count for the key and stores it plus one.
     */
    public static void recordUsage(String str) {
        String dailyKey = dailyKey(str);
        int i2 = PrefsStore.getInt2(PubBaseApplication.instance, dailyKey);
        PrefsStore.putInt2(PubBaseApplication.instance, i2 + 1, dailyKey);
    }

    /**
     * doc, xls and ppt raise pdf_word, pdf_excel and pdf_ppt, the keys getTypeCount reads; shijuan
     * and image2word keep their own names; any other type records nothing.
     */
    public static void recordTypeUsage(String str) {
        Logger.log("type===:" + str);
        if ("doc".equals(str)) {
            String key = dailyKey("pdf_word");
            int i2 = PrefsStore.getInt2(PubBaseApplication.instance, key);
            PrefsStore.putInt2(PubBaseApplication.instance, i2 + 1, key);
        } else if ("xls".equals(str)) {
            String key2 = dailyKey("pdf_excel");
            int i3 = PrefsStore.getInt2(PubBaseApplication.instance, key2);
            PrefsStore.putInt2(PubBaseApplication.instance, i3 + 1, key2);
        } else if ("ppt".equals(str)) {
            String key3 = dailyKey("pdf_ppt");
            int i4 = PrefsStore.getInt2(PubBaseApplication.instance, key3);
            PrefsStore.putInt2(PubBaseApplication.instance, i4 + 1, key3);
        } else if ("shijuan".equals(str)) {
            String key4 = dailyKey("shijuan");
            int i5 = PrefsStore.getInt2(PubBaseApplication.instance, key4);
            PrefsStore.putInt2(PubBaseApplication.instance, i5 + 1, key4);
        }else if ("image2word".equals(str)) {
            String key5 = dailyKey("image2word");
            int i6 = PrefsStore.getInt2(PubBaseApplication.instance, key5);
            PrefsStore.putInt2(PubBaseApplication.instance, i6 + 1, key5);
        }
    }

    /**
     * Unlike the other checks, a passing non-VIP call also uses up one of today's text
     * conversions.
     */
    public final boolean checkTextVip() {

        // Login mode 2 outside the global version asks logged-out users to log in before any VIP
        // check.
        if (AppConfig.loginMode == 2 && !AppConfig.isGlobalVersion() && !UserResultData.isLogin()) {
            showLoginDialog(this);
            return false;
        }

        this.vipType = 1;
        if(!AppConfig.vipEnabled){
            return true;
        }
        if (UserResultData.isVip(this)) {
            // For VIP users outside the global version, an auto_detect OCR language is replaced by
            // CHN_ENG before returning.
            if(!AppConfig.isGlobalVersion()){
                if ("auto_detect".equals(OcrConfig.language)) {
                    OcrConfig.language = "CHN_ENG";
                }
            }
            return true;
        }
        String key = dailyKey("text");
        int i2 = PrefsStore.getInt2(this, key);
        // Example with textFreeLimit 3: counts 0, 1 and 2 pass and become 1, 2 and 3; at 3 the VIP
        // dialog opens and the count stays.
        if (i2 >= AppConfig.textFreeLimit) {
            showVipDialog("VIP_FROM_TEXT");

            return false;
        }
        PrefsStore.putInt2(this, i2 + 1, key);
        return true;
    }

    public final boolean checkExcelVip() {
        this.vipType = 2;
        if(!AppConfig.vipEnabled){
            return true;
        }
        boolean vip = UserResultData.isVip(this);
        if (!vip) {
            // Non-VIP users pass while today's excel count is below excelFreeLimit; this check
            // does not raise the count.
            vip = PrefsStore.getInt2(this, dailyKey("excel")) < AppConfig.excelFreeLimit;
        }
        if (!vip) {
            showVipDialog("VIP_FROM_EXCEL");
            return false;
        }
        return true;
    }

    public final boolean checkShijuanVip() {
        this.vipType = 5;
        if(!AppConfig.vipEnabled){
            return true;
        }
        boolean vip = UserResultData.isVip(this);

        if (!vip) {
            // Compares today's shijuan count, raised by recordTypeUsage, with shijuanFreeLimit.
            int today_use = PrefsStore.getInt2(this, dailyKey("shijuan"));
            Logger.log("today_use:"+today_use +", "+AppConfig.shijuanFreeLimit);
            vip = today_use < AppConfig.shijuanFreeLimit;
        }
        if (!vip) {
            showVipDialog("VIP_FROM_SHIJUAN");
            return false;
        }
        return true;
    }


    /**
     * Reads the counts recordTypeUsage writes for doc, xls and ppt; any other type gives 0.
     */
    public final int getTypeCount(String str) {
        if ("doc".equals(str)) {
            return PrefsStore.getInt2(this, dailyKey("pdf_word"));
        }
        if ("xls".equals(str)) {
            return PrefsStore.getInt2(this, dailyKey("pdf_excel"));
        }
        if ("ppt".equals(str)) {
            return PrefsStore.getInt2(this, dailyKey("pdf_ppt"));
        }
        return 0;
    }

    /** True when files may be written; otherwise asks for the storage permission and answers false. */
    public final boolean checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE)) {
            return true;
        }
        PermissionHelper.checkStoragePermission(this);
        return false;
    }

    /**
     * Non-VIP users are sent to the VIP page; otherwise the file is printed in color through
     * PdfPrintAdapter under a fixed job name.
     */
    public final void printPdf(String path) {
        if (!checkVip()) {
            return;
        }
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print("test pdf print", new PdfPrintAdapter(this, path), builder.build());
    }

    @Override
    public void showLoginDialog(Context context) {
        DialogCheck dialog = new DialogCheck(context);
        dialog.setTitle(getString(com.me.maccount.R.string.please_login));
        dialog.setMessage(getString(com.me.maccount.R.string.please_login_msg));
        dialog.setConfirmText(getString(com.me.maccount.R.string.my_login));
        // Cancel only closes the dialog; confirm starts login.
        dialog.listener = new DialogCheck.DoneListener() {

            @Override
            public void onCancle() {
            }

            @Override
            public void onDone() {
                login();
            }
        };
        dialog.show();
    }

    /**
     * Answers true when no login is needed; otherwise starts login and answers false, so the
     * caller should stop.
     */
    @Override
    public final boolean openLogin() {
        if (UserResultData.shouldShowLogin()) {
            login();
            return false;
        }
        return true;
    }

    /**
     * content is logged as an event before the dialog opens; only the cancel button reaches
     * doneListner.
     */
    @Override
    public final void showSavePdfDialog(String content, final VipDialog.DialogCheckDoneListner doneListner) {
        PaySEventUtils.onEvent(content);
        dialogVipCheck = new VipDialog(mActivity != null ? mActivity : this, R.layout.ej, true);
        dialogVipCheck.setTitle(this.getString(com.yalantis.ucrop.R.string.a_v_title));
        dialogVipCheck.setContent(this.getString(com.me.maccount.R.string.a_v_content2));
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onDone() {
                // Confirm follows the same forced-login rule as goToVip before sending the user to
                // the VIP page.
                if (AppConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                    login();
                } else {
                    PaySEventUtils.onEvent("VIP_FROM_PDF_REMOVE_WATER", true);
                    goToVip();
                    reportEvent("tovip_pdf_create_dialog");
                }
            }

            @Override
            public void onCancle() {
                if (doneListner != null) {
                    doneListner.onCancle();
                }
                reportEvent("click_create_pdf_share_jixu");
            }
        });
        dialogVipCheck.show();
        // The cancel button is shown after show(), once the dialog is on screen.
        dialogVipCheck.showCancel(true);
    }

}
