/*
 * Hosts three tab fragments in main_fl_content and switches between them with showTab. showTab
 * hides the current fragment and shows, or on first use adds, the chosen one in a single
 * transaction. current and the tab views' selected state track which tab is visible, and the back
 * key exits through the application.
 */
package com.kuaishou.view.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.view.base.HomeFragment;
import com.kuaishou.view.base.MineFragment;
import com.kuaishou.view.base.OrderFragment;

/**
 * 主界面：首页、订单、我的三个标签
 */
public class MainTableMenu extends FragmentActivity implements View.OnClickListener {

    private final Fragment[] fragments = {new HomeFragment(), new OrderFragment(), new MineFragment()};

    private View[] tabs;

    /**
     * Stays -1 until the first showTab, so that first call has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_table);
        tabs = new View[]{findViewById(R.id.main_tv_home), findViewById(R.id.main_tv_order),
                findViewById(R.id.main_tv_mine)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
        KSApplication.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against the tab array; its position in the array is the
        // fragment index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * 显示第 index 个标签页，第一次显示时才加入
     */
    private void showTab(int index) {
        // Reselecting the visible tab does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        // Each fragment is added once and afterwards only hidden and shown, so it keeps its views
        // and state across tab switches.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_fl_content, fragments[index]);
        }
        transaction.commit();
        tabs[index].setSelected(true);
        current = index;
    }

    @Override
    public void onBackPressed() {
        KSApplication.getInstance().exit(this);
    }
}
