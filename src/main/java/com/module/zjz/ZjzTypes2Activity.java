/*
 * Lists every size by type, with a keyword filter. onCreate wires the search box to
 * AllTypesSearchWatcher and the clear button, then shows loading and starts AllTypesLoadThread,
 * both given this activity. refreshList is a static method given the activity; each time it runs,
 * it rebuilds the tab list and the pager from the full typeList and the current keyword.
 */
package com.module.zjz;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.AllTypesAdapter;
import app.ui.AllTypesLoadThread;
import app.ui.AllTypesSearchWatcher;

import com.module.zjz.bean.ZjzItemBean;
import com.module.zjz.bean.ZjzType2Bean;
import com.obmeren.publicklib.model.PubBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** All ID-photo sizes (formatdata_all.json) in tabs, filtered by a keyword in their names. */
public class ZjzTypes2Activity extends PubBaseActivity {
    public ViewPager2 viewPager;
    public List<ZjzType2Bean> typeList;
    public String keyword = "";
    public View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_types2);
        viewPager = findViewById(R.id.zjz_pager);
        clearButton = findViewById(R.id.zjz_clear);
        final EditText input = findViewById(R.id.zjz_keyword);
        input.addTextChangedListener(new AllTypesSearchWatcher(this));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the same TextWatcher as typing does, so the filter
                // resets by the same path.
                input.setText("");
            }
        });
        showLoading();
        new AllTypesLoadThread(this).start();
    }

    /** One tab and one page per type that has sizes whose name holds the keyword, with just those sizes. */
    public static void refreshList(ZjzTypes2Activity act) {
        // Until the load has set typeList, a refresh does nothing.
        if (act.typeList == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        List<ZjzType2Bean> shown = new ArrayList<>();
        for (ZjzType2Bean type : act.typeList) {
            // A filtered copy is built per type and typeList is never changed, so a shorter
            // keyword can bring back sizes that were hidden.
            ZjzType2Bean match = new ZjzType2Bean();
            match.name = type.name;
            match.list = new ArrayList<>();
            for (ZjzItemBean item : type.list) {
                // contains is case-sensitive, and an empty keyword matches every name, so all
                // types with any sizes show.
                if (item.p_name.contains(act.keyword)) {
                    match.list.add(item);
                }
            }
            // Types with no match are dropped from both the tab names and the pages together, so
            // tab i and page i stay the same type.
            if (!match.list.isEmpty()) {
                names.add(match.name);
                shown.add(match);
            }
        }
        ((RecyclerView) act.findViewById(R.id.zjz_tabs)).setAdapter(new AllTypesAdapter(act, R.layout.item_zjz_tab, names));
        act.viewPager.setAdapter(new ZjzPagesAdapter(act, shown));
    }
}
