package com.meldarix.kuaixiu.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.litesuits.socket.TcpClient;
import com.litesuits.socket.model.ActionResult;
import com.litesuits.socket.model.LoginRequest;
import com.litesuits.socket.model.OrderRequest;
import com.litesuits.socket.model.OrderResponse;
import com.meldarix.base.activity.ActivityBase;
import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.User;
import com.meldarix.kuaixiu.model.KuaixiuViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going to work: KuaixiuViewModel starts SocketService, whose TcpClient keeps the order socket.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {
    private StubServer server;
    private KuaixiuViewModel viewModel;
    private ServiceController<SocketService> service;
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.start();
        server.addWorker("13800000001", "pass123", "PRACTICE");
        server.addWorker("13800000002", "pass123", "PRACTICE");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.meldarix.order"));
        viewModel = new KuaixiuViewModel(Robolectric.buildActivity(ActivityBase.class).setup().get());
    }

    @After
    public void tearDown() {
        TcpClient.instance.close();
        server.stop();
    }

    private void startWork() {
        viewModel.startWork();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SocketService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(SocketService.class, started).create();
        TestServer.await(() -> viewModel.isOnWork());
    }

    private void stopWork() {
        viewModel.stopWork();
        assertEquals(SocketService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void signsInPingsAndSignsOut() throws Exception {
        ServerSocket fake = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("kuaixiu.socket", "127.0.0.1:" + fake.getLocalPort());
        User user = User.load(User.class);
        user.setToken("tok-1");
        user.save();
        startWork();
        Socket peer = fake.accept();
        peer.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        assertFrame(in, 0x01, "tok-1".getBytes("UTF-8"));
        assertFrame(in, 0x1F, new byte[]{0});
        stopWork();
        assertFrame(in, 0x02, "tok-1".getBytes("UTF-8"));
        assertEquals(-1, in.read());
        assertFalse(viewModel.isOnWork());
        peer.close();
        fake.close();
    }

    private static byte[] payload(DataInputStream in, int command) throws Exception {
        assertEquals(command, in.readByte());
        byte[] data = new byte[in.readUnsignedShort()];
        in.readFully(data);
        return data;
    }

    private static void assertFrame(DataInputStream in, int command, byte[] payload) throws Exception {
        assertArrayEquals(payload, payload(in, command));
    }

    @Test
    public void sendsTheLocationOnceItHasOne() {
        TestServer.signIn("13800000001", "pass123");
        startWork();
        LocationManager manager = (LocationManager) service.get().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(104.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // the service reports on a 30 s timer
        long end = System.currentTimeMillis() + 40000;
        while (server.location("13800000001") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertArrayEquals(new int[]{30500000, 104250000}, server.location("13800000001"));
    }

    @Test
    public void receivesANewOrderAndTakesIt() throws Exception {
        TestServer.signIn("13800000001", "pass123");
        startWork();
        Socket other = new Socket("127.0.0.1", server.socketPort());
        DataOutputStream otherOut = new DataOutputStream(other.getOutputStream());
        otherOut.write(login("13800000002"));
        // the other worker signs in on its own connection, as another app would
        Thread.sleep(200);

        InputStream answer = new URL("http://127.0.0.1:" + server.httpPort() + "/stub/order?type="
                + URLEncoder.encode("开锁", "UTF-8") + "&address=" + URLEncoder.encode("成都市武侯区", "UTF-8")
                + "&price=50&remark=r&customer=c&customerMobile=13900000000").openStream();
        answer.close();
        TestServer.await(() -> broadcasts.size() == 1);
        assertEquals("obtain", broadcasts.get(0).getStringExtra("type"));
        OrderResponse order = OrderResponse.parse(broadcasts.get(0).getByteArrayExtra("data"));
        assertEquals("成都市武侯区", order.address);
        assertEquals("开锁", order.typeCode);
        assertEquals(5000, order.price);

        OrderRequest take = new OrderRequest();
        take.sn = order.sn;
        take.action = "QD";
        TcpClient.instance.sendMsg(take.build());
        TestServer.await(() -> broadcasts.size() == 2);
        ActionResult first = ActionResult.parse(broadcasts.get(1).getByteArrayExtra("data"));
        assertEquals("result", broadcasts.get(1).getStringExtra("type"));
        assertEquals(Arrays.asList(order.sn, "1", "NEW"), Arrays.asList(first.sn, first.status, first.action));

        assertEquals("WAITING_REPAIR", server.order(order.sn).status);

        // the other worker saw the order, is told it is gone, and a second take is refused
        other.setSoTimeout(5000);
        DataInputStream otherIn = new DataInputStream(other.getInputStream());
        assertEquals(order.sn, OrderResponse.parse(payload(otherIn, 0x05)).sn);
        assertEquals("0", ActionResult.parse(payload(otherIn, 0x06)).status);
        otherOut.write(take.build());
        ActionResult second = ActionResult.parse(payload(otherIn, 0x06));
        assertEquals(Arrays.asList(order.sn, "0"), Arrays.asList(second.sn, second.status));
        other.close();
    }

    private byte[] login(String mobile) {
        TestServer.signIn(mobile, "pass123");
        LoginRequest login = new LoginRequest();
        login.token = User.load(User.class).getToken();
        return login.build();
    }
}
