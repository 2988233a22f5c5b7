/*
 * Exercises the car screens around CarInfoActivity: editing a saved car opened from MyCarActivity,
 * and adding a car through the brand, series, year-pattern and color pickers. It also covers the
 * mileage slider and the checks that run on save. Each test logs in, stores one car with catalog
 * id 40000101, plate 京A12345 and mileage 120000, and opens MyCarActivity. Screens are built from
 * the intents their callers started, and picker results are handed back by hand, innermost screen
 * first. Saved changes are read back from that same Store.Car and from the user's car list.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.Backend.row;
import static com.kuaishou.Backend.rows;
import static com.kuaishou.Backend.tap;
import static com.kuaishou.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.model.MyCarModel;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.view.common.ProgeressMiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarInfoActivityTest {

    private StubServer server;
    private Store.User user;
    private Store.Car car;
    private MyCarActivity myCars;

    @Before
    public void openMyCars() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13912345678");
        car = server.store().addCar(user.id, 40000101, "京A12345", 1);
        car.mileage = "120000";
        myCars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CarInfoActivity openTheCar() {
        // The list holds a single row, the car stored in setup; tapping it starts CarInfoActivity
        // for that car.
        tap(rows(myCars, R.id.mycar_prl_all, 1), 0);
        return Backend.follow(myCars, CarInfoActivity.class);
    }

    @Test
    public void aRowOpensTheCarForEditingAndSavesTheChanges() {
        CarInfoActivity info = openTheCar();
        // The brand name and the series name are shown run together with no separator.
        assertEquals("奥迪奥迪A4L", text(info, R.id.car_tv_car));
        assertEquals("2015款 35 TFSI 自动标准型", text(info, R.id.car_tv_year_pattern));
        assertEquals("白色", text(info, R.id.car_tv_color));
        // The plate is split: its first character goes to the province field and the rest to the
        // edit text.
        assertEquals("京", text(info, R.id.car_tv_place));
        assertEquals("A12345", text(info, R.id.car_et_number));

        // Picking row 1 of the two year patterns changes the car id from 40000101 to 40000102, as
        // checked after saving.
        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 2, 1);
        Backend.pick(info, R.id.car_rl_color, SelectCarColorActivity.class, R.id.car_prl_color, 4, 3);
        ((EditText) info.findViewById(R.id.car_et_number)).setText("A54321");
        info.findViewById(R.id.car_tv_save).performClick();

        Backend.await(() -> ShadowToast.showedToast("修改信息成功!"));
        assertEquals(40000102, car.carId);
        assertEquals(4, car.colorId);
        assertEquals("京A54321", car.carNum);
        // Mileage was not edited, so it keeps the value set up before the screen opened.
        assertEquals("120000", car.mileage);
        // Saving an opened car updates it in place rather than adding a second one.
        assertEquals(1, server.store().carsOf(user.id).size());

        Backend.handBack(myCars, info);
        // Once the result is handed back, the list reloads and row 0 shows the new color.
        Backend.await(() -> "红色".equals(text(row(rows(myCars, R.id.mycar_prl_all, 1), 0), R.id.car_tv_color)));
    }

    @Test
    public void theMileageArrowKeepsItsPlaceInTheNextWindow() {
        CarInfoActivity info = openTheCar();
        // 120000 km is shown in units of ten thousand, as 12.
        assertEquals("当前12万公里", text(info, R.id.progress_tv_current_miles));
        // One tap on the right arrow adds 50000: 12 becomes 17, which is saved as "170000".
        info.findViewById(R.id.progress_tv_right).performClick();
        assertEquals("当前17万公里", text(info, R.id.progress_tv_current_miles));
        info.findViewById(R.id.car_tv_save).performClick();
        Backend.await(() -> ShadowToast.showedToast("修改信息成功!"));
        assertEquals("170000", car.mileage);

        // Made in code, the slider has its parts too.
        ProgeressMiles made = new ProgeressMiles(info);
        made.setMiles(120000);
        assertEquals("当前12万公里", text(made, R.id.progress_tv_current_miles));
    }

    /** The year patterns are asked for by the series id, the first six digits of the car's id. */
    @Test
    public void aBmwPicksItsYearPatternAndIsAdded() {
        myCars.findViewById(R.id.mycar_tv_add).performClick();
        ChooseCarActivity brands = Backend.follow(myCars, ChooseCarActivity.class);
        ListView brandList = brands.findViewById(R.id.lv_car);
        Backend.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() == 5);
        brandList.performItemClick(null, 1, 0); // 宝马, after 奥迪
        SelectCarSeriesActivity series = Backend.follow(brands, SelectCarSeriesActivity.class);
        // Taps the second of the brand's two series; its id later starts the new car's id of
        // 10000201.
        tap(rows(series, R.id.car_prl_series, 2), 1);
        CarInfoActivity info = Backend.follow(series, CarInfoActivity.class);
        assertEquals("宝马宝马5系", text(info, R.id.car_tv_car));

        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 1, 0);
        assertEquals("2014款 525Li", text(info, R.id.car_tv_year_pattern));
        Backend.pick(info, R.id.car_rl_color, SelectCarColorActivity.class, R.id.car_prl_color, 4, 1);
        ((EditText) info.findViewById(R.id.car_et_number)).setText("B77777");
        info.findViewById(R.id.progress_tv_right).performClick();
        info.findViewById(R.id.car_tv_save).performClick();

        Backend.await(() -> ShadowToast.showedToast("添加成功!"));
        // The new car comes second in the user's list, after the car stored in setup.
        assertEquals(10000201, server.store().carsOf(user.id).get(1).carId);
    }

    /** Opened with no car, the year pattern waits for a model and then lists that model's series. */
    @Test
    public void aNewCarGetsItsYearPatternOnceItsModelIsChosen() {
        // Built with no extras, so the screen has no model yet.
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        info.findViewById(R.id.car_rl_year_pattern).performClick();
        assertEquals("请先选择车型", ShadowToast.getTextOfLatestToast());
        // Tapping the year pattern starts nothing until a model is chosen.
        assertNull(shadowOf(info).getNextStartedActivity());

        info.findViewById(R.id.car_rl_car).performClick();
        ChooseCarActivity brands = Backend.follow(info, ChooseCarActivity.class);
        ListView brandList = brands.findViewById(R.id.lv_car);
        Backend.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() == 5);
        brandList.performItemClick(null, 1, 0); // 宝马
        SelectCarSeriesActivity series = Backend.follow(brands, SelectCarSeriesActivity.class);
        tap(rows(series, R.id.car_prl_series, 2), 1);
        // The results go back innermost first, series to brands and then brands to the car screen,
        // so the car screen receives the chosen model.
        Backend.handBack(brands, series);
        Backend.handBack(info, brands);
        assertEquals("宝马宝马5系", text(info, R.id.car_tv_car));

        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 1, 0);
        assertEquals("2014款 525Li", text(info, R.id.car_tv_year_pattern));
    }

    @Test
    public void aFieldTheCodeChecksLeftEmptyShowsItsToastAndSavesNothing() {
        CarInfoActivity info = openTheCar();
        ((EditText) info.findViewById(R.id.car_et_number)).setText("A12");
        info.findViewById(R.id.car_tv_save).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        // A new car as the series list opens it, for the home upkeep (which also needs a year
        // pattern and the mileage).
        MyCarModel series = new MyCarModel();
        series.setCarId(400001);
        series.setCarName("奥迪A4L");
        series.setTopCarName("奥迪");
        series.setTowCarName("奥迪A4L");
        Intent intent = new Intent(myCars, CarInfoActivity.class).putExtra("myCar", series)
                .putExtra("from", "HomeFragmentFixHomeActivity");
        info = Robolectric.buildActivity(CarInfoActivity.class, intent).setup().get();
        ((EditText) info.findViewById(R.id.car_et_number)).setText("A99999");
        info.findViewById(R.id.car_tv_save).performClick();
        assertEquals("请选择车辆颜色", ShadowToast.getTextOfLatestToast());

        Backend.pick(info, R.id.car_rl_color, SelectCarColorActivity.class, R.id.car_prl_color, 4, 0);
        info.findViewById(R.id.car_tv_save).performClick();
        assertEquals("请选择车辆排量", ShadowToast.getTextOfLatestToast());

        Backend.pick(info, R.id.car_rl_year_pattern, SelectCarPatternActivity.class, R.id.car_prl_color, 2, 0);
        info.findViewById(R.id.car_tv_save).performClick();
        // No mileage has been set, so the save fails the 1 to 500000 range check.
        assertEquals("请输入合法的里程数1-500000km", ShadowToast.getTextOfLatestToast());

        // Runs any queued work first, so a request sent by one of the refused saves would already
        // have changed the store.
        Backend.idle();
        assertEquals("京A12345", car.carNum);
        assertEquals(1, server.store().carsOf(user.id).size());
        assertFalse(info.isFinishing());
    }
}
