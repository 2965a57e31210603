/*
 * Turns the JSON update response into an UpdateEntity by reading it as AppVersion and comparing it
 * with the installed version code. isAsyncParser returns false, and both parseJson overloads run
 * the same synchronous parse; the callback form only passes the result on.
 */
package com.obmeren.channel.update;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xuexiang.xupdate.entity.UpdateEntity;

import updatecallback.ParseCallback;

import updateparser.UpdateParser;

public class CustomUpdateParser implements UpdateParser {


    private Context context;

    public CustomUpdateParser(Context ctx) {
        context = ctx;
    }

    @Override
    public boolean isAsyncParser() {
        return false;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        return getParseResult(json);
    }

    @Override
    public void parseJson(String json, @NonNull ParseCallback callback) throws Exception {
        callback.onParseResult(getParseResult(json));
    }

    /**
     * An update exists only when version_code is strictly greater than the installed code: 15
     * against 14 gives true, 14 against 14 gives false. Size is always 0. Null is returned when
     * Gson produces no object, as it does for empty input.
     */
    private UpdateEntity getParseResult(String json) {
        AppVersion upgradeEntity = new Gson().fromJson(json, AppVersion.class);
        if (upgradeEntity != null) {
            return new UpdateEntity()
                    .setHasUpdate(upgradeEntity.version_code > getVersionCode(context))
                    .setForce(upgradeEntity.isForceUploadVersion(getVersionCode(context)))
                    .setVersionCode(upgradeEntity.version_code)
                    .setVersionName(upgradeEntity.version_name)
                    .setUpdateContent(upgradeEntity.msg)
                    .setDownloadType(upgradeEntity.type)
                    .setDownloadUrl(upgradeEntity.url)
                    .setSize(0);

        }
        return null;
    }

    /**
     * 获取应用程序的版本号
     */
    public static int getVersionCode(Context context) {
        // If the package lookup fails, this returns 0, so any positive server code then counts as
        // newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
