/*
 * Lets the user pick source files and sends them either to a local import or to an online
 * conversion service. Each list row is a JSONObject with path, name and selected keys. Source rows
 * (wechat, qq, file system) share the list with file rows and are told apart only by their path.
 * Taps on file rows toggle them into selectedItems, and the import button passes their paths to
 * dispatchConversion, which chooses by appType between a quota check, a direct upload through
 * convertFilesOnline and a local ImportThread. The system document picker feeds the same dispatch
 * through onActivityResult, and shared files passed with is_wx arrive already selected.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.callbacks.StringUtils;
import app.callbacks.ConvertCallback;
import app.callbacks.OpenPermissionSettingsListener;
import app.callbacks.FileScanListener;
import app.callbacks.FileScanThread;
import app.callbacks.ImportDoneCallback;
import app.callbacks.ImportThread;

import app.api.ApiUrls;
import app.api.AssetFileUtils;
import app.api.DocFileUtils;
import app.api.HttpUtils;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.prilaria.cam.scanner.R;
import com.prilaria.cam.scanner.WxBean;
import com.itextpdf.text.pdf.PdfReader;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the public fields below. The list adapter and the trial listeners read
 * these fields directly, and onResume rebuilds most of them each time the screen comes back.
 */
public class PdfSelectInterfaceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as the "selected" value for an unchecked row and as the default app_type. Row code
     * compares against both this and literal 0, and both mean unselected.
     */
    public static final int DEFAULT_INDEX;
    public ListView fileListView;
    public FileListAdapter adapter;
    public ArrayList<JSONObject> allSources;
    /**
     * Item lists by source. currentItems is not a copy: refreshSourceList points it at allSources,
     * qqFiles or wechatFiles, so changes made through it change that list too.
     */
    public ArrayList<JSONObject> wechatFiles;
    public ArrayList<JSONObject> qqFiles;
    public ArrayList<JSONObject> currentItems;
    /**
     * Shared files from the "showList" extra. This may be null, which onResume checks before using
     * it.
     */
    public List<WxBean.WxFile> sharedFiles;
    /**
     * Read from the "app_type" extra, default 0. Values 3 to 5 upload PDFs for conversion behind a
     * quota, 6 to 8 upload other formats for PDF output, and any other value imports locally.
     */
    public int appType;
    /**
     * Holds the same JSONObject instances that are shown, so remove(item) finds the row by
     * reference, since JSONObject keeps Object's equals.
     */
    public ArrayList<JSONObject> selectedItems;
    /**
     * Reset to 0 at the start of each upload batch in convertFilesOnline.
     */
    public int convertIndex;
    /**
     * When true, onResume shows sharedFiles instead of starting a scan.
     */
    public boolean isWxFiles = false;
    /**
     * Selects which list is shown: "system" for the source rows, or "qq" after that row is tapped.
     * onBackPressed returns to "system".
     */
    public String currentSource = "system";
    /**
     * Target extension. It picks the picker's MIME type and is passed to the WeChat importer.
     * appType 6, 7 and 8 turn it into docx, xlsx and pptx, and a non-null "ext" extra overrides
     * all of these.
     */
    public String outputExt = "pdf";

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd);
        fileListView = (ListView) findViewById(R.id.y_);

        allSources = new ArrayList<>();
        sharedFiles = (List<WxBean.WxFile>) getIntent().getSerializableExtra("showList");
        qqFiles = new ArrayList<>();
        wechatFiles = new ArrayList<>();
        currentItems = new ArrayList<>();
        selectedItems = new ArrayList<>();

        adapter = new FileListAdapter();
        fileListView.setAdapter(adapter);

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemId returns the position, so id indexes currentItems directly.
                final JSONObject item = currentItems.get((int) id);
                try {
                    // Source rows are recognised by the path value itself; every other row is a
                    // file row.
                    if (item.getString("path").equals("qq")) {
                        selectedItems.clear();
                        currentSource = item.getString("path");
                        refreshSourceList();
                    } else if (item.getString("path").equals("wechat")) {
                        selectedItems.clear();
                        // Handing off to the WeChat importer ends this screen. The selection is
                        // dropped and nothing is dispatched from here.
                        wechat.WechatImporter.open(PubBaseApplication.instance.getApplicationContext(), outputExt);
                        finish();
                        return;
                    } else if (item.getString("path").equals("file system")) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        // Only PDFs are offered when the output is pdf; other targets accept any
                        // type. The chosen file comes back in onActivityResult with request code
                        // 1.
                        intent.setType("pdf".equals(outputExt) ? "application/pdf" : "*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 1);
                    } else {
                        int selected = item.getInt("selected");
                        // Toggles the flag: 0 becomes 1 and 1 becomes 0. Any value other than 0
                        // would also become 0.
                        selected = selected == DEFAULT_INDEX ? 1 : 0;
                        item.put("selected", selected);
                        adapter.notifyDataSetChanged();

                        if (selected == 1) {
                            selectedItems.add(item);
                        } else {
                            selectedItems.remove(item);
                        }

                        // The import button fades to 0.3 alpha while nothing is selected, for
                        // example after unchecking the last of two picked files. It returns to
                        // full alpha with one or more selected.
                        findViewById(R.id.h2).setAlpha(selectedItems.size() == 0 ? 0.3f : 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.h2).setOnClickListener(this);
        findViewById(R.id.j4).setOnClickListener(this);

        appType = getIntent().getIntExtra("app_type", DEFAULT_INDEX);
        isWxFiles = getIntent().getBooleanExtra("is_wx", false);
        String ext = getIntent().getStringExtra("ext");

        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(getIntent().getStringExtra("title"));
        logging.Logger.log("appType = " + appType + ", ext = " + ext + ", title = " + getIntent().getStringExtra("title"));
        // For example, app_type 7 with no "ext" extra gives xlsx, while app_type 7 with ext "xls"
        // gives xls.
        if (appType == 6) {
            outputExt = "docx";
        } else if (appType == 7) {
            outputExt = "xlsx";
        } else if (appType == 8) {
            outputExt = "pptx";
        }

        if (ext != null) {
            outputExt = ext;
        }

        // On restricted channels the import button is hidden, the WeChat and QQ rows are left out
        // in onResume and no permission prompt appears.
        if (config.AppConfig.isRestrictedChannel()) {
            findViewById(R.id.h2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.h2).setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {//是否获得了存储权限
                    // The prompt is skipped once this preference is true. The dialog's confirm
                    // button opens settings through OpenPermissionSettingsListener.
                    boolean existAllFilePermission = PrefsStore.getInstance(this).getBoolean("_key_set_all_file_permission_", false);
                    if (!existAllFilePermission) {
                        String message = StringUtils.concat(PubBaseApplication.instance.getString(com.me.maccount.R.string.permission_tips),
                                "\n\n所有文件访问权限：获取手机中的全部PDF文件，方便一键导入APP");
                        new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog).setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage(message)
                                .setPositiveButton(com.me.maccount.R.string.sure, new OpenPermissionSettingsListener(this))
                                .setNegativeButton(getString(com.yalantis.ucrop.R.string.btn_cancle), null)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The banner is recomputed on every resume, so it disappears after the user grants
        // all-files access in settings and comes back.
        findViewById(R.id.ym).setVisibility(config.AppConfig.isRestrictedChannel() ? View.GONE : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) ? View.VISIBLE : View.GONE);

        if (!isWxFiles) {
            showLoading();
            FileScanListener listener = new FileScanListener(this);

            // These lists are emptied before the scan starts so that entries from an earlier
            // resume do not remain. After refreshSourceList, currentItems may be the same object
            // as one of the other lists, and in that case this clears that list.
            allSources.clear();
            qqFiles.clear();
            wechatFiles.clear();
            currentItems.clear();

            try {
                if (!config.AppConfig.isRestrictedChannel()) {
                    // The WeChat and QQ rows are added first so they are listed before the file
                    // system row. Restricted channels get only the file system row.
                    JSONObject wechat = new JSONObject();
                    wechat.put("path", "wechat");
                    wechat.put("name", getString(com.me.maccount.R.string.str_tencent_wechat));
                    wechat.put("selected", DEFAULT_INDEX);
                    allSources.add(wechat);

                    JSONObject qq = new JSONObject();
                    qq.put("path", "qq");
                    qq.put("name", getString(com.me.maccount.R.string.str_tencent_qq));
                    qq.put("selected", DEFAULT_INDEX);
                    allSources.add(qq);
                }

                JSONObject localfile = new JSONObject();
                localfile.put("path", "file system");
                localfile.put("name", getString(com.me.maccount.R.string.str_tencent_system));
                localfile.put("selected", DEFAULT_INDEX);
                allSources.add(localfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The scan runs on its own thread with a listener bound to this activity.
            new FileScanThread(this, listener).start();
        } else {
            // Shared files arrive preselected and go straight into selectedItems, which is emptied
            // first so a later resume does not add them again. currentItems becomes a fresh list,
            // so the source rows are not shown.
            if (sharedFiles != null) {
                selectedItems.clear();
                ArrayList<JSONObject> newList = new ArrayList<>();
                for (WxBean.WxFile wxFile : sharedFiles) {
                    JSONObject item = new JSONObject();
                    // If putting a field throws, that file is left out of both selectedItems and
                    // the shown list, and the loop goes on with the rest.
                    try {
                        item.put("path", wxFile.savePath);
                        item.put("name", wxFile.name);
                        item.put("selected", 1);
                        selectedItems.add(item);

                        newList.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                currentItems = newList;
                // The adapter reads currentItems on each call, so reassigning the field is enough
                // before notifying.
                adapter.notifyDataSetChanged();
            }
        }

        logging.Logger.log("onResume data size: " + currentItems.size());
    }

    /**
     * Points currentItems at the list for currentSource, unchecks every row in it and clears the
     * selection. An unknown source leaves currentItems as it was but still unchecks and clears.
     */
    public final void refreshSourceList() {
        if (currentSource.equals("system")) {
            currentItems = allSources;
        } else if (currentSource.equals("qq")) {
            currentItems = qqFiles;
        } else if (currentSource.equals("wechat")) {
            currentItems = wechatFiles;
        }

        try {
            for (JSONObject jobj : currentItems) {
                // Resetting here keeps rows from showing a check that selectedItems no longer
                // holds.
                jobj.put("selected", DEFAULT_INDEX);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
        selectedItems.clear();
        // selectedItems was just cleared, so this always fades the button to 0.3.
        findViewById(R.id.h2).setAlpha(selectedItems.size() == 0 ? 0.3f : 1);
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves a sub-list such as qq and returns to the source rows. The activity
        // closes only from "system".
        if (!currentSource.equals("system")) {
            currentSource = "system";
            refreshSourceList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but a view carries only one id, so at most one branch
        // runs.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {//返回
            onBackPressed();
        }
        if (v.getId() == R.id.h2) {//导入按钮
            // An empty selection does nothing, which matches the faded button.
            if (selectedItems.size() == 0) return;

            ArrayList<String> selectedFiles = new ArrayList<>();
            try {
                // If a row lacks "path", the loop stops there and only the paths read before it
                // are dispatched.
                for (JSONObject jobj : selectedItems) {
                    selectedFiles.add(jobj.getString("path"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dispatchConversion(selectedFiles);
        }
        if (v.getId() == R.id.j4) {//去设置权限按钮
            openStoragePermissionSettings();
        }
    }

    /**
     * Routes the chosen paths by appType. Types 3, 4 and 5 check the VIP or free quota first, then
     * upload at once for VIP users or show a trial dialog whose button uploads. Types 6, 7 and 8
     * upload with no check. Any other type imports the files locally on ImportThread behind a
     * loading dialog.
     */
    public final void dispatchConversion(ArrayList<String> selectedFiles) {
        logging.Logger.log("importDone: " + appType);
        // These two lists are used only by the local import branch.
        ArrayList<String> allResultFiles = new ArrayList<>();
        ArrayList<String> allFailedFiles = new ArrayList<>();
        if (appType == 3 ) {
            vipType = 3;
            boolean canConvert = true;
            if (config.AppConfig.vipLimitEnabled) {
                // A non-VIP may convert while the stored count under the pdf_word key is below
                // freeWordConvertCount. The Excel and PPT branches below use a fixed limit of 1.
                boolean isFree = UserResultData.isVip(this) || PrefsStore.getInt2(this, dailyKey("pdf_word")) < config.AppConfig.freeWordConvertCount;
                if (!isFree) {
                    showVipDialog("VIP_FROM_PDF_TO_WORD");
                    canConvert = false;
                }
            }
            if (!canConvert) return;
            if (UserResultData.isVip()) {
                convertFilesOnline(ApiUrls.pdfToWordUrl, "doc", selectedFiles);
            } else {
                // Shows the remaining trials on the button. For example, a limit of 3 with 1 doc
                // conversion already counted gives 2.
                String text = String.format(getString(com.me.maccount.R.string.btn_try_now), config.AppConfig.freeWordConvertCount - getTypeCount("doc"));
                showConvertTipDialog(mActivity, text, com.me.maccount.R.string.pdf_convert_tip_word, com.me.maccount.R.drawable.tip_pdf_to_word, new WordTrialClickListener(this, selectedFiles));
            }
        } else if (appType == 4) {
            vipType = 4;
            boolean canConvert = true;
            if (config.AppConfig.vipLimitEnabled) {
                boolean isFree = UserResultData.isVip(this) || PrefsStore.getInt2(this, dailyKey("pdf_excel")) < 1;
                if (!isFree) {
                    showVipDialog("VIP_FROM_PDF_TO_EXCEL");
                    canConvert = false;
                }
            }
            if (!canConvert) return;

            if (UserResultData.isVip()) {
                convertFilesOnline(ApiUrls.pdfToExcelUploadUrl, "xls", selectedFiles);
            } else {
                // With the limit of 1, this reads 1 before the first xls conversion and 0 after
                // it.
                String text = String.format(getString(com.me.maccount.R.string.btn_try_now), 1 - getTypeCount("xls"));
                showConvertTipDialog(mActivity, text, com.me.maccount.R.string.pdf_convert_tip_excel, com.me.maccount.R.drawable.tip_pdf_to_excel, new ExcelTrialClickListener(this, selectedFiles));
            }
        } else if (appType == 5) {
            vipType = 5;
            boolean canConvert = true;
            if (config.AppConfig.vipLimitEnabled) {
                boolean isFree = UserResultData.isVip(this) || PrefsStore.getInt2(this, dailyKey("pdf_ppt")) < 1;
                if (!isFree) {
                    showVipDialog("VIP_FROM_PDF_TO_PPT");
                    canConvert = false;
                }
            }
            if (!canConvert) return;

            if (UserResultData.isVip()) {
                convertFilesOnline(ApiUrls.pdfToPptUploadUrl, "ppt", selectedFiles);
            } else {
                String text = String.format(getString(com.me.maccount.R.string.btn_try_now), 1 - getTypeCount("ppt"));
                showConvertTipDialog(mActivity, text, com.me.maccount.R.string.pdf_convert_tip_ppt, com.me.maccount.R.drawable.tip_pdf_to_ppt, new PptTrialClickListener(this, selectedFiles));
            }
        } else if (appType == 6) {
            convertFilesOnline(ApiUrls.wordToPdfUploadUrl, "pdf", selectedFiles);
        } else if (appType == 7) {
            convertFilesOnline(ApiUrls.excelToPdfUploadUrl, "pdf", selectedFiles);
        } else if (appType == 8) {
            convertFilesOnline(ApiUrls.pptToPdfUploadUrl, "pdf", selectedFiles);
        } else {
            final LoadingDialog dialog = new LoadingDialog();
            dialog.show(this);

            // The dialog and the failed-file list are handed to both the callback and the thread,
            // so they work on the same objects.
            ImportDoneCallback callback = new ImportDoneCallback(this, dialog, allFailedFiles);
            new ImportThread(this, selectedFiles, dialog, allResultFiles, allFailedFiles, callback).start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is handled the same way. The picker's request code 1 is the only
        // result-bearing launch in this activity.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                logging.Logger.log("uri:" + uri);

                ContentResolver contentResolver = this.getContentResolver();
                // This throws if the provider offers no persistable grant. The catch then tells the
                // user that the file could not be imported, and nothing is dispatched.
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The URI is turned into a file path because dispatchConversion takes path
                // strings.
                String path = AssetFileUtils.getFilePath(this, uri);
                logging.Logger.log("999getFile: " + path);

                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                dispatchConversion(paths);
            } catch (Throwable e) {
                // The message is formatted with a count of 1, for the single picked file.
                ToastUtils.show(this, getString(R.string.pdf_import_failed, 1));
            }
        }
    }

    /**
     * On Android 11 and later this opens the all-files-access page for this package. Earlier
     * versions get the app's details page, where storage permission is granted.
     */
    public final void openStoragePermissionSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
        }
        startActivity(intent);
    }

    /**
     * Checks every file first and stops with a toast at the first one over the page limit or the
     * size limit, so no upload starts for any of them. After that, each file is posted on its own
     * as multipart with token headers, and the responses arrive later in ConvertCallback.
     */
    @SuppressLint("StringFormatInvalid")
    public final void convertFilesOnline(String url, final String convertExt, final List<String> inputFiles) {
        logging.Logger.log("getFile webConvert: " + inputFiles);

        for (String f : inputFiles) {
            File file = new File(f);
            int pagesNum;//总页数
            try {
                PdfReader reader = new PdfReader(f);
                pagesNum = reader.getNumberOfPages();
                reader.close();
            } catch (Throwable e) {
                // Input that PdfReader cannot read, such as a Word or Excel file for appType 6 to
                // 8, counts as 0 pages. It therefore passes the page check and is judged only by
                // size.
                pagesNum = 0;
            }
            if (pagesNum > config.AppConfig.maxPdfPages) {
                ToastUtils.show(this, String.format(getString(com.me.maccount.R.string.pdf_page_toobig), config.AppConfig.maxPdfPages));
                return;
            }

            if (file.length() > config.AppConfig.maxFileSize) {
                Toast.makeText(this, String.format(getString(com.me.maccount.R.string.str_size_out), DocFileUtils.formatFileSize(config.AppConfig.maxFileSize)), Toast.LENGTH_SHORT).show();
                return;
            }
        }


        convertIndex = 0;
        showLoading();
        // One formatter is created per batch and shared by all of its callbacks.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        for (String input : inputFiles) {
            // Each file gets its own client with a 60 second connect timeout. Read and write
            // timeouts stay at OkHttp's defaults.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            // Headers are collected as alternating name and value entries, then made into the
            // request's headers below.
            List<String> params = new ArrayList<>(20);

            String token = UserResultData.getToken();
            params.add("token");
            params.add(token.trim());

            params.add("isforceIdentify");
            params.add("1");

            // A random UUID gives a boundary that in practice will not occur inside the file
            // bytes.
            String boundary = UUID.randomUUID().toString();

            final MediaType MEDIA_TYPE = MultipartBody.MIXED;
            List<MultipartBody.Part> parts = new ArrayList<>();
            ByteString boundaryByteString = ByteString.encodeUtf8(boundary);
            // MultipartBody.FORM is multipart/form-data, so the file branch below is the one
            // taken.
            MediaType type = MultipartBody.FORM;
            if (type == null) {
                throw new NullPointerException("type == null");
            } else {
                if (type.type().equals("multipart")) {
                    File file = new File(input);
                    // Every upload is labelled application/pdf, whatever the input type.
                    RequestBody body = RequestBody.create(MediaType.parse("application/pdf"), file);
                    try {
                        // The filename is URL-encoded as UTF-8, so "my file.pdf" is sent as
                        // "my+file.pdf". If this throws, no part is added and the empty check
                        // below throws.
                        parts.add(MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), body));
                    } catch (Throwable e) {
                        logging.Logger.log("getFile Throwable: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    throw new IllegalArgumentException("multipart != " + type);
                }
            }
            MultipartBody multiPart;
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            } else {
                multiPart = HttpUtils.multipartBody(boundaryByteString, type, parts);
            }

            final Request.Builder requestBuild = new Request.Builder();
            String[] namesAndValues = params.toArray(new String[params.size()]);
            // Headers.of checks every name and value.
            requestBuild.headers(Headers.of(namesAndValues));
            requestBuild.url(url);
            requestBuild.method("POST", multiPart);

            // false means this is not a web socket call. HttpUtils' call goes to the one host setting.
            final Call call = HttpUtils.newRealCall(okHttpClient, requestBuild.build(), false);
            // Each callback receives the whole batch list as well as its own file.
            call.enqueue(new ConvertCallback(this, inputFiles, input, convertExt, formatter));
        }

        // Usage is recorded once per call, not once per file. It is recorded right after the
        // requests are queued and before any response arrives.
        recordTypeUsage(convertExt);
    }


    /**
     * Reads currentItems on every call, so it follows whichever list that field refers to at the
     * time.
     */
    public final class FileListAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return currentItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return currentItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, which onItemClick relies on.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when no recycled view is given. Recycled rows have
                // every field set again below.
                convertView = ViewUtils.inflate(null, R.layout.dr, PdfSelectInterfaceActivity.this);
            }

            final JSONObject item = currentItems.get(position);
            try {
                // The icon is chosen by path: the three source rows get their own icons and every
                // file row gets the PDF icon.
                int drawable = item.getString("path").equals("wechat") ? com.me.maccount.R.drawable.ic_format_we : item.getString("path").equals("qq") ? com.me.maccount.R.drawable.ic_format_qq : item.getString("path").equals("file system") ? com.me.maccount.R.drawable.ic_format_folder : com.me.maccount.R.drawable.ic_format_pdf;
                ((ImageView) convertView.findViewById(R.id.a3z)).setImageResource(drawable);
                ((TextView) convertView.findViewById(R.id.m7)).setText(item.getString("name"));
                ((TextView) convertView.findViewById(R.id.m4)).setText(item.getString("path"));
                ((ImageView) convertView.findViewById(R.id.t3)).setImageResource(item.getInt("selected") == 0 ? com.me.maccount.R.drawable.draw_check_radio_func_unselected : com.me.maccount.R.drawable.draw_check_radio_func_selected);

                // Source rows show a right arrow in place of the radio, replacing the image set
                // just above.
                if (item.getString("path").equals("wechat") || item.getString("path").equals("qq") || item.getString("path").equals("file system")) {
                    ((ImageView) convertView.findViewById(R.id.t3)).setImageResource(com.me.maccount.R.drawable.ic_right_black);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Keeps the activity and the selected paths so the trial dialog's button can start the same
     * Word upload a VIP would get.
     */
    static class WordTrialClickListener implements View.OnClickListener {
        public final PdfSelectInterfaceActivity activity;
        public final List files;

        public WordTrialClickListener(PdfSelectInterfaceActivity activity, ArrayList files) {
            this.activity = activity;
            this.files = files;
        }

        @Override
        public void onClick(View v) {
            String url = ApiUrls.pdfToWordUrl;
            activity.convertFilesOnline(url, "doc", files);
        }
    }

    /**
     * Same as the Word listener, but with the Excel upload URL and xls.
     */
    static class ExcelTrialClickListener implements View.OnClickListener {
        public final PdfSelectInterfaceActivity activity;
        public final List files;

        public ExcelTrialClickListener(PdfSelectInterfaceActivity activity, ArrayList files) {
            this.activity = activity;
            this.files = files;
        }

        @Override
        public void onClick(View v) {
            String url = ApiUrls.pdfToExcelUploadUrl;
            activity.convertFilesOnline(url, "xls", files);
        }
    }

    /**
     * Same as the Word listener, but with the PPT upload URL and ppt.
     */
    static class PptTrialClickListener implements View.OnClickListener {
        public final PdfSelectInterfaceActivity activity;
        public final List files;

        public PptTrialClickListener(PdfSelectInterfaceActivity activity, ArrayList files) {
            this.activity = activity;
            this.files = files;
        }

        @Override
        public void onClick(View v) {
            String url = ApiUrls.pdfToPptUploadUrl;
            activity.convertFilesOnline(url, "ppt", files);
        }
    }
}
