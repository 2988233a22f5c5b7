/*
 * Holds a latitude/longitude pair with a tag naming the coordinate system it came from.
 * coordinateToBaidu converts the pair into a Baidu LatLng through the Baidu map SDK's
 * CoordinateConverter. Only the GPS and other-map tags trigger a conversion; every other tag
 * returns the pair unchanged.
 */
package com.kuaishou.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.Serializable;

/**
 * 经纬度封装
 */
public class MapLatLong implements Serializable {

	public static final int TYPE_DEFAULT = 15;
	public static final int TYPE_FROM_GPS = 16;
	public static final int TYPE_FROM_NET = 17;
	public static final int TYPE_FROM_BAIDU = 18;
	public static final int TYPE_FROM_OTHER_MAP = 19;
	private static final long serialVersionUID = 10001L;

	public int locType = TYPE_FROM_GPS;

	public double latitude = 0;
	public double longitude = 0;

	public MapLatLong(double latitude, double longitude, int locType) {

		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	/**
	 * 各个地图转换为百度坐标系
	 * @return 百度坐标系统
	 */
	public LatLng coordinateToBaidu() {

		LatLng baiduLatLng = null;

		// For example, locType TYPE_FROM_BAIDU with (39.9, 116.4) skips conversion and yields
		// LatLng(39.9, 116.4).
		switch (locType) {

		case TYPE_FROM_GPS: // 定位 -> WGS84 -> 专用百度坐标
			LatLng sourceLatLng = new LatLng(latitude, longitude);
			baiduLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(sourceLatLng).convert();
			break;
		case TYPE_FROM_OTHER_MAP:
			LatLng gcj02 = new LatLng(latitude, longitude);
			baiduLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(gcj02).convert();
			break;
		case TYPE_FROM_BAIDU:
			break;
		default:
			break;
		}

		// Also covers a conversion that returns null, falling back to the raw pair.
		if (baiduLatLng == null) {
			baiduLatLng = new LatLng(this.latitude, this.longitude);
		}
		return baiduLatLng;
	}

	@Override
	public String toString() {
		return "MapLatLong [locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}

}
