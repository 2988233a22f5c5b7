package com.kuaishou.view.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;

/**
 * 主界面：首页、订单、我的三个标签
 */
public class MainTableMenu extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_table);
        KSApplication.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        KSApplication.getInstance().exit(this);
    }
}
