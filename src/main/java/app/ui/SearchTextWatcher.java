/*
 * Filters the search screen's items on every text change and switches between the history panel
 * and the results panel. An empty query shows the saved history and hides results; any other text
 * hides history and shows results. The keyword and the matches are then handed to the results
 * adapter.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.module.zjz.ZjzSearchActivity;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

public final class SearchTextWatcher implements TextWatcher {
    public final ZjzSearchActivity activity;

    public SearchTextWatcher(ZjzSearchActivity activity) {
        this.activity = activity;
    }

    // 实时搜索
    @Override
    public final void afterTextChanged(Editable s) {
        String searchKey = s.toString();
        int limit = ZjzSearchActivity.DEFAULT_TYPE;
        ZjzSearchActivity act = activity;

        // 切换显示模式
        if (TextUtils.isEmpty(searchKey)) {
            act.hotLayout.setVisibility(View.VISIBLE);
            act.resultLayout.setVisibility(View.GONE);
            // History is reloaded each time the box becomes empty; a null result keeps whatever
            // the adapter already holds.
            List historyList = HistoryStore.getHistory(act.mActivity);
            if (historyList != null) {
                act.hotAdapter.data = historyList;
                act.hotAdapter.notifyDataSetChanged();
            }
        } else {
            act.hotLayout.setVisibility(View.GONE);
            act.resultLayout.setVisibility(View.VISIBLE);
        }

        // 筛选搜索结果
        ArrayList<ZjzItemBean> results = new ArrayList<>();
        if (act.items != null) {
            for (ZjzItemBean item : act.items) {
                // contains is a case-sensitive substring test, e.g. key "Pass" does not match
                // "passport".
                if (item.p_name.contains(searchKey)) {
                    results.add(item);
                }
            }
        }

        // 更新列表
        act.searchAdapter.keyword = searchKey;
        act.searchAdapter.data = results;
        act.searchAdapter.notifyDataSetChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
