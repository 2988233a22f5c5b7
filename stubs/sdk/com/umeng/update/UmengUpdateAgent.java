/*
 * Stand-in for the Umeng update SDK's agent. It counts the update checks requested (update and
 * forceUpdate) and keeps every listener it is given (UmengUpdateListener,
 * UmengDialogButtonListener). Umeng's update servers are stood in by the app's own backend: each
 * check posts the app's version name to its AndroidVersionUpgrade call (through the JVM's HTTP
 * proxy, like the app) and answers the newest UmengUpdateListener on the main thread:
 * UpdateStatus.Yes with the server's version and download url when the server's version is newer,
 * No when it is not, Timeout when the server cannot be reached. setUpdateOnlyWifi and
 * setUpdateAutoPopup are accepted and ignored. showUpdateDialog draws nothing; the response last
 * asked to be shown is kept.
 * Test hooks: updateRequests, listeners, shownResponse.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UmengUpdateAgent {

    /** Test hook: how many update checks were requested. */
    public static volatile int updateRequests;

    /** Test hook: every listener given, oldest first. */
    public static final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    /** Test hook: the response of the last showUpdateDialog call, or null. */
    public static volatile UpdateResponse shownResponse;

    /** Where a check asks for the newest version. */
    static final String CHECK_URL = "http://api.carwash.example/smby/common/AndroidVersionUpgrade.htm";

    private UmengUpdateAgent() {
    }

    public static synchronized void update(Context context) {
        updateRequests++;
        check(context);
    }

    public static synchronized void forceUpdate(Context context) {
        updateRequests++;
        check(context);
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        listeners.add(listener);
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        listeners.add(listener);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        shownResponse = response;
    }

    private static void check(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        final String form = "version=" + URLEncoder.encode(version, StandardCharsets.UTF_8) + "&userType=1&os=1";
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only Yes, No and Timeout are ever answered; Umeng also answers NoneWifi when set
                // to update only on Wi-Fi and Wi-Fi is off.
                int status = UpdateStatus.Timeout;
                UpdateResponse response = null;
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(CHECK_URL).openConnection();
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    JSONObject data = new JSONObject(new String(http.getInputStream().readAllBytes(),
                            StandardCharsets.UTF_8)).getJSONObject("data");
                    status = "1".equals(data.optString("type")) ? UpdateStatus.Yes : UpdateStatus.No;
                    if (status == UpdateStatus.Yes) {
                        response = new UpdateResponse();
                        response.hasUpdate = true;
                        response.version = data.optString("newVersion");
                        response.path = data.optString("url");
                    }
                } catch (Exception e) {
                    // unreachable or not understood: answered as a timeout
                }
                final int answered = status;
                final UpdateResponse details = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(answered, details);
                    }
                });
            }
        }, "umeng-update-check").start();
    }

    private static void answer(int status, UpdateResponse response) {
        UmengUpdateListener listener = null;
        for (Object l : listeners) {
            if (l instanceof UmengUpdateListener) {
                listener = (UmengUpdateListener) l;
            }
        }
        if (listener != null) {
            listener.onUpdateReturned(status, response);
        }
    }
}
