/*
 * Static helpers that read the saved car and the last location from the cache, start a one-shot
 * location request that ends in a map chooser, show a share picker, and rearrange the activity
 * stack after a payment. The car is found in two steps: a user preference holds the cache key, and
 * CarCache holds the object under that key. openMapChooser hands a ShowMapCallback to
 * locateCurrent, and the LocationHelper created there calls it back later. onPaySuccess reads and
 * rewrites the shared AppConstants.PAY_CODE_A and PAY_CODE_B, so the caller must set them before
 * the call.
 */
package com.kuaishou.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.kuaishou.dialog.DialogFactory;
import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.LocationCallback;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.MapLatLong;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.view.common.dialog.ButtonListDialog;
import com.kuaishou.view.activity.FixHomeActivity;
import com.kuaishou.view.activity.FixHomeOrderConfirmActivity;
import com.kuaishou.view.activity.FixHomeOrderDetailsActivity;
import com.kuaishou.view.activity.FixHomeShopDetailActivity;
import com.kuaishou.view.activity.FixPayActivity;
import com.kuaishou.view.activity.FixShopActivity;
import com.kuaishou.view.activity.FixShopHomeActivity;
import com.kuaishou.view.activity.HomeWashActivity;
import com.kuaishou.view.activity.HomeWashOrderActivity;
import com.kuaishou.view.activity.MapShopActivity;
import com.kuaishou.view.activity.OrderStatusActivity;
import com.kuaishou.view.activity.PayActivity;
import com.kuaishou.view.activity.ShopInfoActivity;
import com.kuaishou.view.activity.WashCarActivity;
import com.kuaishou.view.activity.WashPayActivity;
import com.kuaishou.view.activity.WashPayOKActivity;
import com.kuaishou.view.activity.WashShopActivity;

public class AppNavigator {

	/**
	 * 得到保存在缓存中的我的爱车对象
	 * 
	 * @param context
	 * @return
	 */
	public static MyCarModel getMyCar(Activity context) {
		// The string stored under "my_car" is not the car itself but the CarCache key under which
		// the car object was put.
		String carsKey = PrefsUtil.getUserString(context, "my_car");
		CarCache carCache = CarCache.getInstance(context);
		return (MyCarModel) carCache.get(carsKey);
	}

	/**
	 * 在textview上显示我的爱车名字
	 * 
	 * @param context
	 * @param view
	 * @param addTip
	 *            是否在名字后面加"，您选择的保养项目"
	 */
	public static void showMyCarName(Activity context, TextView view, boolean addTip) {
		String carsKey = PrefsUtil.getUserString(context, "my_car");
		CarCache carCache = CarCache.getInstance(context);
		// Same two-step lookup as getMyCar; when no car is found the view keeps its old text and
		// only a toast is shown.
		MyCarModel car = (MyCarModel) carCache.get(carsKey);
		// 优先获取car对象中的名字
		if (car != null) {
			if (addTip) {
				view.setText(car.getTopCarName() + " " + car.getTowCarName() + "，您选择的保养项目：");
			} else {
				view.setText(car.getTopCarName() + " " + car.getTowCarName());
			}
		} else {
			KSApplication.getInstance().showToast("您还没有添加车型，请在我的爱车中添加车型");
		}

	}

	public static void openMapChooser(final Activity activity, final MapLatLong mapLatLong, final MapLatLong tagLatLong) {
		// Without GPS the method returns before any dialog is shown or any location request is
		// made.
		if (!ScreenUtil.isGpsEnabled(activity)) {
			KSApplication.getInstance().showToast("请打开gps！");
			return;
		}
		// The loading dialog stays up until ShowMapCallback dismisses it when the first location
		// result arrives.
		final Dialog dialog = DialogFactory.createLoadingDialog(activity, "正在获取当前位置，请稍后", false);
		dialog.show();
		// mapLatLong is the destination; the current position arrives later through the callback.
		LocationCallback listener = new ShowMapCallback(dialog, activity, mapLatLong);
		locateCurrent(activity, listener);

	}

	/**
	 * 发起定位
	 * @param context Context
	 * @param listener 定位完成后的回调接口
	 */
	public static void locateCurrent(Context context, LocationCallback listener) {
		// A new helper is made for each request, and it stops itself after handling one fix, so no
		// reference needs to be kept.
		LocationHelper helper = new LocationHelper(context);
		helper.startLocation();
		// The callback is attached right after start; LocationReceiver reports only to a callback
		// that is set when a fix arrives.
		helper.setCallback(listener);
	}

