/*
 * Checks SelectWashCarActivity's list of the user's cars. One car is in the Store at the start, a
 * second is added and shows after a refresh, and pressing a row's delete icon returns that car as
 * the result. Rows are read through Backend's row and rows helpers.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.Backend.row;
import static com.kuaishou.Backend.rows;
import static com.kuaishou.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectWashCarActivityTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheUsersCarsAndHandsTheChosenOneBack() {
        Store.User user = Backend.logIn(server, "13912345678");
        server.store().addCar(user.id, 40000101, "京A12345", 1);
        SelectWashCarActivity screen = Robolectric.buildActivity(SelectWashCarActivity.class).setup().get();
        // One car is checked before the second is added, so the refresh below is what brings the
        // second.
        rows(screen, R.id.car_prl_all, 1);

        // Pulling down shows a car added since.
        Store.Car honda = server.store().addCar(user.id, 50000101, "沪B54321", 2);
        ((PullToRefreshListView) screen.findViewById(R.id.car_prl_all)).setRefreshing(true);
        // Row 1 is the car added just now.
        View row = row(rows(screen, R.id.car_prl_all, 2), 1);
        assertEquals("本田雅阁", text(row, R.id.car_tv_car));

        // The delete icon on a row ends the screen with that row's car as the choice.
        row.findViewById(R.id.car_iv_delete).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        MyCarModel chosen = (MyCarModel) shadowOf(screen).getResultIntent().getSerializableExtra("myCar");
        // The result carries the Store car's own id, not the catalog id 50000101.
        assertEquals(honda.id, chosen.getId());
        assertEquals("沪B54321", chosen.getCarNum());
    }
}
