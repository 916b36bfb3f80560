/*
 * Tests RegisterViewModel against a stub server and a real ActivityBase, reading dialogs through
 * ShadowDialog. The helper entry builds a complete sign-up entry with repair items 11 and 12. The
 * helper signUp calls checkEntry, clicks yes on the confirmation dialog and waits for the server's
 * answer. The tests cover the phone and password checks, the two type lists, the way and city
 * pickers, field checks before confirmation, and the actual sign-up, including a repeated phone.
 */
package com.meldarix.base.viewmodel;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarix.base.activity.ActivityBase;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.galletor.kuaixiushifu.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterViewModelTest {
    private final RegisterViewModel model = new RegisterViewModel();
    private StubServer server;
    private ActivityBase activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        // A real activity is needed because checkEntry and the pickers open dialogs in it.
        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A complete sign-up entry. */
    public static RegisterViewModel.Entry entry(String mobile, long cityId, String city) {
        RegisterViewModel.Entry entry = new RegisterViewModel.Entry();
        entry.mobile = mobile;
        // The entry is complete apart from refereeMobile, which stays unset unless a test sets it.
        entry.password = "abc123";
        entry.name = "张师傅";
        entry.way = "官方网站";
        entry.city = new RegisterViewModel.City(cityId, city);
        entry.repairItems = Arrays.asList(new RegisterViewModel.RepairItem(11, "开锁"), new RegisterViewModel.RepairItem(12, "换锁"));
        return entry;
    }

    /** checkEntry, then "yes" on the confirmation: the server's answer. */
    public static TestServer.Listener signUp(ActivityBase activity, RegisterViewModel.Entry entry) {
        TestServer.Listener listener = new TestServer.Listener();
        new RegisterViewModel().checkEntry(activity, entry, listener);
        // The latest dialog is the confirmation that checkEntry has just opened; yes sends the
        // sign-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        return listener.await();
    }

    private static String text(int id) {
        // Reads text from whichever dialog opened most recently.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void regulateInputChecksPhoneThenPassword() {
        // Each case is phone, password and the expected failure. A null failure means the pair
        // passes.
        String[][] cases = {{"2380000000", "abc123", "手机号不合法"}, {"13800000000", "abc", "请输入6到15位由数字或字母组成的密码"},
                {"13800000000", "abc123", null}};
        for (String[] c : cases) {
            RegisterViewModel.Entry entry = entry(c[0], 1, "成都");
            entry.password = c[1];
            TestServer.Listener listener = new TestServer.Listener();
            model.regulateInput(entry, listener);
            assertEquals(c[2], listener.await().failure);
        }
    }

    @Test
    public void fetchTypeAsksTheServerAndFetchTypeListHasItsOwn() {
        TestServer.Listener listener = new TestServer.Listener();
        model.fetchType(listener);
        RegisterViewModel.Type type = listener.await().result.getModel(RegisterViewModel.Type.class);
        // From fetchType: the second child of the first type has id 12, and the third city is 北京.
        assertEquals("12 北京", type.types.get(0).child.get(1).id + " " + type.cities.get(2).city);
        model.fetchTypeList(listener = new TestServer.Listener());
        type = listener.await().result.getModel(RegisterViewModel.Type.class);
        // fetchTypeList returns a list of its own, read into the same Type model; here the second
        // city is 重庆.
        assertEquals("换锁 重庆", type.types.get(0).child.get(1).name + " " + type.cities.get(1).city);
    }

    private static Object pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        // The click passes a real row view. A pick must also close the dialog, which the assert
        // right after checks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(dialog.isShowing());
        return list.getAdapter().getItem(position);
    }

    @Test
    public void chooseWayAndCityHandBackThePickedItem() {
        final List<Object> picked = new ArrayList<>();
        model.chooseWay(activity, new RegisterViewModel.OnWayChooseListener() {
            public void onWayChosen(String way) { picked.add(way); }
        });
        assertEquals("选择渠道", text(R.id.text_title));
        // Row 1 of the way list is handed back as "同行介绍", the first item in picked.
        pick(1);
        model.chooseCity(activity, Arrays.asList(new RegisterViewModel.City(1, "成都")), new RegisterViewModel.OnCityChosenListener() {
            public void onCityChosen(RegisterViewModel.City city) { picked.add(city); }
        });
        // Only one city was passed in, yet row 1 exists: it is an extra "其他城市" entry, and its
        // exist() is false.
        RegisterViewModel.City other = (RegisterViewModel.City) pick(1);
        assertEquals("其他城市", other.city);
        assertFalse(other.exist());
        assertEquals(Arrays.asList("同行介绍", other), picked);
    }

    @Test
    public void checkEntryRefusesMissingFieldsAndBadRefereeAndNoCancels() {
        String[] messages = {"请输入您的称呼", "请选择您的渠道", "请选择您的城市", "请输入正确的手机号码", null};
        for (int i = 0; i < messages.length; i++) {
            RegisterViewModel.Entry entry = entry("13800000001", 1, "成都");
            // Each pass breaks one field: i=0 empties the name, 1 removes the way, 2 removes the
            // city and 3 sets a three-digit referee. Pass 4 leaves everything valid.
            entry.name = i == 0 ? "" : entry.name;
            entry.way = i == 1 ? null : entry.way;
            entry.city = i == 2 ? null : entry.city;
            entry.refereeMobile = i == 3 ? "123" : "13900000000";
            TestServer.Listener listener = new TestServer.Listener();
            model.checkEntry(activity, entry, listener);
            assertEquals(messages[i], listener.failure);
            // Broken entries call the listener with their message. The valid entry does not call
            // it and opens the confirmation dialog instead.
            assertEquals(i < 4, listener.called);
        }
        // The confirmation from the valid pass lists the fields in this fixed order, with the
        // referee's phone included.
        assertEquals("称呼：张师傅\n手机：13800000001\n项目：开锁,换锁\n渠道：官方网站\n推荐人手机号码：13900000000\n城市：成都", text(R.id.label));
        TestServer.Listener listener = new TestServer.Listener();
        model.checkEntry(activity, entry("13800000001", 1, "成都"), listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // Answering no calls the listener with no failure, and the server has no record for the
        // phone.
        assertTrue(listener.called && listener.failure == null && server.info("13800000001") == null);
    }

    @Test
    public void yesSignsUpWithCityIdOrNewCityNameOnce() {
        TestServer.Listener listener = signUp(activity, entry("13800000001", 2, "重庆"));
        assertEquals(User.State.REGISTRATION, listener.result.getModel(LoginViewModel.UserData.class).status);
        // The server stores the city name and the repair item ids joined by commas, here "11,12".
        assertEquals("重庆", server.info("13800000001").get("cityName"));
        assertEquals("11,12", server.info("13800000001").get("type"));

        RegisterViewModel.Entry entry = entry("13800000002", -1, "拉萨");
        // This call only opens the confirmation so its label can be read; signUp below opens a new
        // one and answers it.
        model.checkEntry(activity, entry, new TestServer.Listener());
        // A city id of -1 replaces the city line with a request to open that city.
        assertTrue(text(R.id.label).endsWith("\n申请开通城市：拉萨"));
        assertTrue(signUp(activity, entry).result.isOk());
        assertEquals("拉萨", server.info("13800000002").get("cityName"));

        listener = signUp(activity, entry("13800000001", 1, "成都"));
        // A second sign-up with the same phone gets the server's refusal message, and the first
        // record keeps 重庆 as its city.
        assertEquals("该手机号已经报名", listener.result.message);
        assertEquals("重庆", server.info("13800000001").get("cityName"));
    }
}
