/*
 * Checks the interface-record dialog. Opening the user center in debug mode at several addresses
 * records each call. The dialog then lists one row per UrlConfig entry plus a row for the address
 * outside UrlConfig, each with a state of unknown, normal or abnormal. Clicking a row fills the
 * info view with the interface name, its call count and each recorded address. A row that was
 * never called leaves the info view empty.
 */
package org.cyritra.bloc.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lua.GameTest;
import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class HeroImpDialogTest extends GameTest {

    private static String row(ViewGroup list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** The user center in debug mode, opened at an address, as the game's SDK opens it. */
    private void openDebugUserCenter(String address) {
        HashMap<String, String> web = new HashMap<String, String>();
        web.put("gameId", "101");
        // The web map's gameId is appended to the recorded address as "&&gameid=101".
        Robolectric.buildActivity(UserCenterActivity.class, UserCenterActivity.buildModuleIntent(activity, null,
                address, "", true, false, true, new HashMap<String, Object>(), "u", new HashMap<String, String>(),
                "", "", web, new ArrayList<Integer>(), null, false)).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsRecordedInterfacesAndShowsRecords() throws Exception {
        BlocServer.start(0);
        String award = UrlConfig.ADDRESS_PRODUCE_AWARD.getUrl();
        openDebugUserCenter(award + "?tab=1");
        openDebugUserCenter(award + "?tab=2");
        openDebugUserCenter("http://other.test/page?x=1");
        // Debug is switched off after the calls, yet the rows recorded before it still show in the
        // dialog.
        SDKConfig.DEBUG = false;

        HeroImpDialog dialog = new HeroImpDialog(activity);
        dialog.show();
        ViewGroup list = dialog.findViewById(R.id.hero_imp_info_recyclerview);
        // The two calls to the same interface share one row, and the outside address adds a single
        // row.
        assertEquals(UrlConfig.values().length + 1, list.getChildCount());
        assertEquals("ADDRESS_STRATEGY", row(list, 0, R.id.title));
        assertEquals("状态：未知", row(list, 0, R.id.state));
        assertEquals("ADDRESS_PRODUCE_AWARD", row(list, 5, R.id.title));
        assertEquals("状态：正常", row(list, 5, R.id.state));
        assertEquals("http://other.test/page", row(list, 7, R.id.title));
        assertEquals("状态：异常", row(list, 7, R.id.state));

        list.getChildAt(5).performClick();
        String info = dialog.infoView.getText().toString();
        // Calls are listed in the order made, the first one starting right after the header.
        assertEquals(info, 0, info.indexOf("接口名称：ADDRESS_PRODUCE_AWARD\n调用次数：2\n\n" + award + "?tab=1&&gameid=101"));
        assertTrue(info, info.contains("\n\n" + award + "?tab=2&&gameid=101"));
        list.getChildAt(0).performClick();
        assertEquals("", dialog.infoView.getText().toString());
    }
}
