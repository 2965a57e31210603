/*
 * Lists the documents and folders under one directory, with folder navigation, edit-mode
 * multi-selection and actions on the chosen files. pathStack and currentPath move together.
 * reloadList lists currentPath on a worker thread, fills docListView.items on the UI thread and
 * then re-sorts them by the saved order. Taps either set defaultPath for one row or toggle
 * "selected" flags in items. getSelectedPaths turns that into selectedPaths, and
 * checkPasswordsFrom walks them before sending message 1 to the action's Handler. Camera and
 * image-picker requests wait for EasyPermissions grants, and merge results arrive from
 * onActivityResult or as a MergeEvent.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import callbacks.DeleteHandler;
import callbacks.DocDetailListener;
import callbacks.ExportHandler;
import callbacks.FolderMenuListener;
import callbacks.FolderPasswordListener;
import callbacks.LockHandler;
import callbacks.MergeNameListener;
import callbacks.MoveHandler;
import callbacks.NewFolderListener;
import callbacks.OpenDocHandler;
import callbacks.ProcessDoneHandler;
import callbacks.ProcessThread;
import callbacks.SortMenuListener;

import logging.Logger;
import app.ui.PermissionHelper;
import config.AppConfig;
import dialogs.DocDetailDialog;
import events.MergeEvent;
import helper.DocComparator;
import app.api.PermissionConstants;
import app.api.PrefsStore;
import app.api.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import app.api.DocFileUtils;
import app.api.FileHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import popup.ListPopupDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult,
 * reports grants and denials back to onPermissionsGranted and onPermissionsDenied.
 */
