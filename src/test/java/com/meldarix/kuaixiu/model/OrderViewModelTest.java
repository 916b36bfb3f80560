/*
 * Pays an order for a PRACTICE worker through OrderViewModel, then checks on the server that the
 * order is PAID and that the worker's wallet details hold an INCOME of the paid amount; paying the
 * same order a second time fails.
 */
package com.meldarix.kuaixiu.model;

import com.litesuits.http.HttpClient;
import com.litesuits.http.request.Request;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderViewModelTest {
    /**
     * A field initializer, and JUnit builds a new instance for each test method, so each test
     * starts its own server.
     */
    private final StubServer server = TestServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Answers ok on success or else the failure message, so both outcomes end the wait.
     */
    private static String pay(long id, String price) {
        final String[] answer = new String[1];
        new OrderViewModel().pay("" + id, price, new OrderViewModel.OrderPayListener() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                answer[0] = msg;
            }
        });
        TestServer.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void payMarksTheOrderPaidAndCreditsTheWallet() {
        server.addWorker("13800000001", "pass123", "PRACTICE");
        TestServer.signIn("13800000001", "pass123");
        // Placed at 50 but paid at 80; the wallet entry records 80, the amount passed to pay.
        StubServer.Order order = server.placeOrder("开锁", "幸福路1号", 50, null, "张三", "13900000000", null, "13800000001");
        assertEquals("ok", pay(order.id, "80"));
        assertEquals("PAID", server.order(order.sn).status);
        String token = User.load(User.class).getToken();
        // Reads the wallet details with a direct HTTP request that carries the signed-in token,
        // without going through a view model.
        String wallet = HttpClient.execute(new Request("http://x/api/master/oauth/wallet/details").addHeader("token", token)).body;
        assertTrue(wallet, wallet.contains("\"amount\":80.0,\"type\":\"INCOME\""));
        // Paying the order that is already paid is refused with the failure message.
        assertEquals("获取失败", pay(order.id, "80"));
    }
}
