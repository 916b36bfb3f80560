package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The order socket of the back-end stand-in ({@link StubServer}): frames of command (1 byte),
 * payload length (2 bytes, big-endian) and payload. A connection signed in with a worker's token
 * is that worker at work: it gets new orders (0x05) and the results of taking them (0x06).
 */
class OrderSocket {
    private final StubServer server;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    OrderSocket(StubServer server, InetSocketAddress address) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket();
        serverSocket.bind(address);
        daemon(this::accept);
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    /** Sends a 0x05 new order to every worker at work. */
    void push(String orderJson) {
        for (Session s : sessions) {
            if (s.mobile != null) {
                s.send(0x05, orderJson);
            }
        }
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Session s = new Session(serverSocket.accept());
                sessions.add(s);
                daemon(s::read);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "order-socket");
        t.setDaemon(true);
        t.start();
    }

    private static String result(String sn, String status, String action) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("sn", sn);
        m.put("status", status);
        m.put("action", action);
        return new Gson().toJson(m);
    }

    private class Session {
        private final Socket socket;
        private final DataOutputStream out;
        /** The signed-in worker, null before sign-in and after sign-out. */
        volatile String mobile;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                boolean open = true;
                while (open) {
                    int command = in.readUnsignedByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    open = onFrame(command, payload);
                }
            } catch (IOException e) {
                // the worker closed the connection
            } finally {
                close();
            }
        }

        /** Handles one frame; false closes the connection. */
        private boolean onFrame(int command, byte[] payload) {
            String text = new String(payload, StandardCharsets.UTF_8);
            if (command == 0x01) {
                mobile = server.mobileOf(text);
                return mobile != null;
            } else if (mobile == null) {
                return true;
            } else if (command == 0x02) {
                mobile = null;
            } else if (command == 0x03 && payload.length == 8) {
                ByteBuffer b = ByteBuffer.wrap(payload);
                server.setLocation(mobile, b.getInt(), b.getInt());
            } else if (command == 0x04) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                if ("QD".equals(o.get("action").getAsString())) {
                    take(o.get("sn").getAsString());
                }
            }
            return true; // 0x1F ping and anything else: nothing to do
        }

        private void take(String sn) {
            String status = server.take(mobile, sn);
            if (!"1".equals(status)) {
                send(0x06, result(sn, status, "QD"));
                return;
            }
            send(0x06, result(sn, "1", "NEW"));
            for (Session s : sessions) {
                if (s != this && s.mobile != null) {
                    s.send(0x06, result(sn, "0", "QD"));
                }
            }
        }

        synchronized void send(int command, String json) {
            byte[] b = json.getBytes(StandardCharsets.UTF_8);
            try {
                out.writeByte(command);
                out.writeShort(b.length);
                out.write(b);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
