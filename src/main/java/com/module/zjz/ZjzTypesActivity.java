/*
 * Shows the common sizes as tabs over a pager, with buttons leading to the search and to the full
 * list. The types come in through TypesLoadThread, started after showLoading and given this
 * activity. refreshList reads types without a null check, so it must run only once that field is
 * set. It builds one tab name and one page per type, in the same order.
 */
package com.module.zjz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.TypesAdapter;
import app.ui.TypesLoadThread;

import com.module.zjz.bean.ZjzType2Bean;
import com.obmeren.publicklib.model.PubBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ID photo, the entry of its screens (started by intent): the common sizes (zjztypes.json) in tabs.
 * The search and the list of all sizes open from here.
 */
public class ZjzTypesActivity extends PubBaseActivity {
    public ViewPager2 viewPager;
    public List<ZjzType2Bean> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_types);
        viewPager = findViewById(R.id.zjz_pager);
        findViewById(R.id.zjz_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZjzTypesActivity.this, ZjzSearchActivity.class));
            }
        });
        findViewById(R.id.zjz_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZjzTypesActivity.this, ZjzTypes2Activity.class));
            }
        });
        showLoading();
        // The load runs on its own thread; the tabs and pager stay empty until refreshList runs.
        new TypesLoadThread(this).start();
    }

    /** One tab and one page of sizes per type. */
    public static void refreshList(ZjzTypesActivity act) {
        ArrayList<String> names = new ArrayList<>();
        for (ZjzType2Bean type : act.types) {
            names.add(type.name);
        }
        ((RecyclerView) act.findViewById(R.id.zjz_tabs)).setAdapter(new TypesAdapter(act, R.layout.item_zjz_tab, names));
        // The pager gets the same list the tab names came from, so tab i and page i always show
        // the same type.
        act.viewPager.setAdapter(new ZjzPagesAdapter(act, act.types));
    }
}
