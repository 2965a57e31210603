/*
 * Holds the file list and file type carried in a mini-program reply; getBean fills it from JSON
 * with Gson by matching the field names files and fileType.
 */
package com.prilaria.cam.scanner;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class WxBean {

    public List<WxFile> files;
    public int fileType;

    public WxBean(int fileType, List<WxFile> files) {
        this.fileType = fileType;
        this.files = files;
    }

    public static class WxFile implements Serializable {
        public String name;
        public String savePath;
        public String fileUrl;

        @Override
        public String toString() {
            return "WxFile{" +
                    "name='" + name + '\'' +
                    ", savePath='" + savePath + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    '}';
        }
    }

    public static WxBean getBean(String json) {
        // A new Gson is built on each call, and a null json string yields null.
        return new Gson().fromJson(json, WxBean.class);
    }
}
