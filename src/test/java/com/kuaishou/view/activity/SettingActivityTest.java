/*
 * Presses each SettingActivity entry in turn, expects a toast with that entry's own label, then
 * closes the screen with the back icon; no server is needed.
 */
package com.kuaishou.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.kuaishou.client.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachEntryAnswersWithItsNameAndBackCloses() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // entries and names are paired by index, so the two arrays must keep the same order and
        // length.
        int[] entries = {R.id.set_rl_grade, R.id.set_rl_recommend, R.id.set_rl_feedback, R.id.set_rl_msg_setting,
                R.id.set_rl_about};
        String[] names = {"给我们评分", "推荐给好友", "意见反馈", "消息设置", "关于我们"};
        for (int i = 0; i < entries.length; i++) {
            setting.findViewById(entries[i]).performClick();
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
        }

        setting.findViewById(R.id.title_iv_left).performClick();
        assertTrue(setting.isFinishing());
    }
}
