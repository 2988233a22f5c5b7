/*
 * Pull-to-refresh handler for the product list, in both directions. Pulling down reloads products
 * through the activity's loadProducts, using its current selectedBrand, selectedModel and
 * selectedType fields. Pulling up loads nothing and only shows a toast with the literal text
 * onPullUpToRefresh.
 */
package com.kuaishou.view.activity;

import android.widget.ListView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.pulltorefresh.library.PullToRefreshBase;

class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FixHomeProductChangeActivity activity;

    ProductRefreshListener(FixHomeProductChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
        this.activity.loadProducts(this.activity.selectedBrand, this.activity.selectedModel, this.activity.selectedType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        KSApplication.getInstance().showToast("onPullUpToRefresh");
    }
}
