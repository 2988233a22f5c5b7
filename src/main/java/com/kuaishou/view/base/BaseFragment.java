/*
 * Abstract base for the app's fragments that ties together setup, network results and a loading
 * dialog. onActivityCreated creates the message handler and the user preferences, then runs
 * beforeInit, initView and initData in that order; each calls empty hooks that a subclass
 * overrides. A Message posted to handler carries a status code in what, the caller's message type
 * in arg1 and the payload in obj. MessageHandler routes it to onSuccess, to handleResult or to the
 * loading dialog on the thread that created it. When analytics is enabled, onResume and onPause
 * report page start and end under the class's simple name.
 */
package com.kuaishou.view.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kuaishou.application.KSApplication;
import com.kuaishou.callback.MapStateListener;
import com.kuaishou.dialog.DialogFactory;
import com.kuaishou.net.ServiceStatus;
import com.kuaishou.util.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements MapStateListener {
    /**
     * Created in onActivityCreated, so it is null before then. Result messages are posted to it.
     */
    protected MessageHandler handler;
    /**
     * Created lazily on the first show and reused after that; it is null until a show is
     * requested.
     */
    protected Dialog loadingDialog;
    /**
     * The private "user" preferences file, opened in onActivityCreated.
     */
    protected SharedPreferences preferences;
    /**
     * The view returned by onCreateView, captured in onActivityCreated.
     */
    protected View rootView;

    /**
     * Called for what code 10000 with the message's arg1 and obj. The base version does nothing,
     * and the loading dialog is dismissed after it returns.
     */
    protected void onSuccess(int messageType, Object data) {
    }

    /**
     * Entry point for what code 10001. The data must be a ServiceStatus or null, or the cast
     * fails. A status with code 10001 shows the network toast here; any other code, or a null
     * status, goes to handleError. For example, code 500 reaches handleError, and the base version
     * does nothing with it.
     */
    public void handleResult(int messageType, Object data) {
        ServiceStatus status = (ServiceStatus) data;
        // 10001 marks a network failure
        if (status == null || status.code != 10001) {
            handleError(messageType, data);
        } else {
            KSApplication.getInstance().showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    /**
     * When called from handleResult, the status is null or not 10001, so this base version shows
     * nothing. An override is where other codes can be handled.
     */
    protected void handleError(int messageType, Object data) {
        ServiceStatus status = (ServiceStatus) data;
        if (status == null) {
            return;
        }
        if (status.code == 10001) {
            KSApplication.getInstance().showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    /**
     * 页面布局
     */
    public int getLayoutId() {
        // A subclass must return a real layout resource here, because onCreateView inflates this
        // id.
        return 0;
    }

    /**
     * 标题，默认调用 initTitle 和 setupTitle
     */
    public void beforeInit() {
        initTitle();
        setupTitle();
    }

    public void initTitle() {
    }

    public void setupTitle() {
    }

    /**
     * 视图，默认调用 initViews
     */
    public void initView() {
        initViews();
    }

    public void initViews() {
    }

    /**
     * 事件，默认调用 initListeners
     */
    public void initData() {
        initListeners();
    }

    public void initListeners() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turning off activity duration tracking lets the page start and end calls in onResume and
        // onPause measure this fragment instead.
        if (KSApplication.getInstance().analyticsEnabled) {
            com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        }
        this.rootView = getView();
        // The handler and preferences are set before the hooks run, so beforeInit, initView and
        // initData can use them.
        this.handler = new MessageHandler(this);
        this.preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        beforeInit();
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root is not attached here; the
        // fragment machinery adds it to the container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KSApplication.getInstance().analyticsEnabled) {
            com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        // Closing the loading dialog on pause keeps it from staying on screen once the fragment is
        // no longer in front.
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (KSApplication.getInstance().analyticsEnabled) {
            com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing when no dialog exists yet or when it is already hidden.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // The dialog is built once, with an empty message and false as its last option, and then
        // reused. show is skipped if the dialog is already visible, so repeated 100002 messages do
        // not stack dialogs.
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogFactory.createLoadingDialog(getActivity(), "", false);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * Holds the fragment only weakly, so this handler's reference does not keep it alive. Messages
     * are dropped once the fragment is gone or detached.
     */
    class MessageHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentRef;

        public MessageHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = this.fragmentRef.get();
            // getActivity returns null once the fragment is detached, so messages arriving then
            // are only logged.
            if (fragment != null && fragment.getActivity() != null) {
                int code = msg.what;
                int messageType = msg.arg1;
                Object data = msg.obj;
                // 10000: success, 10001: failure, 100002: show loading, 100003: hide loading
                if (10000 == code) {
                    fragment.onSuccess(messageType, data);
                    fragment.dismissLoadingDialog();
                } else if (10001 == code) {
                    fragment.handleResult(messageType, data);
                    fragment.dismissLoadingDialog();
                } else if (100002 == code) {
                    fragment.showLoadingDialog();
                } else if (100003 == code) {
                    fragment.dismissLoadingDialog();
                }
            } else {
                Logger.log("\u5f53\u524d\u5bf9\u8c61\u4e0d\u5b58\u5728\u4e86");
            }
        }
    }
}
