/*
 * Runs a fresh search on every edit by copying the field's whole text into the activity's keyword
 * and refreshing the list. The other two TextWatcher callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.module.zjz.ZjzTypes2Activity;

public final class AllTypesSearchWatcher implements TextWatcher {
    public final ZjzTypes2Activity activity;

    public AllTypesSearchWatcher(ZjzTypes2Activity activity) {
        this.activity = activity;
    }

    // 实时搜索
    @Override
    public final void afterTextChanged(Editable s) {
        // The whole current text is used, not the changed range; an emptied field gives an empty
        // keyword, which also hides the clear button below.
        String searchKey = s.toString();
        // keyword must be set before refreshList so the list filters by the new text. The clear
        // button shows only while text is present.
        activity.keyword = searchKey;
        ZjzTypes2Activity.refreshList(activity);
        activity.clearButton.setVisibility(TextUtils.isEmpty(activity.keyword) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
