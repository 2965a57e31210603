/*
 * Holds the update details read from the server JSON and decides whether the running build must
 * update. isForceUploadVersion returns true when force is set. Otherwise it compares the current
 * version code, as text, with force_upload_version, which holds one code or a comma-separated
 * list.
 */
package com.obmeren.channel.update;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import logging.Logger;

public class AppVersion {
    public String type;
    public String url;

    //最新的版本号
    public String version_name;
    public int version_code;
    public String msg;
    public String title;
    //是否强制更新
    public boolean force;
    //强制更新版本
    public String force_upload_version;


    public boolean isForceUploadVersion(int currentVersion) {
        boolean flag = false;
        if (force) {
            flag = true;
        } else {
            if (TextUtils.isEmpty(force_upload_version)) {
                flag = false;
            } else {
                // Entries are matched as exact strings. "10,12" with a current code of 12 gives
                // true, but "10, 12" would not match 12 because of the space.
                int indexOf = force_upload_version.indexOf(',');
                if (indexOf == -1) {
                    flag = String.valueOf(currentVersion).equals(force_upload_version);
                } else {
                    List<String> vArr = Arrays.asList(force_upload_version.split(","));
                    Logger.d("force = " + force + ", force_upload_version = " + force_upload_version + ", vArr=" + vArr + ", currentVersion= " + currentVersion);
                    flag = vArr.contains(String.valueOf(currentVersion));
                }
            }
        }

        return flag;
    }

}
