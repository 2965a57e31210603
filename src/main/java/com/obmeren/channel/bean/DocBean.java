/*
 * Describes one document or folder entry that is stored as JSON through Gson, and provides static
 * helpers that turn path strings into titles and relative paths. The constructor starts each list
 * and the filter map empty so pages can be added without null checks. getDocFolderBean builds a
 * folder entry: it takes the title from the last path segment and the id from getIdWithUserId. The
 * path helpers either remove a base directory or split on fixed marker segments.
 */
package com.obmeren.channel.bean;

import app.api.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocBean {
    public String id;
    public int type;
    public String filePath;
    public String path;
    //文档名称
    public String title;
    //是否是文件夹
    public int isFolder;
    //当前文档中页面的释放文件的绝对路径集合
    public List<String> img;//当前文档的图片路径
    //当前文档中页面进行编辑后的释放文件的绝对路径集合
    public List<String> imgEdit;//编辑后的修改路径


    //云文档
    public List<String> imgCloud;//当前文档云图片路径
    public List<String> imgEditCloud;//编辑后的修改路径云图片路径

    public Object text;//文本
    public HashMap<String, Integer> filter;//滤镜效果
    public List<String> word;
    public long dateCreate;
    public long dateEdit;
    public Long time;
    public Long delTime;

    /**
     * id and title start as empty strings, while type, isFolder and both dates start at 0. time
     * and delTime stay null until they are set.
     */
    public DocBean() {
        imgEdit = new ArrayList<>();//编辑后的修改路径
        img = new ArrayList<>();
        word = new ArrayList<>();
        id = "";
        title = "";
        isFolder = 0;
        imgCloud = new ArrayList<>();
        imgEditCloud = new ArrayList<>();
        filter = new HashMap<>();
    }

    public static String toJson(DocBean data) {
        return new Gson().toJson(data);
    }

    public static DocBean getData(String json) {
        return new Gson().fromJson(json, DocBean.class);
    }


    /**
     * Only isFolder, title, filePath, id and dateCreate are set, and dateEdit stays 0. For
     * example, "/a/b/Notes" gives the title "Notes".
     */
    public static DocBean getDocFolderBean(Context ctx, String filePath) {
        DocBean docBean = new DocBean();
        docBean.isFolder = 1;
        docBean.title = getTitle(filePath);
        docBean.filePath = filePath;
        docBean.id = getIdWithUserId(ctx);
        docBean.dateCreate = System.currentTimeMillis();
        return docBean;
    }

    /**
     * id根据当前用户id和时间戳生成
     */
    public static String getIdWithUserId(Context ctx) {
        // For a stored user id of 42, the id is "42_" followed by the current time in
        // milliseconds.
        return PrefsStore.getInt2(ctx, "userid") + "_" + System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Only some of the fields are printed; title, img, imgEdit and imgEditCloud are left out.
        return "DocBean{" +
                "id=" + id +
                ", type=" + type +
                ", filePath='" + filePath + '\'' +
                ", imgCloud=" + imgCloud +
                ", text=" + text +
                ", filter=" + filter +
                ", word=" + word +
                ", dateCreate=" + dateCreate +
                ", dateEdit=" + dateEdit +
                '}';
    }

    /**
     * A null or empty path is returned unchanged. Otherwise the result is the text after the last
     * separator: "dir/sub/report.pdf" gives "report.pdf", and a path with no separator is returned
     * whole.
     */
    public static String getTitle(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String title = path;
        int lastIndexOf = path.lastIndexOf(File.separator);
        if (lastIndexOf != -1) {
            title = path.substring(lastIndexOf + 1);
        }
        return title;
    }

    /**
     * 文件所在文件夹
     */
    public static String getParentPath(String path) {
        // Keeps everything before the last "/", so "/a/b/c" gives "/a/b". Callers must pass a path
        // that contains a slash, or substring receives -1.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * Every occurrence of respath is removed, not just a leading one. For example,
     * "/root/docs/a.json" with "/root/" gives "docs/a.json".
     */
    public static String getPathNoRe(String path, String respath) {
        if (path == null) {
            return "";
        }
        return path.replace(respath, "");
    }

    public static String getPathRe(String path) {
        if (path == null) {
            return "";
        }
        // split[1] is the text between the first and second marker. "x/jsonData/data/doc1/p.jpg"
        // gives "doc1/p.jpg", and a path without the marker is returned as is.
        String[] split = path.split("jsonData/data/");
        if (split.length > 1) {
            return split[1];
        }
        return path;
    }

    public static String getPathDoc(String path) {
        if (path == null) {
            return "";
        }
        // The path must contain the marker, because otherwise split returns one element and index
        // 1 does not exist.
        return path.split("recycleData/recycle/")[1];
    }


}