	// 显示分享弹出框
	public static void showShareDialog(Context context, final String shareUrl, final String shareTitle, final String shareDes, final String shareId, final String shareCouponType) {
		ButtonListDialog shareDialog = new ButtonListDialog(context);
		shareDialog.setTitle("分享");
		shareDialog.setItems(new String[] { "微信好友", "微信朋友圈" });
		shareDialog.setItemClickListener(new ShareItemListener(shareUrl, shareTitle, shareDes, shareId, shareCouponType, context));

		shareDialog.show();
	}

	// 支付成功
	public static void onPaySuccess(final String orderId, final Activity activity) {
		KSApplication.getInstance().showToast(activity.getString(R.string.pay_success));
		com.umeng.analytics.MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.payOrder));

		// PAY_CODE_B at 10037 selects this branch and is flipped to 10038 at once, so a repeated
		// call falls into the other branch; PAY_CODE_A is not reset here.
		if (AppConstants.PAY_CODE_B == 10037) {
			AppConstants.PAY_CODE_B = 10038;

			KSApplication.getInstance().finishActivity(PayActivity.class);
			// For 10033 and 10034 the car wash screen is only closed; for 10032 it is closed and
			// opened again as a fresh instance.
			if (AppConstants.PAY_CODE_A == 10034 || AppConstants.PAY_CODE_A == 10033) {
				KSApplication.getInstance().finishActivity(WashCarActivity.class);

			} else if (AppConstants.PAY_CODE_A == 10032) {
				KSApplication.getInstance().finishActivity(WashCarActivity.class);
				KSApplication.getInstance().openActivity(activity, WashCarActivity.class, null);
			}

		} else {
			// Each PAY_CODE_A value closes the screens of its own order flow and then opens that
			// flow's result screen with the order id in the bundle.
			if (AppConstants.PAY_CODE_A == 10033) {
				// 洗车支付成功
				KSApplication.getInstance().finishActivity(WashPayActivity.class);
				KSApplication.getInstance().finishActivity(ShopInfoActivity.class);
				KSApplication.getInstance().finishActivity(WashShopActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				KSApplication.getInstance().openActivity(activity, WashPayOKActivity.class, bundle);

			} else if (AppConstants.PAY_CODE_A == 10035) {
				// 保养支付成功
				KSApplication.getInstance().finishActivity(FixShopActivity.class);
				KSApplication.getInstance().finishActivity(MapShopActivity.class);
				KSApplication.getInstance().finishActivity(PayActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				// Only the maintenance result screen also receives orderType "40".
				bundle.putString("orderType", "40");
				KSApplication.getInstance().openActivity(activity, OrderStatusActivity.class, bundle);

			} else if (AppConstants.PAY_CODE_A == 10034) {
				KSApplication.getInstance().finishActivity(HomeWashActivity.class);
				KSApplication.getInstance().finishActivity(WashPayActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				KSApplication.getInstance().openActivity(activity, HomeWashOrderActivity.class, bundle);

			} else if (AppConstants.PAY_CODE_A == 10036) {
				KSApplication.getInstance().finishActivity(FixHomeActivity.class);
				KSApplication.getInstance().finishActivity(FixShopHomeActivity.class);
				KSApplication.getInstance().finishActivity(FixHomeOrderConfirmActivity.class);
				KSApplication.getInstance().finishActivity(FixHomeShopDetailActivity.class);
				KSApplication.getInstance().finishActivity(FixPayActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);

				KSApplication.getInstance().openActivity(activity, FixHomeOrderDetailsActivity.class, bundle);
			}

			// Reset even when no case matched; a later call that finds 10032 here only shows the
			// toast and logs the event.
			AppConstants.PAY_CODE_A = 10032;
		}
	}

    /**
     * 获得最后定位位置
     *
     * @param activity
     * @return
     */
    public static MapLatLong getLastLocation(Activity activity) {
        MapLatLong lastLocation = (MapLatLong) CarCache.getInstance(activity).get("last_location");
        // A cached point with either coordinate exactly 0 counts as no fix, and a fixed default
        // point replaces it, so callers never get null.
        if (lastLocation == null || 0d == lastLocation.latitude || 0d == lastLocation.longitude) {
            lastLocation = new MapLatLong(39.915f, 116.404f, MapLatLong.TYPE_FROM_GPS);
        }
        return lastLocation;
    }
}
