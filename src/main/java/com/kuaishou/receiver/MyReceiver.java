/*
 * Handles broadcasts from the JPush push SDK: each intent's action and extras are written to the
 * debug log, and then the action picks one branch. Registration IDs, custom messages, received
 * notifications, rich-push callbacks and connection changes are only logged. When the user taps a
 * notification, the receiver opens the login screen or the main screen, depending on whether a
 * token is stored, and passes the push extras on to it. Actions it does not know end in a log
 * line.
 */
package com.kuaishou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.activity.LoginActivity;
import com.kuaishou.view.menu.MainTableMenu;

/**
 * 自定义接收器(JPush)
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Builds the multi-line extras text for the log. The notification id is read as an int, the
     * connection flag as a boolean and every other key as a string, so a value of another type
     * shows as null.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        }
        // 接收信息服务
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        }
        // 接收信息服务
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

            // 未登录时打开登录界面，否则打开主界面
            Intent mIntent;
            // A missing or empty stored token sends the user to the login screen; any non-empty
            // token counts as logged in.
            if (TextUtils.isEmpty(PrefsUtil.getUserString(context, "token"))) {
                mIntent = new Intent(context, LoginActivity.class);

            } else {
                mIntent = new Intent(context, MainTableMenu.class);
            }

            // Copying all extras hands the push message data to whichever screen opens.
            mIntent.putExtras(bundle);
            //打开自定义的Activity
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A receiver's context is not an Activity, so starting an activity needs
            // FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing
            // instance of the target.
            context.startActivity(mIntent);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }
}
