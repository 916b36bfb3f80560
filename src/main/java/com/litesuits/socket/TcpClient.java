package com.litesuits.socket;

import android.content.Context;
import android.content.Intent;

import com.litesuits.android.log.Log;
import com.litesuits.socket.model.LoginRequest;
import com.meldarix.kuaixiu.User;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The order socket's client. After connecting it signs in with the saved token, and a reader
 * thread broadcasts each new order (0x05) and action result (0x06) payload as Intent
 * "com.meldarix.order" with extra "type" ("obtain" / "result") and extra "data" (the payload),
 * to receivers holding the app's permission cn.galletor.kuaixiushifu.permission.ORDER.
 * Frames go out in order on one background thread.
 */
public class TcpClient {
    private static final String TAG = "TcpClient";
    public static final TcpClient instance = new TcpClient();

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private Context context;

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Connects, blocking; the system property kuaixiu.socket ("host:port") replaces host and port.
     */
    public void connect(String host, int port) {
        String address = System.getProperty("kuaixiu.socket");
        if (address != null) {
            int colon = address.lastIndexOf(':');
            host = address.substring(0, colon);
            port = Integer.parseInt(address.substring(colon + 1));
        }
        // Published before connecting, so that close() can abort a connect still under way.
        final Socket s = new Socket();
        socket = s;
        try {
            // No timeout is given, so this blocks until the connect succeeds, fails, or close()
            // closes the socket.
            s.connect(new InetSocketAddress(host, port));
        } catch (IOException e) {
            Log.d(TAG, "connect to " + host + ":" + port + " failed: " + e);
            // socket still refers to s, but it is closed, so isAlive() reads false and sendMsg()
            // drops frames.
            closeQuietly(s);
            return;
        }
        LoginRequest login = new LoginRequest();
        login.token = User.load(User.class).getToken();
        // Queued before the reader starts, so the sign-in is the first frame out on this socket.
        sendMsg(login.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // setContext() has to have been called first, because read() broadcasts through
                // context.
                read(s);
            }
        }, TAG).start();
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte command = in.readByte();
                // The length is unsigned 16-bit (0 to 65535), the same frame layout ModelBase
                // writes.
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                // Frames with any other command are read in full and dropped, which keeps the
                // stream aligned on frame boundaries.
                if (command == 0x05 || command == 0x06) {
                    Intent intent = new Intent("com.meldarix.order");
                    intent.putExtra("type", command == 0x05 ? "obtain" : "result");
                    intent.putExtra("data", data);
                    // Only receivers holding that permission get the broadcast.
                    context.sendBroadcast(intent, "cn.galletor.kuaixiushifu.permission.ORDER");
                }
            }
        } catch (IOException e) {
            // A closed stream ends here too, since readByte() throws EOFException at end of
            // stream.
            Log.d(TAG, "connection ended: " + e);
        } finally {
            closeQuietly(s);
        }
    }

    public boolean isAlive() {
        return open(socket);
    }

    private static boolean open(Socket s) {
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Queues a frame for writing; ignored when not connected.
     */
    public void sendMsg(final byte[] frame) {
        // The socket is taken at call time, so a frame queued before a reconnect is never written
        // to the new socket.
        final Socket s = socket;
        if (!open(s)) {
            return;
        }
        // A single writer thread keeps frames in call order and stops two frames from
        // interleaving.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    s.getOutputStream().write(frame);
                } catch (IOException e) {
                    Log.d(TAG, "send failed: " + e);
                }
            }
        });
    }

    /**
     * Ends the connection at once for isAlive(); the socket itself is closed after the frames
     * already queued have gone out, which ends the reader thread.
     */
    public void close() {
        final Socket s = socket;
        // Cleared first, so isAlive() is false right away and later sendMsg() calls are dropped.
        socket = null;
        if (s != null) {
            // Queued behind the pending frames rather than closed here, so those frames still go
            // out first.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    closeQuietly(s);
                }
            });
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            Log.d(TAG, "close failed: " + e);
        }
    }
}
