/*
 * Covers the worker info submission. checkEntry rejects an entry that has one blank field or an
 * invalid id number, each with its own message. A newly registered worker who submits a full entry
 * moves from REGISTRATION to WAIT_PRACTICE, and the fields and pictures the server stored are then
 * read back: the id pictures arrive scaled down, while the avatar and the optional certificate
 * keep their size.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.base.activity.ActivityBase;
import com.meldarix.base.viewmodel.LoginViewModel;
import com.meldarix.base.viewmodel.RegisterViewModelTest;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import stubserver.StubServer;

import static com.litesuits.common.io.FileUtilsTest.describe;
import static com.litesuits.common.io.FileUtilsTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateInfoViewModelTest {

    /**
     * Builds a full entry except for the field numbered by blank: 0 avatar, 1 name, 2 address, 3
     * id number, 4 front picture, 5 back picture; -1 leaves every field filled. For 3 the id
     * number ends in 1 instead of X and is expected to fail the id check.
     */
    private static AuthenticateInfoViewModel.Entry entry(int blank) throws IOException {
        AuthenticateInfoViewModel.Entry entry = new AuthenticateInfoViewModel.Entry();
        entry.avatarImagePath = blank == 0 ? "" : jpeg(300, 300).getPath();
        entry.nickname = blank == 1 ? "" : "张三";
        entry.address = blank == 2 ? "" : "成都市武侯区";
        entry.identityNumber = blank == 3 ? "110105194912310021" : "11010519491231002X";
        entry.idFaceImagePath = blank == 4 ? "" : jpeg(1600, 1200).getPath();
        entry.idBackImagePath = blank == 5 ? "" : jpeg(1200, 1600).getPath();
        return entry;
    }

    private static TestServer.Listener check(AuthenticateInfoViewModel.Entry entry) {
        TestServer.Listener listener = new TestServer.Listener();
        new AuthenticateInfoViewModel().checkEntry(entry, listener);
        return listener.await();
    }

    @Test
    public void eachMissingFieldOrABadIdNumberHasItsMessage() throws IOException {
        // Ordered to match the blank numbers of entry, so message i is expected when field i is
        // blank.
        String[] messages = {"请选择头像", "请输入真实姓名", "请输入地址", "请输入正确的身份证号码", "请选择身份证正面图片", "请选择身份证背面图片"};
        for (int i = 0; i < messages.length; i++) {
            assertEquals(messages[i], check(entry(i)).failure);
        }
    }

    /** The kind and size of the uploaded picture at the url. */
    private static String upload(String url) throws IOException {
        // Fetches the picture the server stored and describes it, for example as jpeg 300x300.
        return describe(new BufferedInputStream(new URL(url).openStream()));
    }

    private static User.State state() {
        TestServer.Listener listener = new TestServer.Listener();
        new CheckStateViewModel().checkState(listener);
        return listener.await().result.getModel(LoginViewModel.UserData.class).status;
    }

    @Test
    public void aNewWorkerSignsUpThenSendsTheInfoWithCompressedIdPictures() throws IOException {
        StubServer server = TestServer.start();
        ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        // Two sign-ups: the first submits without a certificate, and the second, whose mobile ends
        // in 2, submits with one.
        for (String mobile : new String[]{"13800000001", "13800000002"}) {
            TestServer.Listener signedUp = RegisterViewModelTest.signUp(activity, RegisterViewModelTest.entry(mobile, 1, "成都"));
            User user = User.load(User.class);
            // Signing up answers a token; saving it makes the following calls act as the new
            // worker.
            user.setToken(signedUp.result.data.getAsJsonObject().get("token").getAsString());
            user.save();
            assertEquals(User.State.REGISTRATION, state());

            AuthenticateInfoViewModel.Entry entry = entry(-1);
            boolean withCert = mobile.endsWith("2");
            entry.certImagePath = withCert ? jpeg(400, 100).getPath() : "";
            assertTrue(check(entry).result.isOk());
            assertEquals(User.State.WAIT_PRACTICE, state());
            Map<String, String> info = server.info(mobile);
            assertEquals("成都市武侯区 11010519491231002X 张三", info.get("address") + " " + info.get("iDCard") + " " + info.get("nickname"));
            assertEquals("jpeg 300x300", upload(info.get("avatar")));
            // The 1600x1200 front picture arrives as 720x540 and the 1200x1600 back as 540x720:
            // both are scaled by 0.45, so the longer side becomes 720 and the aspect ratio is
            // kept.
            assertEquals("jpeg 720x540", upload(info.get("card")));
            assertEquals("jpeg 540x720", upload(info.get("card1")));
            // Without a certificate the server has no qualification value at all, so null is
            // compared instead of fetching a picture.
            assertEquals(withCert ? "jpeg 400x100" : null, withCert ? upload(info.get("qualification")) : info.get("qualification"));
        }
        // Stopped here because this class has no tearDown and the server was started inside the
        // test.
        server.stop();
    }
}
