/*
 * Callback contract for receiving a BDLocation fix or a MapLatLong point.
 */
package com.kuaishou.callback;

import com.baidu.location.BDLocation;
import com.kuaishou.model.MapLatLong;

public interface LocationCallback {
    public void onReceiveLocation(BDLocation location);
    
    public void onReceiveMapLatLong(MapLatLong mapLatLong);
}
