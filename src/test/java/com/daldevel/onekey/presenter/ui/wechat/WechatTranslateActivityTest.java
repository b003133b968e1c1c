/*
 * Robolectric tests of the open button: it must launch the com.tencent.mm launcher activity when
 * the package manager knows it, and show a toast and start nothing when it does not.
 */
package com.daldevel.onekey.presenter.ui.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.core.common.base.R;

@RunWith(RobolectricTestRunner.class)
public class WechatTranslateActivityTest {

    @Test
    public void opensWechatWhenInstalled() {
        WechatTranslateActivity activity = Robolectric.setupActivity(WechatTranslateActivity.class);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // The activity and a MAIN/LAUNCHER filter are both registered, so a query for the
        // package's launcher activity finds this component.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        activity.findViewById(R.id.wechat_translate_open_btn).performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void saysSoWhenWechatIsMissing() {
        WechatTranslateActivity activity = Robolectric.setupActivity(WechatTranslateActivity.class);
        // With no such package registered, no activity may start and the latest toast must be the
        // not-installed message.
        activity.findViewById(R.id.wechat_translate_open_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.wechat_translate_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
