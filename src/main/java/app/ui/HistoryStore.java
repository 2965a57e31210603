/*
 * Reads the list from prefs under zjz_history. On add, it rewrites the list with the new item
 * first, any older entries with the same p_name removed and at most MAX entries kept.
 */
package app.ui;

import android.content.Context;

import app.api.PrefsStore;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The ID-photo sizes opened lately, newest first, kept in prefs as JSON. */
public final class HistoryStore {
    static final String KEY = "zjz_history";
    /**
     * Upper bound on stored entries; older ones past it are dropped on the next add.
     */
    static final int MAX = 10;

    public static List<ZjzItemBean> getHistory(Context context) {
        List<ZjzItemBean> list = new Gson().fromJson(PrefsStore.getString2(context, KEY), new ItemListToken().getType());
        // A null parse result becomes an empty mutable list, so callers and add can always iterate
        // and insert.
        return list == null ? new ArrayList<ZjzItemBean>() : list;
    }

    /** Puts the size first, once. */
    public static void add(Context context, ZjzItemBean item) {
        List<ZjzItemBean> list = getHistory(context);
        // Removes every stored entry whose p_name matches, so repeated opens never leave
        // duplicates.
        for (Iterator<ZjzItemBean> it = list.iterator(); it.hasNext(); ) {
            if (it.next().p_name.equals(item.p_name)) {
                it.remove();
            }
        }
        list.add(0, item);
        // Example: with 10 stored entries and a new name, the list grows to 11 and subList(0, 10)
        // keeps the newest 10, dropping the oldest.
        PrefsStore.putString2(context, KEY, new Gson().toJson(list.subList(0, Math.min(MAX, list.size()))));
    }
}
