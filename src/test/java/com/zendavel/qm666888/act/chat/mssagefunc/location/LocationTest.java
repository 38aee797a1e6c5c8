package com.zendavel.qm666888.act.chat.mssagefunc.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.app.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Location messages: picked in CreateLocationAct from the chat's 位置 button, sent, shown in the
 * chat and opened in LocationDetailAct. The amap map view draws nothing and its location client
 * and POI search reach no service here, so the test hands the screen the position, the nearby
 * places and the map's screenshot through the screen's own callbacks (onLocationChanged,
 * onPoiSearched, onMapScreenShot); the rest (upload through OSS, the post, the chat) runs as is.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTest {

    static PoiItem place(String title, String snippet, double lat, double lng) {
        PoiItem p = new PoiItem(title, new LatLonPoint(lat, lng), title, snippet);
        p.setCityName("上海市");
        p.setAdName(title);
        return p;
    }

    /** The position fix and the nearby places, as the location client and the POI search would answer. */
    static void locate(CreateLocationAct act, PoiItem... nearby) throws Exception {
        position(act);
        Field q = CreateLocationAct.class.getDeclaredField("query");
        q.setAccessible(true);
        ArrayList<PoiItem> pois = new ArrayList<>(java.util.Arrays.asList(nearby));
        act.onPoiSearched(PoiResult.createPagedResult((PoiSearch.Query) q.get(act), null, null, null, 20, 1, pois), 1000);
    }

    /** The position fix alone, as the location client would answer before the nearby search does. */
    static void position(CreateLocationAct act) {
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setErrorCode(0);
        act.activate(l -> { });
        act.onLocationChanged(here);
    }

    static Bitmap screenshot() {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff88aa55);
        return b;
    }

    /** The place picker that chatWithPicker opened. */
    private CreateLocationAct act;

    /** A new group chat (location allowed, storage there) with the place picker its 位置 button opens in act. */
    private GroupChatAct chatWithPicker(String phone) throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        GroupChatAct chat = AppTest.groupChat(phone);
        chat.findViewById(R.id.ll_location).performClick();
        act = AppTest.open(CreateLocationAct.class, AppTest.started(chat));
        return chat;
    }

    @Test
    public void aPlaceSentFromTheChatIsShownAndOpensOnTheMap() throws Exception {
        GroupChatAct chat = chatWithPicker("13800020001");
        locate(act, place("人民广场", "黄浦区人民大道120号", 31.2304, 121.4737), place("外滩", "中山东一路", 31.24, 121.49));
        act.lvAddress.performItemClick(null, 1, 1);
        ((EditText) act.findViewById(R.id.et_content)).setText("在这里见");
        act.findViewById(R.id.tv_right).performClick();
        act.onMapScreenShot(screenshot());
        AppTest.waitFor("the location sent", act::isFinishing);

        AppTest.waitFor("the place in the chat", () -> AppTest.describe(chat).contains("中山东一路"));
        System.out.println("LOCATION " + AppTest.describe(chat));
        AppTest.tapText(chat, "中山东一路", false);
        LocationDetailAct map = AppTest.next(chat, LocationDetailAct.class);
        System.out.println("LOCATION " + AppTest.describe(map));
        assertTrue(AppTest.describe(map).contains("外滩"));
    }

    @Test
    public void aSendWithoutANearbyPlaceStopsAndCanBeTriedAgain() throws Exception {
        GroupChatAct chat = chatWithPicker("13800020011");
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        act.findViewById(R.id.tv_right).performClick(); // no position yet: nothing happens
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
        locate(act);
        assertEquals(act.getString(R.string.lb_no_search_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.tv_right).performClick();
        act.onMapScreenShot(screenshot());
        AppTest.waitFor("the refusal", () -> act.getString(R.string.msg_err_600).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!act.isFinishing());

        locate(act, place("人民广场", "黄浦区人民大道120号", 31.2304, 121.4737));
        act.findViewById(R.id.tv_right).performClick();
        act.onMapScreenShot(screenshot());
        AppTest.waitFor("the location sent", act::isFinishing);
        assertTrue(AppTest.post("/god/groupMsg/263213", "gno", chat.gno).toString().contains("人民大道120号"));
    }

    @Test
    public void aPlaceFoundBySearchIsTheOneSent() throws Exception {
        GroupChatAct chat = chatWithPicker("13800020021");
        position(act); // searched before the nearby places came
        act.findViewById(R.id.ll_search).performClick();
        AppTest.answer(act, SearchLocationAct.class, search -> {
            // the keyword search's answer, for the query the screen asked (the POI search reaches no service here)
            PoiSearch.Query query = new PoiSearch.Query("豫园", "", "");
            Field q = SearchLocationAct.class.getDeclaredField("query");
            q.setAccessible(true);
            q.set(search, query);
            ArrayList<PoiItem> found = new ArrayList<>(java.util.Arrays.asList(place("豫园", "福佑路168号", 31.227, 121.492),
                    place("豫园商城", "方浜中路269号", 31.226, 121.49)));
            search.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 20, 1, found), 1000);
            android.widget.ListView lv = search.findViewById(R.id.lv_address);
            lv.performItemClick(null, 1, 1);
        });
        act.findViewById(R.id.tv_right).performClick();
        act.onMapScreenShot(screenshot());
        AppTest.waitFor("the location sent", act::isFinishing);
        assertTrue(AppTest.post("/god/groupMsg/263213", "gno", chat.gno).toString().contains("方浜中路269号"));
    }
}
