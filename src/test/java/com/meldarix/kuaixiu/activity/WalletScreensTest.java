/*
 * Drives the balance, transaction-detail, bank-select and bank-setting screens under Robolectric
 * against a StubServer that holds one signed-in CONTRACT worker. Each test builds activities,
 * types into fields and clicks views, then checks the text shown, the toasts and which activity
 * was started next. Server work is asynchronous, so the helpers poll with TestServer.await until a
 * view or callback shows the answer. earn creates paid orders so the wallet has income entries,
 * and BankViewModelTest.bind stores a card without going through the screens.
 */
package com.meldarix.kuaixiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.litesuits.android.widget.pullrefresh.PullToRefreshListView;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.model.BankViewModelTest;
import com.meldarix.kuaixiu.model.OrderViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The wallet screens as a worker uses them against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * The mobile that setUp registers and signs in, and that earn assigns every order to.
     */
    private static final String MOBILE = "13800000002";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.addWorker(MOBILE, "pass123", "CONTRACT");
        TestServer.signIn(MOBILE, "pass123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A paid order of the worker's (an INCOME of the price); answers its sn. */
    private String earn(double price) {
        StubServer.Order o = server.placeOrder("空调", "人民路1号", price, "", "顾客", "13900000000", null, MOBILE);
        // A one-element array lets the anonymous listener set a flag that the await lambda can
        // read, because captured locals must be effectively final.
        boolean[] paid = new boolean[1];
        new OrderViewModel().pay("" + o.id, "" + price, new OrderViewModel.OrderPayListener() {
            public void onSuccess() {
                paid[0] = true;
            }

            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }
        });
        TestServer.await(() -> paid[0]);
        return o.sn;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Icons are compared by the fill colour of their GradientDrawable, so both drawables must be
     * GradientDrawables or the cast throws.
     */
    private static int colour(Drawable d) {
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }

    /**
     * Passes when the bank_icon image has the same fill colour as the given drawable resource.
     */
    private static void assertIcon(Activity a, int drawable) {
        assertEquals(colour(a.getDrawable(drawable)), colour(((ImageView) a.findViewById(R.id.bank_icon)).getDrawable()));
    }

    private static void assertStarted(Class<?> screen, Activity from) {
        // getNextStartedActivity consumes the intent it returns, so a second call checks the
        // activity started after it.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private BalanceActivity openBalance() {
        // The screen fetches the balance asynchronously and the text stays empty until the answer
        // arrives, so any text at all is the ready signal.
        BalanceActivity a = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        TestServer.await(() -> text(a.findViewById(R.id.balance)).length() > 0);
        return a;
    }

    private static void withdraw(BalanceActivity a, String amount) {
        type(a, R.id.amount, amount);
        a.findViewById(R.id.exchange).performClick();
    }

    /**
     * Idling the main looper for 100 ms lets work the screen posted with a delay run before
     * waiting for the adapter to reach the expected row count.
     */
    private static ListView openDetails(int rows) {
        Activity d = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.pull_list)).getRefreshableView();
        TestServer.await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static String cell(ListView list, int position, int id) {
        // Builds the row view fresh from the adapter instead of reading an on-screen child, so
        // rows outside the visible area can be checked too.
        return text(list.getAdapter().getView(position, null, list).findViewById(id));
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row and then reporting an idle scroll state to the
        // PullToRefreshListView is what prompts it to consider loading the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((PullToRefreshListView) list.getParent()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void withoutACardTheBalanceScreenLeadsToTheCardScreen() {
        // With no card bound and no income, the balance is zero and the bank label offers to set a
        // card; tapping it opens BankSettingActivity and finishes the balance screen.
        BalanceActivity a = openBalance();
        assertEquals("¥0.00", text(a.findViewById(R.id.balance)));
        assertEquals("还没有设置银行卡号", text(a.findViewById(R.id.bank_name)));
        a.findViewById(R.id.bank_name).performClick();
        assertStarted(BankSettingActivity.class, a);
        assertTrue(a.isFinishing());

        // Reopened because the first instance finished; trying to withdraw without a card shows a
        // toast and also leads to card setting.
        a = openBalance();
        withdraw(a, "1");
        assertEquals("请先设置提现的银行卡号", getTextOfLatestToast());
        assertStarted(BankSettingActivity.class, a);
    }

    @Test
    public void withdrawalRefusesBadAmountsAndSendsAGoodOne() {
        // The card is bound first so this test starts past the no-card branch; the label shows the
        // bank name with the last four digits, 1234.
        BankViewModelTest.bind(BankSettingActivity.Bank.ZSYH, "6222020200001234");
        BalanceActivity a = openBalance();
        assertEquals("中国招商银行(尾号:1234)", text(a.findViewById(R.id.bank_name)));
        assertIcon(a, R.drawable.zhaoh);
        // Empty and lone-dot inputs both count as no amount, and a valid amount against a zero
        // balance is refused with its own toast.
        withdraw(a, "");
        assertEquals("请输入提现金额", getTextOfLatestToast());
        withdraw(a, ".");
        assertEquals("请输入提现金额", getTextOfLatestToast());
        withdraw(a, "5");
        assertEquals("账号暂时没有资金可以提现", getTextOfLatestToast());

        // After one paid order of 10 the balance reads ¥10.00; 10.5 exceeds it, while 3 goes
        // through, finishes the screen and leaves 10 - 3 = 7.
        earn(10);
        a = openBalance();
        assertEquals("¥10.00", text(a.findViewById(R.id.balance)));
        withdraw(a, "10.5");
        assertEquals("不能大于账户余额", getTextOfLatestToast());
        withdraw(a, "3");
        TestServer.await(() -> "提交提现申请成功".equals(getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals("¥7.00", text(openBalance().findViewById(R.id.balance)));

        // The history button of the finished instance still starts BalanceDetailActivity; its list
        // shows the withdrawal in row 0 and the income in row 1, newest first.
        a.findViewById(R.id.history).performClick();
        assertStarted(BalanceDetailActivity.class, a);
        ListView list = openDetails(2);
        assertEquals("提现", cell(list, 0, R.id.deal_status));
        assertEquals("¥3.00", cell(list, 0, R.id.detail_bills_money));
        assertEquals("收入", cell(list, 1, R.id.deal_status));
    }

    @Test
    @Config(qualifiers = "de")
    public void withdrawalReadsTheBalanceBackInACommaLocale() {
        BankViewModelTest.bind(BankSettingActivity.Bank.ZSYH, "6222020200001234");
        withdraw(openBalance(), "5");
        assertEquals("账号暂时没有资金可以提现", getTextOfLatestToast());
    }

    @Test
    public void transactionsLoadPagesRefreshOnPullAndStopAtAShortPage() throws InterruptedException {
        // Twenty-one incomes of 1 to 21; newest first, the first page of 20 starts at ¥21.00, and
        // ¥1.00 is left for the second page.
        for (int i = 1; i <= 21; i++) {
            earn(i);
        }
        ListView list = openDetails(20);
        assertEquals("¥21.00", cell(list, 0, R.id.detail_bills_money));
        // A scroll to the end while the server is unreachable must not stop paging: the next
        // scroll still loads the 21st row.
        TestServer.offline(server, () -> scrollToEnd(list));
        scrollToEnd(list);
        TestServer.await(() -> list.getAdapter().getCount() == 21);
        assertEquals("¥1.00", cell(list, 20, R.id.detail_bills_money));

        // Twenty more incomes are added but the list is not refreshed, so reaching the end again
        // after the one-row second page must load nothing, because a short page marks the end.
        String newest = null;
        for (int i = 0; i < 20; i++) {
            newest = earn(100);
        }
        scrollToEnd(list);
        // There is no condition to wait on when nothing should load, so the test sleeps, idles
        // once and then checks that the count is unchanged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, list.getAdapter().getCount());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A down at y=10, moves to 40, 150 and 250, and an up at 250 drag the list 240 pixels
        // downward from the top, which the pull-to-refresh parent is expected to take as a pull.
        float[] ys = {10, 40, 150, 250, 250};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, ys[i], 0));
        }
        String sn = newest;
        // After the refresh the first row's summary shows the sn of the last order earned, and the
        // list is back to one page of 20 out of 41 incomes.
        TestServer.await(() -> sn.equals(cell(list, 0, R.id.detail_bills_zhaiyao_tv)));
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void bindingACardPicksTheBankChecksTheNumbersAndReturnsToTheBalance() {
        // Tapping the ZSYH entry returns RESULT_OK with an intent, which is kept to feed back to
        // the setting screen.
        BankSelectActivity select = Robolectric.buildActivity(BankSelectActivity.class).setup().get();
        select.findViewById(R.id.ZSYH).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent picked = shadowOf(select).getResultIntent();

        BankSettingActivity s = Robolectric.buildActivity(BankSettingActivity.class).setup().get();
        s.findViewById(R.id.bank_select).performClick();
        Intent started = shadowOf(s).peekNextStartedActivity();
        assertStarted(BankSelectActivity.class, s);
        // Hands the picked bank back as the result for the request the setting screen started, as
        // the system would once the picker finishes.
        shadowOf(s).receiveResult(started, Activity.RESULT_OK, picked);
        assertEquals("中国招商银行", text(s.findViewById(R.id.bank_name)));
        assertIcon(s, R.drawable.zhaoh);

        // The checks run in order: an empty number first, then a confirmation that differs in its
        // last digit; only matching numbers are saved.
        s.findViewById(R.id.submit).performClick();
        assertEquals("银行卡号不能为空", getTextOfLatestToast());
        type(s, R.id.bankNo, "6222020200001234");
        type(s, R.id.bankNo_confirm, "6222020200001235");
        s.findViewById(R.id.submit).performClick();
        assertEquals("两次输入卡号不一致", getTextOfLatestToast());
        type(s, R.id.bankNo_confirm, "6222020200001234");
        s.findViewById(R.id.submit).performClick();
        // Saving is asynchronous, so the test waits until the setting screen starts its next
        // activity before checking that it is the balance screen.
        TestServer.await(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertStarted(BalanceActivity.class, s);
        assertTrue(s.isFinishing());
        assertEquals("中国招商银行(尾号:1234)", text(openBalance().findViewById(R.id.bank_name)));
    }
}
