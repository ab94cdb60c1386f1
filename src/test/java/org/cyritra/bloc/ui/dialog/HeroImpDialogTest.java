package org.cyritra.bloc.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lua.AppActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.api.config.UrlConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroImpDialogTest {

    private static String row(ViewGroup list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordedInterfacesAndShowsRecords() {
        System.setProperty(UrlConfig.SERVER_PROPERTY, "http://127.0.0.1:1");
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String award = UrlConfig.ADDRESS_PRODUCE_AWARD.getUrl();
        for (String url : new String[]{award + "?gameid=1", award + "?gameid=2", "http://other.test/page?x=1"}) {
            activity.sendBroadcast(new Intent("org.cyritra.bloc.impinfo").putExtra("url", url));
        }
        shadowOf(Looper.getMainLooper()).idle();

        HeroImpDialog dialog = new HeroImpDialog(activity);
        dialog.show();
        ViewGroup list = dialog.findViewById(R.id.hero_imp_info_recyclerview);
        assertEquals(UrlConfig.values().length + 1, list.getChildCount());
        assertEquals("ADDRESS_STRATEGY", row(list, 0, R.id.title));
        assertEquals("状态：未知", row(list, 0, R.id.state));
        assertEquals("ADDRESS_PRODUCE_AWARD", row(list, 5, R.id.title));
        assertEquals("状态：正常", row(list, 5, R.id.state));
        assertEquals("http://other.test/page", row(list, 7, R.id.title));
        assertEquals("状态：异常", row(list, 7, R.id.state));

        list.getChildAt(5).performClick();
        assertEquals("接口名称：ADDRESS_PRODUCE_AWARD\n调用次数：2\n\n" + award + "?gameid=1\n\n"
                + award + "?gameid=2\n\n", dialog.infoView.getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("", dialog.infoView.getText().toString());
    }
}
