/*
 * Checks the coupon-activity list and follows one share through the WeChat screens.
 * MyCouponActionActivity lists the activities, a share dialog picks the friends scene,
 * WeiXinShareActivity sends the request, and WXEntryActivity reports the share so the server
 * grants the coupon. A stub server is started before each test and stopped after it, so store
 * contents never carry over. The second share replays the same two intents to show that the coupon
 * is granted only once.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.wxapi.WXEntryActivity;
import com.kuaishou.client.R;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActionActivityTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Counts only data rows: the adapter's count minus header and footer views, so one header, one
     * footer and five items give 3. With no adapter yet it returns -1, which keeps "not loaded"
     * apart from an empty list in the await conditions.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Shifts the index past the header views so row 0 is the first data row, and builds a new view
     * because convertView is null.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    @Test
    public void activitiesAreListedAndSharingOneWithWeChatFriendsGivesItsCouponOnce() {
        Store.User user = Backend.logIn(server, "13455556666");
        MyCouponActionActivity actions = Robolectric.buildActivity(MyCouponActionActivity.class).setup().get();
        PullToRefreshListView refresh = actions.findViewById(R.id.coupon_prl_list);
        ListView list = refresh.getRefreshableView();
        // The first load is awaited before the pull, so the count check after it shows that a
        // refresh replaces the rows rather than appending them: still 2, not 4.
        Backend.await(() -> rows(list) == 2);
        refresh.setRefreshing(true);
        Backend.await(() -> !refresh.isRefreshing());
        assertEquals(2, rows(list));

        View running = row(list, 0);
        TextView share = running.findViewById(R.id.mycoupon_tv_action);
        assertEquals("分享", share.getText().toString());
        assertEquals("洗车卡充300送30", ((TextView) running.findViewById(R.id.mycoupon_tv_title)).getText().toString());
        // Only the first row offers a share action; the second row's action label is empty.
        assertEquals("", ((TextView) row(list, 1).findViewById(R.id.mycoupon_tv_action)).getText().toString());

        share.performClick();
        // The share tap opens a dialog holding a list of share ways, and item 0 is clicked through
        // its adapter view.
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.lstv_button_dialog);
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0); // 微信好友
        Intent next = shadowOf(actions).getNextStartedActivity();
        assertEquals(WeiXinShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10030, next.getIntExtra("share_type", 0));
        assertEquals("http://api.carwash.example:8088/ksstatic/share/wash.html?userId=" + user.id
                + "&cousponsId=1&money=30&overTime=2099-12-31&meetMoney=300",
                next.getStringExtra("share_url"));
        assertEquals("分享得洗车卡优惠", next.getStringExtra("share_title"));
        assertEquals("1", next.getStringExtra("share_couspon_type"));

        // WeChat shares it and calls the app back, which reports the share for the coupon
        WXAPIFactory.requests.clear();
        // The recorded requests were cleared just above, so get(0) is the request this launch
        // sends, and its scene must be the chat-session scene.
        WeiXinShareActivity sharing = Robolectric.buildActivity(WeiXinShareActivity.class, next).setup().get();
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.requests.get(0)).scene);
        // The intent WeiXinShareActivity starts next is passed to WXEntryActivity as WeChat's
        // callback into the app.
        Intent answer = shadowOf(sharing).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // WXEntryActivity finishes after the server answers the report, so waiting on isFinishing
        // lets the toast and next-activity checks see that answer.
        Backend.await(entry::isFinishing);
        assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyCouponActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.store().couponsOf(user.id).size());

        // The reused answer intent sends a second report, which the server refuses, so the user's
        // coupon count stays at 1.
        Robolectric.buildActivity(WeiXinShareActivity.class, next).setup(); // shared a second time
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        Backend.await(again::isFinishing);
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().couponsOf(user.id).size());
    }
}
