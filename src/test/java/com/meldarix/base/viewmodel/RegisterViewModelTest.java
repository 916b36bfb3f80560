package com.meldarix.base.viewmodel;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarix.base.activity.ActivityBase;
import com.meldarix.base.https.ApiResult;
import com.meldarix.base.model.FetchDataListener;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterViewModelTest {

    /** Keeps what a FetchDataListener was told. */
    public static class Answer implements FetchDataListener {
        public ApiResult result;
        public String cause;
        public boolean done;

        public void onSuccess(ApiResult result) { this.result = result; done = true; }
        public void onFailure(String cause) { this.cause = cause; done = true; }

        /** Waits (at most 10 s) for the answer, idling the main looper. */
        public Answer await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private final RegisterViewModel model = new RegisterViewModel();
    private ActivityBase activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    }

    static RegisterViewModel.Entry entry(String mobile, RegisterViewModel.City city) {
        RegisterViewModel.Entry entry = new RegisterViewModel.Entry();
        entry.mobile = mobile;
        entry.password = "abc123";
        entry.deviceId = "dev1";
        entry.name = "张师傅";
        entry.way = "官方网站";
        entry.city = city;
        entry.repairItems = Arrays.asList(new RegisterViewModel.RepairItem(1, "开锁"), new RegisterViewModel.RepairItem(2, "换锁"));
        return entry;
    }

    private String regulate(String mobile, String password) throws InterruptedException {
        RegisterViewModel.Entry entry = entry(mobile, null);
        entry.password = password;
        Answer answer = new Answer();
        model.regulateInput(entry, answer);
        return answer.await().cause;
    }

    @Test
    public void regulateInputChecksPhoneThenPassword() throws InterruptedException {
        assertEquals("手机号不合法", regulate("2380000000", "abc123"));
        assertEquals("请输入6到15位由数字或字母组成的密码", regulate("13800000000", "abc"));
        assertEquals("请输入6到15位由数字或字母组成的密码", regulate("13800000000", "abc_123"));
        assertNull(regulate("13800000000", "abc123"));
    }

    @Test
    public void fetchTypeListGivesTheBuiltInTypesAndCities() throws InterruptedException {
        Answer answer = new Answer();
        model.fetchTypeList(answer);
        RegisterViewModel.Type type = answer.await().result.getModel(RegisterViewModel.Type.class);
        assertEquals("开锁换锁", type.types.get(0).name);
        assertEquals("换锁", type.types.get(0).child.get(1).name);
        assertEquals("重庆", type.cities.get(1).city);
    }

    private static Object pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.list);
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
        assertEquals("选择渠道", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title)).getText().toString());
        assertEquals("同行介绍", pick(1));
        List<RegisterViewModel.City> cities = Arrays.asList(new RegisterViewModel.City(3, "成都"));
        model.chooseCity(activity, cities, new RegisterViewModel.OnCityChosenListener() {
            public void onCityChosen(RegisterViewModel.City city) { picked.add(city); }
        });
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("成都", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        RegisterViewModel.City other = (RegisterViewModel.City) pick(1);
        assertEquals("其他城市", other.city);
        assertFalse(other.exist());
        assertEquals(Arrays.asList("同行介绍", other), picked);
    }

    private String check(RegisterViewModel.Entry entry) {
        Answer answer = new Answer();
        model.checkEntry(activity, entry, answer);
        return answer.cause;
    }

    @Test
    public void checkEntryRefusesMissingFieldsAndBadRefereeThenAsksToConfirm() throws InterruptedException {
        RegisterViewModel.City city = new RegisterViewModel.City(3, "成都");
        RegisterViewModel.Entry entry = entry("13800000001", city);
        entry.name = "";
        assertEquals("请输入您的称呼", check(entry));
        entry = entry("13800000001", city);
        entry.way = null;
        assertEquals("请选择您的渠道", check(entry));
        assertEquals("请选择您的城市", check(entry("13800000001", null)));
        entry = entry("13800000001", city);
        entry.refereeMobile = "123";
        assertEquals("请输入正确的手机号码", check(entry));

        entry.refereeMobile = "13900000000";
        Answer answer = new Answer();
        model.checkEntry(activity, entry, answer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String label = ((TextView) dialog.findViewById(R.id.label)).getText().toString();
        assertEquals("称呼：张师傅\n手机：13800000001\n项目：开锁,换锁\n渠道：官方网站\n推荐人手机号码：13900000000\n城市：成都", label);
        assertFalse(answer.done);
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answer.done);
        assertNull(answer.cause);
        assertNull(answer.result);
    }
}
