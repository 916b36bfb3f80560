/*
 * Drives KuaixiuActivity under Robolectric against a StubServer started for each test, with a
 * PRACTICE worker signed in and given a nickname. Tests build the activity through start() and run
 * the main looper in fixed slices with pass(). goToWork() starts SocketService by hand from the
 * intent the click queued, then waits for TcpClient to connect. Orders come from the server
 * through placeOrder or its HTTP order endpoint, and results come as a broadcast built by
 * result(). Assertions read the list adapter, toasts, notifications, started intents and the
 * server's own order record.
 */
package com.meldarix.kuaixiu.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.litesuits.android.widget.pullrefresh.PullToRefreshListView;
import com.litesuits.common.cache.XmlCache;
import com.litesuits.socket.TcpClient;
import com.litesuits.socket.model.OrderResponse;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;
import com.meldarix.kuaixiu.push.Message;
import com.meldarix.kuaixiu.socket.SocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import cn.galletor.kuaixiushifu.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work screen against the server stand-in: going to work, orders arriving and being taken,
 * the side menu, the update offer and the push id.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaixiuActivityTest {
    /**
     * The Robolectric application; broadcasts are sent through it, and its shadow reports started
     * services and the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<KuaixiuActivity> controller;
    private KuaixiuActivity activity;
    /**
     * Set only by goToWork and null when a test never went to work, which tearDown checks before
     * destroying it.
     */
    private ServiceController<SocketService> service;

    @Before
    public void setUp() {
        // TestServer.start points the app's API and socket properties at this server's ports, so
        // it has to run before signIn.
        server = TestServer.start();
        server.addWorker("13800000001", "pass123", "PRACTICE");
        // signIn waits for the login answer and saves the token in User; the nickname set next is
        // what the side-menu test expects in menu_username.
        TestServer.signIn("13800000001", "pass123");
        User user = User.load(User.class);
        user.setNickname("张师傅");
        user.save();
    }

    @After
    public void tearDown() {
        // Skips the destroy when the activity held in the field has already been destroyed by the
        // test.
        if (controller != null && !activity.isDestroyed()) {
            controller.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // TcpClient.instance is one shared client, so it is closed here; otherwise the next test's
        // isAlive wait could pass on the old connection.
        TcpClient.instance.close();
        server.stop();
    }

    private void start() {
        // setup() takes the activity through create, start and resume, and the 250 ms that follow
        // let main-thread work posted with a delay run.
        controller = Robolectric.buildActivity(KuaixiuActivity.class).setup();
        activity = controller.get();
        pass(250);
    }

    private static void pass(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs the tasks that fall
        // due. TestServer.await only runs tasks already due while real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void goToWork() throws Exception {
        // The click only queues a start of SocketService; Robolectric creates no service by
        // itself, so the next line builds it from that queued intent.
        view(R.id.startWork).performClick();
        service = Robolectric.buildService(SocketService.class, shadowOf(app).getNextStartedService()).create();
        // Waits in real time for the socket thread to connect to the server's socket port.
        TestServer.await(() -> TcpClient.instance.isAlive());
        Thread.sleep(300); // the socket sign-in reaches the server
        pass(250);
    }

    private ListView list() {
        return (ListView) view(R.id.list);
    }

    private void placeOrder() {
        // Each call has the server send a new order to the connected worker; a price of 50 is
        // expected back in the row as ￥50.00.
        server.placeOrder("开锁", "成都市武侯区", 50, "门锁坏了", "王先生", "13900000000", null, null);
    }

    private void back() {
        // Calls onKeyDown directly with a back key-down event, so the activity's own key handling
        // is what gets tested.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private Notification notification(int id) {
        // Looks up a posted notification by id through the shadow NotificationManager; it is null
        // until one is posted under that id, which the order test polls for.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private void result(String sn, String status, String action) {
        // The JSON is built by concatenation, so sn, status and action must hold no quotes or
        // backslashes; result("KX9", "0", "QD") sends {"sn":"KX9","status":"0","action":"QD"}.
        String json = "{\"sn\":\"" + sn + "\",\"status\":\"" + status + "\",\"action\":\"" + action + "\"}";
        // The payload goes into the data extra as bytes, with type result, and idle() then runs
        // the receiver so its effect can be checked at once.
        app.sendBroadcast(new Intent("com.meldarix.order").putExtra("type", "result").putExtra("data", json.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goesToWorkAndOffAndKeepsTheChoice() throws Exception {
        start();
        assertEquals(View.VISIBLE, view(R.id.startWork).getVisibility());
        goToWork();
        assertEquals(View.VISIBLE, view(R.id.stopWork).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.startWork).getVisibility());
        // The on-work choice is saved in XmlCache under onWork, and the restart below relies on
        // it.
        assertTrue(XmlCache.getInstance().getBoolean("onWork"));

        // Destroying both and clearing service lets start() build a fresh activity, which must
        // start SocketService again from the saved choice alone.
        controller.destroy();
        service.destroy();
        service = null;
        start();
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Going off work clears the saved flag, checked below.
        view(R.id.stopWork).performClick();
        pass(250);
        assertEquals(View.VISIBLE, view(R.id.startWork).getVisibility());
        assertFalse(XmlCache.getInstance().getBoolean("onWork"));
    }

    @Test
    public void aNewOrderIsListedSpokenAndNotifiedWhenNotInFront() throws Exception {
        start();
        // the speech engine is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        goToWork();
        placeOrder();
        // The order arrives over the socket on another thread, so the count is polled while the
        // main looper idles.
        TestServer.await(() -> list().getAdapter().getCount() == 1);
        TextView price = (TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.price);
        assertEquals("￥50.00", price.getText().toString());
        assertEquals("开锁,地址是：成都市武侯区",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Once paused, the activity is no longer in front, so the next order must post
        // notification 1.
        controller.pause();
        placeOrder();
        TestServer.await(() -> notification(1) != null);
        assertEquals("开锁地址：成都市武侯区", notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void oldOrdersDropOffAndTheListSurvivesARestart() {
        OrderResponse old = new OrderResponse();
        old.sn = "KX1";
        // The order was received 201 s (201000 ms) ago and is expected to drop off, while the
        // fresh one stays.
        old.recTime = System.currentTimeMillis() - 201000;
        OrderResponse fresh = new OrderResponse();
        fresh.sn = "KX2";
        fresh.recTime = System.currentTimeMillis();
        // Seeds the saved order list in XmlCache as fastjson before the activity starts, so the
        // activity loads it on create.
        XmlCache.getInstance().putString("orders", JSON.toJSONString(Arrays.asList(old, fresh)));
        start();
        // Waits for the old order to be removed; the restart afterwards shows that the trimmed
        // list was saved.
        TestServer.await(() -> activity.orders.size() == 1);
        controller.destroy();
        start();
        assertEquals("KX2", activity.orders.get(0).sn);
    }

    @Test
    public void takesAnOrderPlacedThroughTheOperatorCall() throws Exception {
        start();
        goToWork();
        // Places the order through the server's HTTP endpoint with URL-encoded query values;
        // opening and closing the stream is enough to send the request.
        new URL("http://127.0.0.1:" + server.httpPort() + "/stub/order?type=%E5%BC%80%E9%94%81"
                + "&address=A&price=80&remark=r&customer=c&customerMobile=13900000000").openStream().close();
        TestServer.await(() -> list().getAdapter().getCount() == 1);
        String sn = activity.orders.get(0).sn;
        // The same row view is tapped twice, so its click listener must still work after the popup
        // has been closed.
        View row = list().getAdapter().getView(0, null, list());
        row.findViewById(R.id.click_order).performClick();
        TestServer.await(() -> view(R.id.container_pop).getVisibility() == View.VISIBLE);
        assertEquals("￥80.00", ((TextView) view(R.id.label_price)).getText().toString());
        // Back with the popup open closes the popup, which is checked as GONE.
        back();
        assertEquals(View.GONE, view(R.id.container_pop).getVisibility());

        row.findViewById(R.id.click_order).performClick();
        TestServer.await(() -> view(R.id.container_pop).getVisibility() == View.VISIBLE);
        // Taking the order sends the claim; on the answer, the activity empties orders, shows the
        // success toast and opens OrderDetailActivity with the sn.
        view(R.id.click_take).performClick();
        TestServer.await(() -> activity.orders.isEmpty());
        assertEquals("恭喜您,订单" + sn + "抢单成功", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("sn"));
        // The server's own record shows that the taken order moved to WAITING_REPAIR.
        assertEquals("WAITING_REPAIR", server.order(sn).status);

        // 我的订单 in the side menu lists it
        view(R.id.menu).performClick();
        ((ViewGroup) view(R.id.list_menu)).getChildAt(0).performClick();
        // The menu's first item queued OrderListActivity; building the screen from that intent
        // shows the taken order in the worker's list.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_list)).getRefreshableView();
        // Runs 100 ms of main-looper time before polling, as OrderListActivityTest does for its
        // first load.
        pass(100);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        View mine = list.getAdapter().getView(0, null, list);
        assertEquals(sn, ((TextView) mine.findViewById(R.id.sn)).getText().toString());
    }

    @Test
    public void aResultTakenByAnotherIsToldAndOneTakenWhileAwayIsNotified() {
        start();
        // A status of 0 with action QD, arriving while the activity is in front, is expected to
        // give only the toast below.
        result("KX9", "0", "QD");
        assertEquals("您的手慢了，订单:KX9已被别人抢跑了", ShadowToast.getTextOfLatestToast());
        controller.pause();
        // After pause, a status 1 result is posted as notification 0 carrying the success text.
        result("KX8", "1", "NEW");
        assertEquals("恭喜您,订单KX8抢单成功", notification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void backAsksForASecondPressThenExits() {
        start();
        // The first back only warns with a toast, and the second finishes the activity.
        back();
        assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuShowsTheNameAndOpensItsScreens() {
        start();
        view(R.id.menu).performClick();
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        assertEquals("张师傅", ((TextView) view(R.id.menu_username)).getText().toString());
        ViewGroup items = (ViewGroup) view(R.id.list_menu);
        // The menu items are checked by position: child i must open screens[i].
        Class<?>[] screens = {OrderListActivity.class, BalanceActivity.class, NotificationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            items.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // With the menu showing, onBackPressed closes it.
        activity.onBackPressed();
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void offersTheUpdateAndSendsThePushId() {
        // Set before start, so the version check made at start finds a newer version and shows the
        // dialog.
        server.setVersion(2);
        // Saved before start, so the activity sends this push id for the signed-in mobile, which
        // the server lookup below polls for.
        Message.saveRegistrationId("push-7");
        start();
        TestServer.await(() -> "push-7".equals(server.pushId("13800000001")));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("检查到有新版本，是否立即下载？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.label)).getText().toString());
    }
}
