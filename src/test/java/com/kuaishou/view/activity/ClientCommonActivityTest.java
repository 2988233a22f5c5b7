/*
 * Opens the shop comment screen with a shop id and a comment kind and checks what it lists.
 * FixHomeFlow is used as a JUnit rule for the stub server and the login, and its helpers read the
 * list rows. One test uploads a picture through the stub, puts its URL on a seeded comment, and
 * checks that a reused row forgets that avatar. Another checks that a null shop id closes the
 * screen.
 */
package com.kuaishou.view.activity;

import static com.kuaishou.view.activity.FixHomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.kuaishou.Backend;
import com.kuaishou.client.AppConstants;
import com.kuaishou.client.R;
import com.kuaishou.net.ServiceStatus;
import com.kuaishou.util.HttpUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ClientCommonActivityTest {

    @Rule
    public final FixHomeFlow flow = new FixHomeFlow();

    /**
     * Passes the shop id as busId and the kind under AppConstants.SHOP_COMMON, the two extras the
     * screen reads.
     */
    private static ClientCommonActivity open(String busId, int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientCommonActivity.class)
                .putExtra("busId", busId).putExtra(AppConstants.SHOP_COMMON, kind);
        return Robolectric.buildActivity(ClientCommonActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheShopsCommentsOfTheKindAsked() {
        ListView home = open("1", 10055).findViewById(R.id.commont_lv_all);
        // rows leaves out header and footer views, so 2 means two comments.
        Backend.await(() -> rows(home) == 2);
        assertEquals("张女士", rowText(home, 0, R.id.engineer_tv_user_name));
        assertEquals("师傅很专业，准时上门", rowText(home, 1, R.id.engineer_tv_user_comment));

        // Kind 10054 gives shop 1 a different list of comments from kind 10055.
        ListView shop = open("1", 10054).findViewById(R.id.commont_lv_all);
        Backend.await(() -> rows(shop) == 2);
        assertEquals("等的时间有点长", rowText(shop, 0, R.id.engineer_tv_user_comment));

        // Shop 101 has no comments of this kind, so only a toast tells the user.
        open("101", 10055);
        Backend.await(() -> "没有评价信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRowReusedForACommentWithoutAvatarDropsTheEarlierOne() throws Exception {
        File picture = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The upload goes to the stub through the proxy, which answers with JSON whose data.pic
        // holds the stored picture's URL.
        ServiceStatus upload = HttpUtil.uploadFile("http://api.carservice.example:8088/fileUplad/customPic.htm",
                new HashMap<String, String>(), picture);
        String url = new JSONObject(upload.data).getJSONObject("data").getString("pic");
        flow.server.store().seed("shopComments").get(1).addProperty("customePic", url); // 钱女士, the first row

        ListView shop = open("1", 10054).findViewById(R.id.commont_lv_all);
        Backend.await(() -> rows(shop) == 2);
        // A fresh row for the first comment, the one that now has an avatar.
        View row = shop.getAdapter().getView(0, null, shop);
        ImageView avatar = row.findViewById(R.id.engineer_civ_user_avatar);
        // The avatar loads asynchronously, so the test waits until the ImageView has a drawable.
        Backend.await(() -> avatar.getDrawable() != null);
        // Passing the same row as the reused view for the second comment, which has no avatar,
        // must clear the picture the first one loaded.
        shop.getAdapter().getView(1, row, shop);
        assertNull(avatar.getDrawable());
    }

    @Test
    public void withoutAShopTheScreenCloses() {
        // With no shop id the screen finishes during setup and shows the failure toast.
        assertTrue(open(null, 10054).isFinishing());
        assertTrue(ShadowToast.showedToast("获取评论列表失败"));
    }
}
