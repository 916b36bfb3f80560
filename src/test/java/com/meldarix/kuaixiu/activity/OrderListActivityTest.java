/*
 * Walks OrderListActivity through its first page, a failed and then a successful page load, a pull
 * refresh and a row tap, against a stub server holding orders for the signed-in worker. Pages hold
 * 20 rows, newest first. The offline helper makes one page load fail before the same load is tried
 * again.
 */
package com.meldarix.kuaixiu.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.litesuits.android.widget.pullrefresh.PullToRefreshListView;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.https.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private final StubServer server = TestServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private void place(int count) {
        for (int i = 0; i < count; i++) {
            // Each order is placed for worker 13800000001, so it appears in that worker's list;
            // sns count up from KX100001.
            server.placeOrder("开锁", "幸福路1号", 50, null, "张三", "13900000000", null, "13800000001");
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsRefreshesPagesAndOpensARow() throws InterruptedException {
        server.addWorker("13800000001", "pass123", "PRACTICE");
        TestServer.signIn("13800000001", "pass123");
        place(25);
        // Gives the newest order an avatar as a local file URI, so the first row has an image to
        // load.
        server.order("KX100025").workerAvatar = new File("src/main/res/drawable/ic_launcher.png").toURI().toString();
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_list);
        final ListView list = pull.getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first page holds 20 of the 25 orders.
        TestServer.await(() -> list.getAdapter().getCount() == 20);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("KX100025", text(row, R.id.sn));
        assertEquals("指派订单，等待维修", text(row, R.id.state));
        ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
        TestServer.await(() -> avatar.getDrawable() != null);
        // Rebinding the same row view to the second order, which has no avatar, must clear the
        // image left from the first.
        list.getAdapter().getView(1, row, list);
        assertNull(avatar.getDrawable());

        // Selecting row 19 puts the list at its end, so an idle scroll state asks for the next
        // page.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        // The first next-page request goes to a closed port and fails; the second, after the
        // server is restored, brings the last five, KX100005 down to KX100001.
        TestServer.offline(server, () -> pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.await(() -> list.getAdapter().getCount() == 25);
        assertEquals("KX100001", text(list.getAdapter().getView(24, null, list), R.id.sn));

        place(1);
        // A refresh reloads from the first page, so the count drops back to 20 with the new
        // KX100026 on top.
        pull.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> list.getAdapter().getCount() == 20);
        assertEquals("KX100026", text(list.getAdapter().getView(0, null, list), R.id.sn));

        // After the refresh, position 1 is KX100025, and the detail intent's Order must carry that
        // sn.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("KX100025", ((Order) intent.getSerializableExtra("order")).sn);
    }
}
