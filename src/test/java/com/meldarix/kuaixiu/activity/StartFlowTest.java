/*
 * Follows a worker from sign-in through CheckActivity's routing to the authentication screen,
 * against a stub server with one worker in REGISTRATION state. CheckActivity shows a waiting text
 * for some review states and opens AuthenticateInfoActivity or KuaixiuActivity for others, and
 * setState moves the worker between states. AuthenticateInfoActivity fills its address from a
 * location fix, takes three pictures and a cropped avatar, checks the ID number and sends it all.
 * Screen changes are read as started intents through next(), which skips intents that name no
 * component.
 */
package com.meldarix.kuaixiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.litesuits.common.io.FileUtilsTest;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;
import com.meldarix.kuaixiu.model.CheckStateViewModel;
import com.meldarix.base.viewmodel.LoginViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import cn.galletor.kuaixiushifu.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start screen through CheckActivity's routing and the authentication screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * A fresh server is started for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.addWorker("13800000001", "pass123", "REGISTRATION");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next screen opened, past the pictures asked for. */
    private static String next(Activity activity) {
        // Each poll first runs 50 ms of main-looper time. An intent without a component, such as a
        // picture request, is taken off the queue so a later screen intent can reach the front;
        // the wait ends at the first intent that names a class.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return intent != null && intent.getComponent() != null;
        });
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInLandsWhereCheckActivityRoutes() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_password)).setText("wrong12");
        // A wrong password must bring back a toast before the right one is tried.
        login.findViewById(R.id.click_login).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ((EditText) login.findViewById(R.id.input_password)).setText("pass123");
        login.findViewById(R.id.click_login).performClick();
        // Sign-in also saves the state reported by the server in User, checked below as
        // REGISTRATION.
        assertEquals(CheckActivity.class.getName(), next(login));
        assertEquals(User.State.REGISTRATION, User.load(User.class).getState());

        CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
        TextView label = (TextView) check.findViewById(R.id.label);
        // CheckActivity fetches the state itself, and REGISTRATION gives the first waiting text.
        TestServer.await(() -> "您已经报名，请耐心等待后台审核".equals(label.getText().toString()));
        String[][] states = {{"REGISTRATION_NO", "非常抱歉，您的报名审核没有通过"}, {"WAIT_TRAIN", "您的报名已经审核通过，请等待培训通知"},
                {"NOTICE_TRAIN", "您正在培训中"}, {"TRAIN_NO", "非常抱歉，您没有通过培训"},
                {"WAIT_PRACTICE", "您已上传资料，请耐心等待后台审核"}, {"FROZEN", "非常抱歉，您的账号已被冻结，有任何疑问请联系客服"}};
        // For each pair, the state is set on the server, the title-bar action refreshes, and the
        // label must change to the matching text.
        for (String[] state : states) {
            server.setState("13800000001", state[0]);
            check.findViewById(R.id.title_bar_text_action).performClick();
            TestServer.await(() -> state[1].equals(label.getText().toString()));
        }
        // These three states leave CheckActivity: TRAINING opens AuthenticateInfoActivity and the
        // other two open KuaixiuActivity. A new CheckActivity is built for each, so each one is
        // routed from its own start.
        for (String state : new String[]{"TRAINING", "PRACTICE", "CONTRACT"}) {
            server.setState("13800000001", state);
            check = Robolectric.buildActivity(CheckActivity.class).setup().get();
            assertEquals((state.equals("TRAINING") ? AuthenticateInfoActivity.class : KuaixiuActivity.class).getName(), next(check));
        }
    }

    private Uri pick(AuthenticateInfoActivity activity, int viewId, File picture) {
        activity.findViewById(viewId).performClick();
        // Item 1 of the chooser dialog leads to an ACTION_PICK request, and the result is fed back
        // as if the given file had been chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return Uri.fromFile(picture);
    }

    private AuthenticateInfoActivity authenticateScreen() {
        return Robolectric.buildActivity(AuthenticateInfoActivity.class).setup().get();
    }

    private void locate(Activity activity) {
        // The GPS fix is simulated through the shadow LocationManager, and the geocoder set up in
        // the test turns it into the address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6);
        fix.setLongitude(104.06);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void authenticationInfoIsTakenAndSent() throws Exception {
        // TRAINING is the state that routes to this screen, and the sign-in provides the token
        // needed to send.
        server.setState("13800000001", "TRAINING");
        TestServer.signIn("13800000001", "pass123");
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "四川省成都市武侯区人民南路四段1号");
        address.setSubLocality("武侯区");
        address.setThoroughfare("人民南路");
        address.setFeatureName("科技大厦");

        AuthenticateInfoActivity typed = authenticateScreen();
        EditText typedAddress = (EditText) typed.findViewById(R.id.input_address);
        typedAddress.setText("自己输入的地址");
        // The geocoder shadow answers lookups with this one address; an address the worker has
        // already typed must not be replaced by it.
        shadowOf(LocationManagerProxy.getGeocoder(typed)).setFromLocation(Collections.singletonList(address));
        locate(typed);
        // A fixed real-time wait is used here rather than a condition, because the check is that
        // nothing changes.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("自己输入的地址", typedAddress.getText().toString());

        AuthenticateInfoActivity activity = authenticateScreen();
        EditText addressInput = (EditText) activity.findViewById(R.id.input_address);
        locate(activity);
        TestServer.await(() -> addressInput.getText().length() > 0);
        // The filled address joins sub-locality, thoroughfare and feature name, not the full
        // address line.
        assertEquals("武侯区人民南路科技大厦", addressInput.getText().toString());

        activity.findViewById(R.id.title_bar_text_action).performClick();
        // Sending with no avatar chosen is refused first.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        int[] slots = {R.id.image_identity_face, R.id.image_identity_back, R.id.image_cert};
        for (int slot : slots) {
            // Each slot keeps the picked file's Uri as its tag; FileUtilsTest.jpeg supplies the
            // 1600x1200 pictures.
            Uri uri = pick(activity, slot, FileUtilsTest.jpeg(1600, 1200));
            assertEquals(uri, activity.findViewById(slot).getTag());
        }
        pick(activity, R.id.avatar, FileUtilsTest.jpeg(400, 400));
        // Picking an avatar leads on to a crop request. The test writes a 300x300 JPEG to the
        // crop's output file itself and then reports success.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileInputStream in = new FileInputStream(FileUtilsTest.jpeg(300, 300));
        FileOutputStream out = new FileOutputStream(cropped);
        out.write(in.readAllBytes());
        out.close();
        in.close();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) activity.findViewById(R.id.avatar)).getDrawable());

        ((EditText) activity.findViewById(R.id.input_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.input_identity)).setText("110105194912310021");
        // The ID number ending in 1 fails the check, and the same number ending in X passes.
        activity.findViewById(R.id.title_bar_text_action).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.input_identity)).setText("11010519491231002X");
        activity.findViewById(R.id.title_bar_text_action).performClick();
        // A successful send returns the worker to CheckActivity.
        assertEquals(CheckActivity.class.getName(), next(activity));
        TestServer.Listener state = new TestServer.Listener();
        // Asks the server for the state again through CheckStateViewModel; after sending, the
        // worker should be WAIT_PRACTICE.
        new CheckStateViewModel().checkState(state);
        assertEquals(User.State.WAIT_PRACTICE, state.await().result.getModel(LoginViewModel.UserData.class).status);
    }
}
