/*
 * Setup hooks an implementer provides: layout id, view setup, data loading.
 */
package com.kuaishou.callback;

public interface MapStateListener {
    
    public void initData();
    
    public void initView();
    
    public int getLayoutId();
    
}
