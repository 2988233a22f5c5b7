/*
 * Exercises the account screen against a stub server, with saved preferences saying the user is
 * male and holding the user's phone number. Nickname and sex edits go through dialogs, are sent to
 * the server asynchronously, and must show on both the account screen and the Mine tab of a
 * freshly built main screen. The avatar flow chains four activity results by hand through the
 * shadow activity: camera, crop (cancelled), gallery pick, then crop again with a bitmap. That
 * last result must trigger an upload, store the new picture URL locally and show the picture on
 * the Mine tab. The main screen is only built when a test calls mineTab, and teardown leaves it
 * only in that case.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.Backend;
import com.kuaishou.client.R;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.FileUtils;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.menu.MainTableMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    private StubServer server;
    private Store.User user;
    private MyAccountActivity account;
    /**
     * Null unless mineTab ran, which is why teardown checks it before leaving the screen.
     */
    private ActivityController<MainTableMenu> main;

    /** Logs a man in and opens the account screen as the Mine tab's user row does. */
    @Before
    public void openAccount() {
        server = StubServer.startAsProxy();
        user = Backend.logIn(server, "13711112222");
        // Sex "1" is saved before the screen is built because the screen reads it at start-up and
        // must show the male label.
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "sex", "1");
        PrefsUtil.putUserString(RuntimeEnvironment.getApplication(), "phone", user.mobile);
        account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (main != null) {
            Backend.leave(main);
        }
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row in the latest dialog's list; the row view comes from the adapter, and the
     * position is also passed as the id.
     */
    private static void choose(int position) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lstv_button_dialog);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /**
     * Opens the nickname dialog, types the name and presses OK; the save runs asynchronously, so
     * callers wait for its effect.
     */
    private void typeNickname(String name) {
        account.findViewById(R.id.my_account_rl_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname_et_name)).setText(name);
        dialog.findViewById(R.id.nickname_tv_ok).performClick();
    }

    /** The main screen's Mine tab, which reads the saved user (once the home tab has loaded). */
    private MainTableMenu mineTab() {
        main = Backend.mainScreen();
        MainTableMenu menu = main.get();
        menu.findViewById(R.id.main_tv_mine).performClick();
        Backend.idle();
        return menu;
    }

    @Test
    public void nicknameAndSexAreSavedAndTheMineTabShowsTheName() {
        assertEquals("男", text(account, R.id.my_account_tv_sex));
        typeNickname("阿强");
        // The nickname save must leave sex at 1, and the later sex change must leave the nickname
        // unchanged, so neither request overwrites the other field.
        Backend.await(() -> "阿强".equals(text(account, R.id.my_account_tv_nickname)));
        assertEquals("阿强", user.nickName);
        assertEquals(1, user.sex);

        account.findViewById(R.id.my_account_rl_sex).performClick();
        choose(0); // 女
        Backend.await(() -> "女".equals(text(account, R.id.my_account_tv_sex)));
        assertEquals(0, user.sex);
        assertEquals("阿强", user.nickName);

        assertEquals("阿强", text(mineTab(), R.id.mine_tv_nickname));
    }

    @Test
    public void emptyNicknameIsRefusedWithTheToast() {
        // A name made only of spaces is refused with the length toast before any request. The idle
        // and the check that the stub's login name, which ends in the phone's last four digits, is
        // unchanged show that nothing was sent.
        typeNickname("   ");
        assertEquals("昵称应为1-10的字符！", ShadowToast.getTextOfLatestToast());
        Backend.idle();
        assertEquals("用户2222", user.nickName);
    }

    @Test
    public void takenOrChosenPictureIsCroppedUploadedAndShownOnTheMineTab() throws IOException {
        ShadowActivity screen = shadowOf(account);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card
        account.findViewById(R.id.my_account_rl_avatar).performClick();
        choose(0); // 拍照
        // The capture intent names its output Uri, and the crop that follows must be started on
        // that same Uri.
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the EXTRA_OUTPUT Uri, so its result carries no data intent.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult cropPhoto = screen.getNextStartedActivityForResult();
        assertEquals(photo, cropPhoto.intent.getData());
        // Cancelling the cropper must end the flow without an upload, so the gallery path can
        // start afresh.
        screen.receiveResult(cropPhoto.intent, Activity.RESULT_CANCELED, null); // backed out of the cropper

        account.findViewById(R.id.my_account_rl_avatar).performClick();
        choose(1); // 从相册选取
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A real 400x300 JPEG is written under the app's storage path so the picked Uri points at
        // an existing file when the screen hands it to the cropper.
        File picked = new File(FileUtils.getStoragePath(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The cropper's bitmap comes back in the "data" extra, and its upload must store the
        // returned URL on the user and under the "avator_pic" preference.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Backend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.pic, user.pic.startsWith("http://img.carservice.example/upload/pic/"));
        assertEquals(user.pic, PrefsUtil.getUserString(account, "avator_pic"));

        ImageView avatar = mineTab().findViewById(R.id.mine_ci_avatar);
        Backend.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        // The avatar loads asynchronously; a width of 200 shows the Mine tab shows the cropped
        // bitmap, not the 400-wide picked photo.
        assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }
}
