/*
 * Checks the calls a signed-in worker makes outside the screens, against a StubServer. The state
 * check follows changes made on the server, an unknown token yields an expired-login failure, both
 * web pages come back as HTML, and a stored push registration id reaches the server for this
 * worker. setUp registers and signs in a WAIT_TRAIN worker before each test.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.base.viewmodel.LoginViewModel;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;
import com.meldarix.kuaixiu.push.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The calls a signed-in worker makes beside the screens: account state, web pages, push id.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.addWorker("13800000001", "pass123", "WAIT_TRAIN");
        TestServer.signIn("13800000001", "pass123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkStateAnswersTheWorkersState() {
        TestServer.Listener listener = new TestServer.Listener();
        new CheckStateViewModel().checkState(listener);
        // await returns once an answer is in, and the result is parsed into
        // LoginViewModel.UserData to read the status.
        assertEquals(User.State.WAIT_TRAIN, listener.await().result.getModel(LoginViewModel.UserData.class).status);

        // Changing the state on the server is enough; a fresh check reads it back as TRAINING.
        server.setState("13800000001", "TRAINING");
        listener = new TestServer.Listener();
        new CheckStateViewModel().checkState(listener);
        assertEquals(User.State.TRAINING, listener.await().result.getModel(LoginViewModel.UserData.class).status);
    }

    @Test
    public void unknownTokenFails() {
        // Overwrites the saved token so the request carries a token the server never issued; the
        // failure message asks the worker to sign in again.
        User user = User.load(User.class);
        user.setToken("unknown");
        user.save();
        TestServer.Listener listener = new TestServer.Listener();
        new CheckStateViewModel().checkState(listener);
        assertEquals("登录已失效，请重新登录", listener.await().failure);
    }

    @Test
    public void webPagesAnswerHtml() {
        // Slot 0 holds the about-us answer and slot 1 the agreement; an error also fills its slot,
        // so the wait ends either way and the assertion message shows which one it was.
        final String[] html = new String[2];
        new WebViewModel().aboutUs(new WebViewModel.Web() {
            @Override
            public void onSuccess(String path) {
                html[0] = path;
            }

            @Override
            public void error(String msg) {
                html[0] = "error " + msg;
            }
        });
        new WebViewModel().agreement(new WebViewModel.Web() {
            @Override
            public void onSuccess(String path) {
                html[1] = path;
            }

            @Override
            public void error(String msg) {
                html[1] = "error " + msg;
            }
        });
        TestServer.await(() -> html[0] != null && html[1] != null);
        assertTrue(html[0], html[0].startsWith("<"));
        assertTrue(html[1], html[1].startsWith("<"));
    }

    @Test
    public void pushIdReachesTheServer() {
        // The id is saved locally first; setPushRegistrationId sends it, and the poll ends once
        // the server has recorded it for this mobile.
        Message.saveRegistrationId("push-42");
        new PushViewModel().setPushRegistrationId();
        TestServer.await(() -> "push-42".equals(server.pushId("13800000001")));
    }
}
