/*
 * Checks the home maintenance shop detail screen. Opened with an order for shop "1", it loads the
 * shop's facts and its comments from the stub server and shows the order's estimated total. It
 * then hands the shop id on to the comments list and the order on to the confirmation screen.
 * Opened with no order, it requests nothing and leaves its fields empty.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixHomeShopDetailActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    @Test
    public void showsTheShopAndItsHomeMaintenanceCommentsAndLeadsOn() {
        flow.useCar();
        FixHomeShopDetailActivity detail = FixHomeFlow.start(FixHomeShopDetailActivity.class,
                FixHomeFlow.order(flow.useAddress(), "1", 537.3, 30));
        // The shop name marks the detail answer; the comments come from a separate request, so
        // they are awaited again below.
        Backend.await(() -> text(detail, R.id.fixhome_tv_shop_name).equals("快手洗车望京店"));
        assertEquals("010-64701234", text(detail, R.id.fixhome_tv_tel));
        assertEquals("服务128次", text(detail, R.id.fixhome_tv_shop_fuwu_number));
        assertEquals("预估总价：¥537.3", text(detail, R.id.fixhome_tv_fprice));
        Backend.await(() -> text(detail, R.id.commclient_tv_name).equals("张女士"));
        assertEquals("师傅很专业，准时上门", text(detail, R.id.commclient_tv_content2));

        detail.findViewById(R.id.shopdetail_rl_client_judge).performClick();
        Intent toComments = next(detail);
        assertEquals(ClientCommonActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals("1", toComments.getStringExtra("busId"));
        // The comments screen is told which list to show through the SHOP_COMMON extra.
        assertEquals(10055, toComments.getIntExtra(AppConstants.SHOP_COMMON, 0));
        detail.findViewById(R.id.fixhome_tv_finish).performClick();
        Intent toConfirm = next(detail);
        assertEquals(FixHomeOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        // The shop id from the opening order is passed on unchanged.
        assertEquals("1", ((FixHomeOrderIntentModel) toConfirm.getParcelableExtra("fixhome_order_intent")).businessId);
    }

    @Test
    public void openedWithoutAnOrderItLoadsNothing() {
        FixHomeShopDetailActivity detail = Robolectric.buildActivity(FixHomeShopDetailActivity.class).setup().get();
        // All pending requests are allowed to finish first, so an empty name means nothing was
        // loaded rather than still loading.
        Backend.awaitRequests();
        assertEquals("", text(detail, R.id.fixhome_tv_shop_name));
    }
}
