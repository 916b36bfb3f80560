/*
 * Opens OrderDetailActivity with an intent carrying either a whole Order under "order" or just its
 * sn under "sn", against a stub server with a signed-in worker. Given an Order, the screen fills
 * its labels at once. Given an sn, it fetches the order from the server, so the test polls until
 * the labels or the failure toast appear.
 */
package com.meldarix.kuaixiu.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.https.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Started in the field initializer, so the API property already points at this server when
     * setUp signs in.
     */
    private final StubServer server = TestServer.start();

    @Before
    public void setUp() {
        server.addWorker("13800000001", "pass123", "PRACTICE");
        TestServer.signIn("13800000001", "pass123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taking a Serializable lets one helper pass either an Order or a String sn.
     */
    private static OrderDetailActivity open(String key, Serializable value) {
        Intent intent = new Intent().putExtra(key, value);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderHandedIn() {
        Order order = new Order();
        order.typeName = "开锁";
        order.sn = "KX1";
        order.workerName = "张三";
        order.workerMobile = "13900000000";
        order.address = "幸福路1号";
        order.status = Order.OrderState.PAID;
        order.price = 5;
        order.remark = "防盗门";
        String url = "http://127.0.0.1:" + server.httpPort() + "/files/kuaixiushifu.apk";
        // Two pictures give one row of two image views inside images.
        order.pictures = Arrays.asList(url, url);
        OrderDetailActivity activity = open("order", order);
        assertEquals("开锁", text(activity, R.id.label_title));
        assertEquals("订单号：KX1", text(activity, R.id.label_order_no));
        // The order's time is never set here, so the screen shows the epoch, formatted in the
        // default time zone.
        assertEquals("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0)),
                text(activity, R.id.label_time));
        assertEquals("用户：张三\n联系电话：13900000000", text(activity, R.id.label_name));
        assertEquals("联系地址：幸福路1号", text(activity, R.id.label_address));
        // The PAID state is expected to be shown with the completed label.
        assertEquals("已完成", text(activity, R.id.label_state));
        assertEquals("￥5.00", text(activity, R.id.label_price));
        assertEquals("备注：防盗门", text(activity, R.id.label_description));
        LinearLayout row = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.images)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        // Each picture view keeps the whole list under tag_key_first and its own index under
        // tag_key_second, so view 1 holds index 1.
        assertEquals(order.pictures, row.getChildAt(1).getTag(R.id.tag_key_first));
        assertEquals(1, row.getChildAt(1).getTag(R.id.tag_key_second));
    }

    @Test
    public void fetchesTheOrderBySn() {
        // The last argument assigns the order to the signed-in worker; as the first order placed
        // on this server, it is expected to get sn KX100001.
        server.placeOrder("水管", "幸福路2号", 80, "漏水", "李四", "13900000001", null, "13800000001");
        final OrderDetailActivity activity = open("sn", "KX100001");
        TestServer.await(() -> text(activity, R.id.label_order_no).equals("订单号：KX100001"));
        assertEquals("水管", text(activity, R.id.label_title));
    }

    @Test
    public void unknownSnShowsTheFailure() {
        // KX999 is not on the server, so the fetch fails and the test waits for the failure toast.
        open("sn", "KX999");
        TestServer.await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
