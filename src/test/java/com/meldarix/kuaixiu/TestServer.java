package com.meldarix.kuaixiu;

import android.os.Looper;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.base.viewmodel.LoginViewModel;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in in-process with the app pointed at it, and waiting on the
 * main looper for answers from other threads.
 */
public class TestServer {
    /**
     * Points the app at a freshly started stub server through system properties. Call it before
     * the code under test reads "kuaixiu.api" or "kuaixiu.socket".
     */
    public static StubServer start() {
        StubServer server = StubServer.start(0, 0);
        // The ports are read back from the server rather than fixed, so both properties can only
        // be set after start.
        System.setProperty("kuaixiu.api", "http://127.0.0.1:" + server.httpPort());
        System.setProperty("kuaixiu.socket", "127.0.0.1:" + server.socketPort());
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void await(Callable<Boolean> condition) {
        // The deadline is 10000 ms, that is 10 s, counted from the first call.
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any idling, so one that already holds returns
            // without touching the looper.
            while (!condition.call()) {
                // assertTrue throws an AssertionError, which is an Error and not an Exception. The
                // timeout therefore escapes the catch below unwrapped.
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                // The sleep gives other threads time to post, and idle then runs what they posted
                // to the main looper.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // Only exceptions thrown by the condition or the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the action with the app pointed at a closed port, lets its failure arrive, then points
     * the app back at the server.
     */
    public static void offline(StubServer server, Runnable action) throws InterruptedException {
        // Nothing listens on port 1, so requests the action starts fail to connect.
        System.setProperty("kuaixiu.api", "http://127.0.0.1:1");
        action.run();
        Thread.sleep(300);
        // The failure callback is delivered before the address is restored, so a retry can only
        // reach the real server afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        System.setProperty("kuaixiu.api", "http://127.0.0.1:" + server.httpPort());
    }

    /**
     * Signs the worker in through LoginViewModel and keeps the token in User, as the start does.
     */
    public static void signIn(String mobile, String password) {
        // A one-slot array so the anonymous listener can hand the result back.
        final ApiResult[] result = new ApiResult[1];
        LoginViewModel.Entry entry = new LoginViewModel.Entry();
        entry.mobile = mobile;
        entry.password = password;
        new LoginViewModel().regulateInput(entry, new FetchDataListener() {
            @Override
            public void onSuccess(ApiResult r) {
                result[0] = r;
            }

            @Override
            public void onFailure(String cause) {
                // A failed sign-in throws instead of leaving result[0] empty.
                throw new AssertionError(cause);
            }
        });
        await(() -> result[0] != null);
        User user = User.load(User.class);
        // The token is read from data.token of the login answer.
        user.setToken(result[0].data.getAsJsonObject().get("token").getAsString());
        user.save();
    }

    /**
     * A FetchDataListener that keeps what it is told.
     */
    public static class Listener implements FetchDataListener {
        public ApiResult result;
        public String failure;
        public boolean called;

        @Override
        public void onSuccess(ApiResult result) {
            this.result = result;
            // called is set after the field it guards, so await sees result or failure already
            // filled.
            called = true;
        }

        @Override
        public void onFailure(String cause) {
            failure = cause;
            called = true;
        }

        /**
         * Returns this so a call can chain, as in state.await().result.
         */
        public Listener await() {
            TestServer.await(() -> called);
            return this;
        }
    }
}
