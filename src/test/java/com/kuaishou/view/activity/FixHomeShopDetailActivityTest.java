package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.model.FixHomeOrderIntentModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixHomeShopDetailActivityTest {

    private StubServer server;
    private Store.Address address;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        Store.User user = Backend.logIn(server, "13912345678");
        FixHomeFlow.useCar(server, user);
        address = server.store().addAddress(user.id, "北京市朝阳区望京西路50号", 4);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(FixHomeShopDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopAndItsHomeMaintenanceCommentsAndLeadsOn() {
        FixHomeShopDetailActivity detail = FixHomeFlow.start(FixHomeShopDetailActivity.class,
                FixHomeFlow.order(address, "1", 537.3, 30));
        Backend.await(() -> text(detail, R.id.fixhome_tv_shop_name).equals("快手洗车望京店"));
        assertEquals("010-64771234", text(detail, R.id.fixhome_tv_tel));
        assertEquals("服务128次", text(detail, R.id.fixhome_tv_shop_fuwu_number));
        assertEquals("预估总价：¥537.3", text(detail, R.id.fixhome_tv_fprice));
        Backend.await(() -> text(detail, R.id.commclient_tv_name).equals("张女士"));
        assertEquals("师傅很专业，准时上门", text(detail, R.id.commclient_tv_content2));

        detail.findViewById(R.id.shopdetail_rl_client_judge).performClick();
        Intent toComments = next(detail);
        assertEquals(ClientCommonActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals("1", toComments.getStringExtra("busId"));
        assertEquals(10055, toComments.getIntExtra(AppConstants.SHOP_COMMON, 0));

        detail.findViewById(R.id.fixhome_tv_finish).performClick();
        Intent toConfirm = next(detail);
        assertEquals(FixHomeOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals("1", ((FixHomeOrderIntentModel) toConfirm.getParcelableExtra("fixhome_order_intent")).businessId);
    }
}
