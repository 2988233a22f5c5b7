/*
 * Tests the mileage editor in each of its entry modes against a stub server with one logged-in
 * user. Opened from a listed car, the editor steps the value up and down, keeps zero as its floor,
 * saves the value to the server and to the locally kept default car, and returns RESULT_OK. With a
 * "from" extra naming the fleet screen it updates an existing car by id. With a "from" extra
 * naming the brand tree it adds a new car from a model id, a mileage and a plate. Every save runs
 * asynchronously, so each test waits for the toast before reading the store.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.Backend.row;
import static com.kuaishou.Backend.rows;
import static com.kuaishou.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.AppNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MileageActivityTest {

    private StubServer server;
    private Store.User user;

    @Before
    public void logIn() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks and then calls Backend.idle() so the assertions that follow see the state after the
     * click's work has run.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Backend.idle();
    }

    @Test
    public void theMileageOfAListedCarIsCountedUpOrDownAndSaved() {
        // Starting at mileage "1" lets one down-step reach 0 and a second down-step hit the floor.
        Store.Car car = server.store().addCar(user.id, 40000101, "京A12345", 1);
        car.mileage = "1";
        MyCarActivity myCars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        // Tapping the mileage text on the only listed car starts the editor, which is then
        // followed from myCars with the car's mileage and plate already filled in.
        row(rows(myCars, R.id.mycar_prl_all, 1), 0).findViewById(R.id.car_tv_mileage).performClick();
        MileageActivity mileage = Backend.follow(myCars, MileageActivity.class);
        assertEquals("1", text(mileage, R.id.mileage_et_total));
        assertEquals("京A12345", text(mileage, R.id.mileage_et_carNumber));

        click(mileage, R.id.mileage_tv_down);
        assertEquals("0", text(mileage, R.id.mileage_et_total));
        // A step below zero is refused: the field stays "0" and a toast reports that mileage can't
        // be below 0.
        click(mileage, R.id.mileage_tv_down);
        assertEquals("0", text(mileage, R.id.mileage_et_total));
        assertEquals("里程数不能小于0", ShadowToast.getTextOfLatestToast());
        ((EditText) mileage.findViewById(R.id.mileage_et_total)).setText("35000");
        click(mileage, R.id.mileage_tv_up);
        assertEquals("35001", text(mileage, R.id.mileage_et_total));
        click(mileage, R.id.mileage_tv_confirm);

        Backend.await(() -> ShadowToast.showedToast("修改成功"));
        assertEquals("35001", car.mileage);
        // The saved value must reach both the stub store and the car kept locally by AppNavigator,
        // or the car list would show the old mileage.
        assertEquals("35001", AppNavigator.getMyCar(myCars).getMileage());
        assertTrue(mileage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mileage).getResultCode());
    }

    @Test
    public void theFleetPageSavesTheChangedMileage() {
        Store.Car car = server.store().addCar(user.id, 40000101, "京A12345", 1);
        // The fleet entry passes the car's store id as a string, plus a starting mileage of "100"
        // that the typed 2000 then replaces.
        Intent intent = new Intent().putExtra("from", MotorcadeActivity.class.getSimpleName())
                .putExtra("carId", String.valueOf(car.id)).putExtra("mileage", "100");
        MileageActivity mileage = Robolectric.buildActivity(MileageActivity.class, intent).setup().get();
        ((EditText) mileage.findViewById(R.id.mileage_et_total)).setText("2000");
        click(mileage, R.id.mileage_tv_confirm);

        Backend.await(() -> ShadowToast.showedToast("修改成功"));
        assertEquals("2000", car.mileage);
        assertTrue(mileage.isFinishing());
    }

    @Test
    public void aModelPickedInTheBrandTreeIsSavedWithItsMileage() {
        // Here carId holds a model id picked in the brand tree, not the id of a user's car, so
        // confirming adds a car and shows the add-success toast instead of the edit one.
        Intent intent = new Intent().putExtra("from", ChooseCarActivity.class.getSimpleName())
                .putExtra("carId", "50000101");
        MileageActivity mileage = Robolectric.buildActivity(MileageActivity.class, intent).setup().get();
        ((EditText) mileage.findViewById(R.id.mileage_et_total)).setText("3000");
        ((EditText) mileage.findViewById(R.id.mileage_et_carNumber)).setText("粤B88888");
        click(mileage, R.id.mileage_tv_confirm);

        Backend.await(() -> ShadowToast.showedToast("添加成功"));
        // The new car must become the user's default and carry the model id, the typed mileage and
        // the typed plate.
        Store.Car car = server.store().defaultCar(user.id);
        assertEquals(50000101, car.carId);
        assertEquals("3000", car.mileage);
        assertEquals("粤B88888", car.carNum);
        assertTrue(mileage.isFinishing());
    }
}
