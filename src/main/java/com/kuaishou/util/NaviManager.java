package com.kuaishou.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * 高德导航的语音播报：init 后准备语音，start 后播报导航文字，destroy 释放
 */
public class NaviManager implements AMapNaviListener {

    private static NaviManager instance;

    private final Context context;
    private TextToSpeech tts;
    private boolean speaking;

    private NaviManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NaviManager getInstance(Context context) {
        if (instance == null) {
            instance = new NaviManager(context);
        }
        return instance;
    }

    public void init() {
        if (tts == null) {
            tts = new TextToSpeech(context, null);
        }
    }

    public void start() {
        speaking = true;
    }

    public void destroy() {
        speaking = false;
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        if (speaking && tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int naviType) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }
}
