/*
 * Drives PullToRefreshListView in Robolectric over a 50-item list. The tests count pull-down and
 * pull-up callbacks and read the header's hint text. They cover a delayed programmatic refresh, a
 * finger drag past the header and release, and load-more when scrolling stops at the end of the
 * list. The main looper is advanced by hand, so posted and delayed work runs only when a test
 * calls idle.
 */
package com.litesuits.android.widget.pullrefresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.galletor.kuaixiushifu.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    /**
     * Incremented by the refresh listener registered in setUp; the asserts read these counts.
     */
    private int downs;
    private int ups;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity, null);
        // Without this, reaching the end of the list would not trigger pull-up loading.
        view.setScrollLoadEnabled(true);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                downs++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                ups++;
            }
        });
        List<String> items = new ArrayList<String>();
        // Fifty rows give the list an end; position 49 in the last test is the final row.
        for (int i = 0; i < 50; i++) {
            items.add("item " + i);
        }
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(view);
        // Runs the layout and any posted work, so the views have sizes before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String headerHint() {
        return ((TextView) view.findViewById(R.id.pull_to_refresh_header_hint_textview)).getText().toString();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x stays at 50 and only y changes, so every gesture here is vertical.
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void doPullRefreshingRefreshesAfterTheDelay() {
        view.doPullRefreshing(true, 100);
        // After 50 of the 100 ms nothing has fired; the second 50 ms reaches the delay, and
        // exactly one refresh runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, downs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, downs);
        assertEquals("正在加载...", headerHint());
        // Completing the refresh puts the header hint back to its pull text.
        view.onPullDownRefreshComplete();
        assertEquals("下拉可以刷新", headerHint());
    }

    @Test
    public void dragDownPastTheHeaderAndReleaseRefreshes() {
        touch(MotionEvent.ACTION_DOWN, 10);
        // The finger moves in steps from y=10 to 250. The hint switches to its release text, but
        // the refresh waits for the finger to lift.
        touch(MotionEvent.ACTION_MOVE, 40);
        touch(MotionEvent.ACTION_MOVE, 150);
        touch(MotionEvent.ACTION_MOVE, 250);
        assertEquals("松开后刷新", headerHint());
        assertEquals(0, downs);
        touch(MotionEvent.ACTION_UP, 250);
        assertEquals(1, downs);
        assertEquals("正在加载...", headerHint());
    }

    @Test
    public void reachingTheEndLoadsMoreOncePerLoad() {
        // The list reports its scroll coming to rest through this listener call.
        ListView list = view.getRefreshableView();
        // At the top of the list, stopping the scroll loads nothing.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, ups);
        list.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping on the last row loads once; a second stop while that load is still running adds
        // nothing.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, ups);
        shadowOf(Looper.getMainLooper()).idle();
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, ups);
        // Completing the load lets the next stop at the end load again, which takes the count to
        // 2.
        view.onPullUpRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, ups);
    }
}
