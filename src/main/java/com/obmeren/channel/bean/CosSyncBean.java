/*
 * Holds one version of the document list for cloud sync, with live and deleted documents kept in
 * separate lists that both start empty. sortList orders only the live list by edit time, and
 * getJsonString serializes the whole bean with Gson, all three fields included.
 */
package com.obmeren.channel.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The cloud copy of the document list: the documents, the ones in the recycle bin, and the
 * list's version.
 */
public class CosSyncBean {
    public long docVersion;
    public List<DocBean> docList;
    public List<DocBean> delDocList;

    public CosSyncBean(long docVersion) {
        this.docVersion = docVersion;
        this.docList = new ArrayList<>();
        this.delDocList = new ArrayList<>();
    }

    /** Newest edit first. */
    public void sortList() {
        if (docList == null) return;
        Collections.sort(docList, new Comparator<DocBean>() {
            @Override
            public int compare(DocBean a, DocBean b) {
                // The arguments are reversed so that a larger dateEdit sorts first; Long.compare
                // cannot overflow the way a subtraction of two longs can.
                return Long.compare(b.dateEdit, a.dateEdit);
            }
        });
    }

    public static String getJsonString(CosSyncBean bean) {
        return new Gson().toJson(bean);
    }
}
