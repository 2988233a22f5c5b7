/*
 * Stand-in for the WeChat SDK: makes the IWXAPI handle. The stand-in WeChat is installed
 * (unless a test says otherwise) and records every request sent. Each request gets an answer
 * and, as WeChat does, starts the app's callback screen (<package>.wxapi.WXPayEntryActivity for
 * a payment, <package>.wxapi.WXEntryActivity otherwise), whose handleIntent call passes the
 * answer to its handler: a share (type 2) answers ERR_OK; a payment (type 5) answers
 * ERR_USER_CANCEL (not paid) unless a test has called setPaid(true).
 * Test hooks: requests (every request sent, oldest first), setPaid, setInstalled.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {

    /** Test hook: every request sent through any IWXAPI, oldest first. */
    public static final List<BaseReq> requests = new CopyOnWriteArrayList<BaseReq>();

    private static final List<BaseResp> pendingAnswers = new ArrayList<BaseResp>();
    private static boolean paid;
    private static boolean installed = true;

    private WXAPIFactory() {
    }

    /** Test hook: whether payments are answered as paid (ERR_OK); false by default. */
    public static synchronized void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    /** Test hook: whether WeChat counts as installed; true by default. */
    public static synchronized void setInstalled(boolean installed) {
        WXAPIFactory.installed = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    private static final class Api implements IWXAPI {

        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            synchronized (WXAPIFactory.class) {
                return installed;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Just mirrors isWXAppInstalled; the WeChat SDK also checks that the installed WeChat
            // version supports the API.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                requests.add(req);
                final int type = req.getType();
                BaseResp answer = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                answer.errCode = type == 5 && !paid ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
                pendingAnswers.add(answer);
            }
            String callback = req.getType() == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            context.startActivity(new Intent().setClassName(context.getPackageName(),
                    context.getPackageName() + callback).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            List<BaseResp> answers;
            // The intent is never read: every answer still pending from any handle goes to this
            // handler, whereas the WeChat SDK takes the one answer the intent carries.
            synchronized (WXAPIFactory.class) {
                answers = new ArrayList<BaseResp>(pendingAnswers);
                pendingAnswers.clear();
            }
            for (BaseResp answer : answers) {
                handler.onResp(answer);
            }
            return !answers.isEmpty();
        }
    }
}
