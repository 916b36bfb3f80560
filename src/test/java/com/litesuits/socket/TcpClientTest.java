package com.litesuits.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.litesuits.socket.model.OrderResponse;
import com.meldarix.kuaixiu.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("kuaixiu.socket", "127.0.0.1:" + server.getLocalPort());
        User user = new User();
        user.setToken("tok-7");
        user.save();
        TcpClient.instance.setContext(RuntimeEnvironment.getApplication());
        TcpClient.instance.connect("203.0.113.10", 7778);
        peer = server.accept();
        peer.setSoTimeout(5000);
        in = new DataInputStream(peer.getInputStream());
    }

    @After
    public void close() throws Exception {
        TcpClient.instance.close();
        System.clearProperty("kuaixiu.socket");
        peer.close();
        server.close();
    }

    @Test
    public void signsInWithSavedTokenAndCloseEndsIt() throws Exception {
        assertEquals(0x01, in.readByte());
        byte[] token = new byte[in.readUnsignedShort()];
        in.readFully(token);
        assertEquals("tok-7", new String(token, StandardCharsets.UTF_8));
        assertTrue(TcpClient.instance.isAlive());

        TcpClient.instance.close();
        assertFalse(TcpClient.instance.isAlive());
        assertEquals(-1, in.read());
    }

    @Test
    public void newOrderFrameIsBroadcast() throws Exception {
        final List<Intent> received = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.meldarix.order"));
        byte[] json = "{\"sn\":\"S1\",\"address\":\"路1号\",\"price\":1250}".getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        out.writeByte(0x05);
        out.writeShort(json.length);
        out.write(json);
        out.flush();

        long end = System.currentTimeMillis() + 5000;
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("obtain", received.get(0).getStringExtra("type"));
        OrderResponse order = OrderResponse.parse(received.get(0).getByteArrayExtra("data"));
        assertEquals("S1", order.sn);
        assertEquals(1250, order.price);
    }
}
