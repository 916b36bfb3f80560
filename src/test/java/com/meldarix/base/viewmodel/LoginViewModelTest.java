/*
 * Runs LoginViewModel.regulateInput against a stub server holding one worker in state PRACTICE.
 * login blocks in await until the listener has an answer. The tests cover input refused before any
 * request is sent, a wrong password, a successful sign-in with token and state, and a stopped
 * server.
 */
package com.meldarix.base.viewmodel;

import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // The only account the stub knows; the tests sign in with this phone and password.
        server.addWorker("13800000001", "pass123", "PRACTICE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TestServer.Listener login(String mobile, String password) {
        LoginViewModel.Entry entry = new LoginViewModel.Entry();
        entry.mobile = mobile;
        entry.password = password;
        TestServer.Listener listener = new TestServer.Listener();
        new LoginViewModel().regulateInput(entry, listener);
        return listener.await();
    }

    @Test
    public void refusesBadPhoneAndPasswordBeforeAsking() {
        // Refused phones: ten digits starting with 2, and eleven characters with a letter. Refused
        // passwords: four characters, and one containing an underscore.
        assertEquals("手机号不合法", login("2380000000", "pass123").failure);
        assertEquals("手机号不合法", login("1380000000a", "pass123").failure);
        assertEquals("请输入6到15位由数字或字母组成的密码", login("13800000001", "pass").failure);
        assertEquals("请输入6到15位由数字或字母组成的密码", login("13800000001", "pass_123").failure);
    }

    @Test
    public void wrongPasswordCarriesTheServersReason() {
        TestServer.Listener listener = login("13800000001", "wrong123");
        // A wrong password still gets a server reply, but it is not ok and carries a message.
        assertFalse(listener.result.isOk());
        assertNotNull(listener.result.message);
    }

    @Test
    public void signInAnswersTokenAndState() {
        TestServer.Listener listener = login("13800000001", "pass123");
        assertTrue(listener.result.isOk());
        assertNotNull(listener.result.data.getAsJsonObject().get("token").getAsString());
        // The server's state string is parsed into the User.State constant.
        assertEquals(User.State.PRACTICE, listener.result.getModel(LoginViewModel.UserData.class).status);
    }

    @Test
    public void noServerIsAFailure() {
        // With the server stopped, the failure text is the same as getFailureString gives for -1.
        server.stop();
        assertEquals("网络连接失败，请检查您的网络", login("13800000001", "pass123").failure);
    }
}