public class DocListMoreActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Each entry of items is a JSONObject read here through the keys path, is_folder and selected;
     * after items change, the adapter has to be notified before the rows show it.
     */
    public DocListReloadListView docListView;
    public static final int rootIndex = 0;
    /**
     * Folders entered since the screen opened. openFolder and onBackPressed keep its last entry
     * equal to currentPath, and back never pops the first entry.
     */
    public List<String> pathStack;
    public String currentPath;
    /**
     * Prefix cut from folder paths to build titles; when nothing is left, "/" is shown.
     */
    public String rootPath;
    /**
     * Path of the row whose more button was tapped last. getSelectedPaths falls back to it outside
     * edit mode, and exportSelected collects files from it.
     */
    public String defaultPath;
    public boolean selectAll;
    /**
     * The list checkPasswordsFrom walks by index; each action reassigns it before starting a new
     * check chain.
     */
    public List<String> selectedPaths;

    /**
     * Stored by openCamera when permissions are missing and replayed when request code 2 is
     * granted; -1 until then.
     */
    public int pendingType = -1;
    public int pendingPintu = -1;

    /**
     * Handles the per-row more button; it does nothing while the list is in edit mode.
     */
    public View.OnClickListener moreClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(docListView.getEditMode()){
                return;
            }
            // The row's JSONObject is expected as the view's tag; its path and is_folder decide
            // which menu or dialog opens.
            JSONObject jItem=(JSONObject)view.getTag();
            try {
                // The row's path is what the menu's and the dialog's actions work on.
                defaultPath = jItem.getString("path");
                // Folders get the action popup built by showItemMenu; documents get a detail
                // dialog whose listener is bound to the document's path.
                if(jItem.getInt("is_folder")==1) {
                    //popup menu of folder actions

                    showItemMenu(DocListMoreActivity.this,view);
                }else {
                    // open the detail dialog
                    JSONObject jDoc = (JSONObject) view.getTag();
                    String docPath;
                    try {
                        docPath = jDoc.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        docPath = null;
                    }
                    DocDetailDialog dialog = new DocDetailDialog(DocListMoreActivity.this, jDoc);
                    dialog.listener = new DocDetailListener(DocListMoreActivity.this, docPath);
                    dialog.show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static, so the activity is passed in explicitly. The fourth label depends on whether the
     * folder has a stored password: with one, the menu offers unlock, otherwise lock.
     * FolderMenuListener receives the folder path to act on the chosen entry.
     */
    public static void showItemMenu(DocListMoreActivity activity,View view) {
        JSONObject jItem=(JSONObject)view.getTag();
        String jItemPath = null;
        try {
            jItemPath = jItem.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty stored password is treated as locked here and in every other password check
        // in this class.
        boolean isLock = !PrefsStore.getPassword(activity.mActivity, jItemPath).equals("");

        final ArrayList<String> values = new ArrayList<>();
        values.add(activity.getString(R.string.text_rename));
        values.add(activity.getString(R.string.btn_remove));
        values.add(activity.getString(R.string.text_move));
        values.add(activity.getString(isLock ? R.string.str_unlock : R.string.text_lock));
        values.add(activity.getString(R.string.export_all));
        values.add(activity.getString(R.string.export_all_folder));

        // The popup is placed at the centre point of the tapped view.
        Point pt = DocFileUtils.getViewCenter(view);
        ListPopupDialog dialog = new ListPopupDialog(activity, values, -1, pt.x, pt.y);
        dialog.selectListener = new FolderMenuListener(activity, jItemPath);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.prilaria.cam.scanner.R.layout.j);

        // Paired with FileHelper.release in onDestroy; adding another exit path must keep the two
        // balanced.
        FileHelper.init(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.fj).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.fh).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.c2).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.c0).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.bx).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.bz).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.c1).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.en).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.hw).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.doc_list_select_all).setOnClickListener(this);
        findViewById(com.prilaria.cam.scanner.R.id.by).setOnClickListener(this);

        // The list view is wired for three gestures: tap opens or toggles, long press starts
        // selection, and pull-to-refresh relists the folder.
        docListView = (DocListReloadListView)findViewById(com.prilaria.cam.scanner.R.id.x4);
        docListView.setMoreClickListner(moreClickListener);
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards against taps before the first listing has filled items.
                if (docListView.items == null || docListView.items.size() == 0)
                    return;

                try {
                    // items is indexed by the row id, not by the position.
                    JSONObject jItem = docListView.items.get((int) id);
                    if (jItem.getInt("is_folder") == 1) {   //跳转到目录
                        if (docListView.getEditMode())
                            return;

                        openFolder(DocListMoreActivity.this, jItem.getString("path"));
                    } else {
                        if (docListView.getEditMode()) {
                            // Flips the flag in place, for example selected 1 becomes 0. The row
                            // icon is then set from the new value and the bar counts are
                            // recomputed.
                            jItem.put("selected", jItem.getInt("selected") == 1 ? 0 : 1);
                            ((ImageView) view.findViewById(com.prilaria.cam.scanner.R.id.qn)).setImageResource(jItem.getInt("selected") == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                            refreshSelectionBar();
                        } else {
                            // Outside edit mode a document tap becomes a one-path selection, so
                            // the same password chain used by bulk actions gates opening it.
                            final String path = jItem.getString("path");
                            selectedPaths = new ArrayList<>();
                            selectedPaths.add(path);
                            checkPasswordsFrom(0, new OpenDocHandler(DocListMoreActivity.this, path));
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returns false while already editing, so a long press then does not start a
                // second selection.
                if (docListView.getEditMode())
                    return false;

                try {
                    // The row is marked selected before the folder check. A folder row returns
                    // early and never enters edit mode, while a document row switches the screen
                    // into edit mode with itself already ticked.
                    JSONObject jItem = docListView.items.get((int) id);
                    jItem.put("selected", 1);
                    if (jItem.getInt("is_folder") == 1)
                        return true;

                    setEditMode(true);
                    ((ImageView) view.findViewById(com.prilaria.cam.scanner.R.id.qn)).setImageResource(R.drawable.draw_check_radio_func_selected);
                    refreshSelectionBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture relists the current folder; the handler inside reloadList ends
                // the refresh animation.
                reloadList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        rootPath = DocFileUtils.getJsonDataPath("");
        // The starting folder is read from the shared data map under "open_list_path", so the
        // launching screen must store a String there before this activity starts.
        currentPath = (String)MainActivity.getSharedData(this).get("open_list_path");

        pathStack = new ArrayList<>();
        // Seeds the stack so back navigation stops at the starting folder, which need not be
        // rootPath.
        pathStack.add(currentPath);
        reloadList();

        // Sorted with the saved order right away. reloadList runs asynchronously, so its handler
        // sorts again once the new items arrive.
        SharedPreferences pref = getSharedPreferences("user_settings", Activity.MODE_PRIVATE);
        int order = pref.getInt("last_order", 0);
        sortDocs(order);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileHelper.release(this);
    }

    /**
     * vType picks the export: 1 shares a PDF list, 2 a zip of the files, and 3 a PDF zip that is
     * also given the folder path. Without VIP access, a VIP dialog is shown instead. Any other
     * vType collects the files but shares nothing.
     */
    public static void exportSelected(DocListMoreActivity activity,int vType) {
        if (!activity.hasVipAccess()) {
            activity.showVipDialog("VIP_FROM_EXPORT_ALL_FILES",activity.getString(R.string.upgrade_vip_normal_msg));

        }else{
            final ArrayList<String> srcFiles = new ArrayList<>();

            // collectFiles fills srcFiles from defaultPath, the folder whose menu was opened.
            activity.collectFiles(activity.defaultPath, srcFiles);

            if(vType == 2){
                activity.shareAsZip(srcFiles);
            }else if(vType == 1){
                activity.sharePdfList(srcFiles);
            }else if (vType == 3){
                activity.sharePdfZip(activity.defaultPath, srcFiles);
            }
        }
    }

    /**
     * The name field is prefilled with a fresh title from FileHelper.newDocTitle. enableSort is
     * handed unchanged to MergeNameListener, which also gets the dialog and the items to merge.
     */
    public static void showMergeNameDialog(DocListMoreActivity activity,List<JSONObject> items, final boolean enableSort) {
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addSelectedInput(activity.getString(R.string.input_hint_merge), FileHelper.newDocTitle(), 0, true);
        dialog.listener = new MergeNameListener(activity, dialog, items, enableSort);
        dialog.show();
    }


    public static void openFolder(DocListMoreActivity activity,String folderPath) {
        String password = PrefsStore.getPassword(activity, folderPath);

        // Builds the name shown in the prompt by stripping rootPath; the root itself shows as "/".
        String folderName = folderPath.replace(activity.rootPath, "");
        if (folderName.equals(""))
            folderName = "/";

        // A locked folder is not entered here: FolderPasswordListener gets the stored password,
        // the path and the dialog to compare against the typed input.
        if (!password.equals("")) {  //文件名需要验证密码
            DialogInputMore dialog = new DialogInputMore(activity);
            dialog.title = activity.getString(R.string.input_title_password_confirm);
            dialog.content = activity.getString(R.string.input_content_password_confirm).replace("%t", folderName);
            dialog.addInput(activity.getString(R.string.input_hint_password_confirm), "", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.listener = new FolderPasswordListener(activity, password, folderPath, dialog);
            dialog.show();
        } else {
            // Push, set currentPath, then reload, in that order, so the stack's last entry and the
            // listed folder stay the same.
            activity.pathStack.add(folderPath);
            activity.currentPath = folderPath;
            activity.reloadList();
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the platform result to EasyPermissions, which then calls onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 2 comes from openCamera and code 3 from openImageSelect. Both permissions are
        // checked again because the grant callback can report only some of the requested ones.
        if (requestCode == 2) {
            Logger.log("requestCode = ", requestCode);
            String[] permissions = {PermissionConstants.STORAGE, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(this.mActivity, permissions)) {
                // Replays the camera request with the values openCamera stored before asking.
                openCamera(pendingType, pendingPintu);
            }
        } else if (requestCode == 3) {
            Logger.log("requestCode = ", requestCode);
            String[] permissions = {PermissionConstants.STORAGE};
            if (EasyPermissions.hasPermissions(this.mActivity, permissions)) {
                openImageSelect();
            }
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.log("requestCode = ", requestCode);
        // Shows a message only for the first camera or storage permission in the denied list, then
        // returns, so at most one toast appears.
        if (perms != null && 0 < perms.size()) {
            for (String permission : perms) {
                if ("android.permission.CAMERA".equals(permission)) {
                    ToastUtils.showTip(this, "相机权限被拒绝，应用将无法拍照");
                    return;
                } else if (PermissionConstants.STORAGE.equals(permission)) {
                    ToastUtils.showTip(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 500 is the request code used when MergeSortActivity is started from onClick; its "data"
        // extra holds the merged items as JSON.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            String dataVal = data.getStringExtra("data");
            if (dataVal != null) {
                final List<JSONObject> items = new Gson().fromJson(dataVal, new TypeToken<List<JSONObject>>() {
                }.getType());

                // Edit mode is closed first so the list is back to normal behind the merge popup.
                setEditMode(false);
                showMergePopup(items);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen relists currentPath, so changes made in other activities
        // show up.
        reloadList();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, then climbs one folder, and closes the screen only at the
        // starting folder. For example, with stack [start, A, B] two presses list A and then
        // start, and a third press finishes.
        if (!docListView.getEditMode()) {
            if (pathStack.size() > 1) {
                pathStack.remove(pathStack.size() - 1);
                currentPath = pathStack.get(pathStack.size() - 1);
                reloadList();
                return;
            }
        } else {
            setEditMode(false);
            return;
        }

        super.onBackPressed();
    }

    /**
     * The ids are tested in separate if statements rather than else-if, so each click runs every
     * comparison, but only the branch whose id matches does anything.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back)
            onBackPressed();

        if (v.getId() == com.prilaria.cam.scanner.R.id.fj) {   //new folder
            // Non-VIP users may create a folder while DocListActivity.folderCount is at most
            // freeFolderLimit. With a limit of 3, a count of 3 still opens the dialog, while 4
            // shows the VIP dialog with the limit formatted into its message.
            if (UserResultData.isVip() || DocListActivity.folderCount <= AppConfig.freeFolderLimit) {
                final DialogInputMore dialog = new DialogInputMore(this);
                dialog.title = getString(R.string.input_title_new_folder);
                dialog.addInput(getString(R.string.input_hint_new_folder), "", 0);
                dialog.listener = new NewFolderListener(this, dialog);
                dialog.show();
            } else {
                showVipDialog("VIP_FROM_FOLDER",String.format(mActivity.getString(R.string.a_v_content_folder), AppConfig.freeFolderLimit));
            }
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.fh) { //排序
            ArrayList<String> values = new ArrayList<>();
            values.add(getString(R.string.alert_order_edit));
            values.add(getString(R.string.alert_order_edit2));
            values.add(getString(R.string.alert_order_create));
            values.add(getString(R.string.alert_order_create2));
            values.add(getString(R.string.alert_order_az));
            values.add(getString(R.string.alert_order_za));

            // The saved order from user_settings is passed with the six labels when the sort popup
            // is built.
            SharedPreferences pref = getSharedPreferences("user_settings", Activity.MODE_PRIVATE);
            int order = pref.getInt("last_order", 0);

            Point pt = DocFileUtils.getViewCenter(findViewById(com.prilaria.cam.scanner.R.id.fh));

            ListPopupDialog dialog = new ListPopupDialog(this, values, order, pt.x, pt.y);
            dialog.selectListener = new SortMenuListener(this);
            dialog.show();
        }

        if (v.getId() == R.id.btn_cancle)
            setEditMode(false);

        if (v.getId() == R.id.doc_list_select_all) {
            // Select-all sets every document row to the new state and leaves folders untouched,
            // then redraws the rows and recounts the bar.
            selectAll = !selectAll;
            ((ImageView) findViewById(com.prilaria.cam.scanner.R.id.r8)).setImageResource(selectAll ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);

            try {
                for (JSONObject jItem : docListView.items) {
                    if (jItem.getInt("is_folder") == 0) {
                        jItem.put("selected", selectAll ? 1 : 0);
                    }
                }
                docListView.adapter.notifyDataSetChanged();
                refreshSelectionBar();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.c2) {
            // The lock, delete, move and export actions share one pattern: create the action's
            // Handler, capture the selected paths, then run the password chain, which sends
            // message 1 only after every locked path is unlocked.
            LockHandler handler = new LockHandler(this, "");
            selectedPaths = getSelectedPaths();
            checkPasswordsFrom(0, handler);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.c0) {
            DeleteHandler handler = new DeleteHandler(this);
            selectedPaths=getSelectedPaths();
            checkPasswordsFrom(0,handler);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.bx) {
            MoveHandler handler = new MoveHandler(this);
            selectedPaths = getSelectedPaths();
            checkPasswordsFrom(0, handler);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.bz) {
            ExportHandler handler = new ExportHandler(this);
            selectedPaths = getSelectedPaths();
            checkPasswordsFrom(0, handler);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.c1) {
            // The quota check and password chain for processing live in processSelectedFiles.
            processSelectedFiles();
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.en) {
            // Camera type 2 with pinTu 0, so no "pintu" key is put into the camera format.
            openCamera(2, 0);
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.hw) {
            openImageSelect();
        }

        if (v.getId() == com.prilaria.cam.scanner.R.id.by) {        //排序
            // Only selected document rows are sent. The "type" extra of 2 and request code 500
            // match the checks in onActivityResult and onMergeEvent.
            Intent intent = new Intent(this, MergeSortActivity.class);

            List<JSONObject> items = new ArrayList<>();

            try {
                for (JSONObject jItem : docListView.items) {
                    if (jItem.getInt("is_folder") == 0) {
                        if (jItem.getInt("selected") == 1)
                            items.add(jItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("data", new Gson().toJson(items));
            intent.putExtra("type", 2);

            startActivityForResult(intent, 500);
        }



    }

    public final void openCamera(int type, int pinTu) {
        // Without camera and storage permissions, the request is started with code 2 and type and
        // pinTu are saved, so onPermissionsGranted can call this method again with the same
        // values.
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", PermissionConstants.STORAGE)) {
            PermissionHelper.requestPermission(this, 2);
            pendingType = type;
            pendingPintu = pinTu;
            return;
        }

        try {
            // The format JSON is passed through the shared data map as "camera_format" before
            // CameraActivity starts. For example, type 2 with pinTu 0 gives id 0, type 2 and more
            // 0, with no pintu key.
            JSONObject jFormat = new JSONObject();
            jFormat.put("id", 0);
            jFormat.put("type", type);
            jFormat.put("more", 0);
            if (pinTu > 0)
                jFormat.put("pintu", pinTu);

            MainActivity.getSharedData(this).put("camera_format", jFormat);

            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void openImageSelect() {
        // Storage permission is requested with code 3, and onPermissionsGranted reopens the picker
        // after the grant.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE)) {
            PermissionHelper.requestStoragePermission(mActivity, 3);
            return;
        }

        startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
    }

    public final void sortDocs(int order) {
        // The order is saved before sorting so reloadList's handler reuses it. Orders 0 to 3 sort
        // date_edit with orderType 0 to 3. Order 4 sorts title with orderType 0, and order 5 sorts
        // title with orderType 1. For example, order 5 gives sortKey "title" and orderType 1. Any
        // other value falls back to date_edit with orderType 0.
        PrefsStore.putInt2(this, order, "last_order");

        int index = order == 1 ? 1 : 0;
        if (order == 2)
            index = 2;
        if (order == 3)
            index = 3;

        String field;
        if (order == 4) {
            field = "title";
            index = 0;
        } else {
            field = "date_edit";
        }

        if (order == 5) {
            field = "title";
            index = 1;
        }
        DocComparator comparator = new DocComparator();
        comparator.orderType = index;
        comparator.sortKey = field;

        // A comparator failure is only printed; the adapter is still notified, so the list shows
        // whatever order was reached.
        try {
            Collections.sort(docListView.items, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        docListView.adapter.notifyDataSetChanged();
    }

    public final void reloadList() {
        // new Handler() binds to the calling thread's looper. The calls shown here come from UI
        // callbacks, so handleMessage redraws, re-sorts and ends the refresh on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                docListView.adapter.notifyDataSetChanged();

                int order = PrefsStore.getInt2(DocListMoreActivity.this, "last_order");
                sortDocs(order);

                docListView.onRefreshComplete();
            }
        };

        new Thread() {
            @Override
            public void run() {
                super.run();

                // Publishes the listed folder as "doc_save_path" in the shared data map before the
                // listing is read.
                MainActivity.getSharedData(DocListMoreActivity.this).put("doc_save_path", currentPath);

                // The title is currentPath relative to rootPath; listing rootPath itself gives
                // "/".
                String title = currentPath.replace(rootPath, "");
                if (title.equals(""))
                    title = "/";
                final String titleF = title;

                final JSONArray docs = DocFileUtils.listDocuments(DocListMoreActivity.this, currentPath);
                // With no listing, items and the title are left as they were; the handler still
                // ends the pull-to-refresh.
                if (docs == null) {
                    handler.sendEmptyMessage(0);
                    return;
                }

                // items is replaced on the UI thread because the adapter reads it there; the
                // worker thread only produces the JSONArray.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Items are cleared before refilling. If an entry fails to parse, a toast
                        // prefixed "101:" shows the error and items keep the entries added before
                        // it.
                        docListView.items.clear();
                        ((TextView) findViewById(R.id.text_title)).setText(titleF);
                        docListView.adapter.notifyDataSetChanged();

                        try {
                            for (int i = 0; i < docs.length(); i++) {
                                docListView.items.add(docs.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            ToastUtils.showMessage(DocListMoreActivity.this, "101:" + e.getMessage());
                            e.printStackTrace();
                        }

                        // Sent after items are filled so the handler's sort sees the new rows.
                        handler.sendEmptyMessage(0);
                    }
                });

            }
        }.start();
    }

    /**
     * Outside edit mode this returns only defaultPath, the row whose more button was tapped last.
     * In edit mode it returns every document row flagged selected, in list order, and folders are
     * never included.
     */
    public final List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();

        if (!docListView.getEditMode()) {
            paths.add(defaultPath);
        } else {
            try {
                for (JSONObject jItem : docListView.items) {
                    if (jItem.getInt("is_folder") == 0 && jItem.getInt("selected") == 1) {
                        paths.add(jItem.getString("path"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return paths;
    }

    /**
     * Walks selectedPaths recursively from passwordIndex. An unlocked path moves straight on, and
     * a locked one waits for its dialog. After the last index, message 1 goes to the handler. For
     * example, [a locked, b unlocked] prompts for a; the correct entry calls this with index 1,
     * and b then sends the message at once.
     */
    public final void checkPasswordsFrom(final int passwordIndex, final Handler handler) {
        final String path = selectedPaths.get(passwordIndex);
        final String pass = PrefsStore.getPassword(this, path);

        if (!pass.equals("")) {
            final DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.input_title_password_confirm);
            dialog.content = getString(R.string.input_content_password_confirm).replace("%t", DocFileUtils.lastSegment(path));
            // The password field masks input; its text comes back as the first element of
            // contents.
            dialog.addInput(getString(R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.listener = new DialogInputMore.OnInputListener() {
                @Override
                public void onInput(ArrayList contents) {

                    // A wrong password shows a toast and keeps the dialog open for another try, so
                    // the chain pauses at this path until the right password is entered.
                    if (contents.get(0).equals(pass)) {
                        if (passwordIndex == selectedPaths.size() - 1)
                            handler.sendEmptyMessage(1);
                        else
                            checkPasswordsFrom(passwordIndex + 1, handler);

                        // Dismissed after the next step has started, which may already have shown
                        // the next path's dialog.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DocListMoreActivity.this, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            dialog.show();
        } else {
            if (passwordIndex == selectedPaths.size() - 1)
                handler.sendEmptyMessage(1);
            else
                checkPasswordsFrom(passwordIndex + 1, handler);
        }
    }

    public final void processSelectedFiles() {
        // The daily text quota is checked only when limitEnabled is set. Processing starts only after
        // every selected password passes.
        if (AppConfig.limitEnabled && !checkTextVip()) {
            return;
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Runs only after every selected path passes, then shows the loading view and
                // starts ProcessThread, which reports to ProcessDoneHandler.
                showLoading();

                new ProcessThread(DocListMoreActivity.this, new ProcessDoneHandler(DocListMoreActivity.this)).start();
            }
        };

        selectedPaths = getSelectedPaths();
        checkPasswordsFrom(0, handler);
    }

    public final void setEditMode(boolean enable) {
        // Switches the list's mode, shows two views and hides a third. Nothing here clears the
        // selected flags or selectAll when leaving edit mode.
        docListView.setEditMode(enable);

        findViewById(com.prilaria.cam.scanner.R.id.a_d).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(com.prilaria.cam.scanner.R.id.c4).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(com.prilaria.cam.scanner.R.id.bw).setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    public final void refreshSelectionBar() {
        // Counts selected documents and how many of them are locked, then updates the count text,
        // the lock or unlock label and whether the actions are usable.
        int total = 0;
        int locks = 0;
        try {
            for (JSONObject jItem : docListView.items) {
                if (jItem.getInt("is_folder") == 0 && jItem.getInt("selected") == 1) {
                    total++;
                    if (!PrefsStore.getPassword(this, jItem.getString("path")).equals(""))
                        locks++;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        String title = getString(R.string.image_to_text_select);
        // The count replaces "%t" in the template; three selected files put "3" there.
        title = title.replace("%t", total + "");
        ((TextView) findViewById(com.prilaria.cam.scanner.R.id.a8y)).setText(title);

        //加锁按钮显示加锁还是解锁
        ((TextView) findViewById(com.prilaria.cam.scanner.R.id.c4).findViewById(com.prilaria.cam.scanner.R.id.abc)).setText(locks > 0 ? R.string.str_unlock : R.string.text_lock);


        // With nothing selected, the action group is dimmed to 0.3 alpha and its child views are
        // disabled; any selection restores full alpha and enables them.
        findViewById(com.prilaria.cam.scanner.R.id.c4).setAlpha(total > 0 ? 1f : 0.3f);
        DocFileUtils.setViewsEnabled((ViewGroup) findViewById(com.prilaria.cam.scanner.R.id.c4), total > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeEvent(MergeEvent event) {
        // Accepts only events carrying items with type 2, the type the merge sort screen is
        // started with here, and then follows the same steps as onActivityResult.
        if (event.items != null && event.type == 2) {
            setEditMode(false);
            showMergePopup(event.items);
        }
    }

    /**
     * Opens a bottom popup with three handlers: one only closes it, and the other two close it and
     * ask for the merged document's name, with enableSort false or true.
     */
    public final void showMergePopup( final List<JSONObject> items) {
        MergePopup popup = new MergePopup(this);
        popup.options.gravity = Gravity.BOTTOM;
        // This handler only dismisses the popup.
        popup.findView(com.prilaria.cam.scanner.R.id.aad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        popup.findView(com.prilaria.cam.scanner.R.id.aaa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Opens the name dialog with enableSort false.
                showMergeNameDialog(DocListMoreActivity.this,items, false);
            }
        });


        popup.findView(com.prilaria.cam.scanner.R.id.aab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Same name dialog, but MergeNameListener is given enableSort true.
                showMergeNameDialog(DocListMoreActivity.this,items, true);
            }
        });

        popup.showPopup();
    }
}
