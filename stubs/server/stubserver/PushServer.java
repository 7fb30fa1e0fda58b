// Stand-in for the app's push server (the type="push" entry of assets/strings.xml, 127.0.0.1:18081): a TCP
// server that sends each connected client CTP messages as com.evtanix.socket reads them (little-endian, see
// CTPMessage, PushDataProcessor, SANMessage/SANHeader/SANBody/SANItem): a SYNC (0x29) message whose param 7
// holds one SAN message per push, and a RETRY (0x53) message asking the clients to connect again.
// A push made while no client is connected is kept and sent to the next client that connects. Quote requests
// (the app's TCPRequest) on the same kind of connection are answered from what they ask (see read()).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PushServer {
    public static final int PORT = 18081;
    static final int CTP_SYNC = 0x29;
    static final int CTP_RETRY = 0x53;
    static final int PARAM_SAN = 7;
    private static final String SERVER_ID = "127.0.0.1:" + PORT;

    private static ServerSocket serverSocket;
    private static final List<Socket> clients = new ArrayList<>();
    private static final List<byte[]> pending = new ArrayList<>();
    private static int connections;
    private static int pushId;

    public static synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket server = serverSocket;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    accepted(server.accept());
                } catch (IOException e) {
                    return;
                }
            }
        }, "PushServer");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        serverSocket = null;
        for (Socket client : clients) {
            close(client);
        }
        clients.clear();
        pending.clear();
    }

    /** Clients that have connected since the start of this JVM. */
    public static synchronized int getConnectionCount() {
        return connections;
    }

    /** Sends a push (content type, vendor, text) to every connected client, or keeps it for the next one. */
    public static synchronized void push(int contentType, String vendor, String text) {
        byte[] message = ctp(CTP_SYNC, PARAM_SAN, san(contentType, vendor, text, ++pushId));
        if (clients.isEmpty()) {
            pending.add(message);
        } else {
            sendAll(message);
        }
    }

    /** Asks every connected client to connect again. */
    public static synchronized void retry() {
        sendAll(ctp(CTP_RETRY, 0, null));
    }

    private static synchronized void accepted(Socket client) {
        connections++;
        clients.add(client);
        for (byte[] message : pending) {
            send(client, message);
        }
        pending.clear();
        Thread reader = new Thread(() -> read(client), "PushServer client");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Reads what a client sends until it closes the connection, then forgets it. Push clients send nothing;
     * a quote request (TCPRequest) is a CTP message with param 1, the request head (request id, instance id,
     * frame id, page id: uint32 each), and param 2, the request string; it is answered on the same connection
     * with a CTP message holding the same head and the answer text.
     */
    private static void read(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int command;
            while ((command = in.read()) >= 0) {
                in.read(); // version
                int count = in.read();
                byte[] head = new byte[0];
                String reqStr = "";
                for (int i = 0; i < count; i++) {
                    int code = in.read();
                    byte[] value = in.readNBytes(in.read() | (in.read() << 8));
                    if (code == 1) {
                        head = value;
                    } else if (code == 2) {
                        reqStr = new String(value, StandardCharsets.UTF_8);
                    }
                }
                send(client, answer(head, reqStr));
            }
        } catch (IOException e) {
            // closed
        }
        synchronized (PushServer.class) {
            clients.remove(client);
        }
        close(client);
    }

    private static void sendAll(byte[] message) {
        for (Socket client : new ArrayList<>(clients)) {
            send(client, message);
        }
    }

    private static void send(Socket client, byte[] message) {
        try {
            OutputStream out = client.getOutputStream();
            out.write(message);
            out.flush();
        } catch (IOException e) {
            clients.remove(client);
            close(client);
        }
    }

    private static void close(Socket client) {
        try {
            client.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** CTP message: command, version 1, param count, then each param: code, uint16 length, value. */
    static byte[] ctp(int command, int code, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(command);
        out.write(1);
        out.write(value == null ? 0 : 1);
        if (value != null) {
            out.write(code);
            u16(out, value.length);
            out.writeBytes(value);
        }
        return out.toByteArray();
    }

    /** SAN message: 16-byte MD5 digest of header and body, header, body with one item. */
    static byte[] san(int contentType, String vendor, String text, int id) {
        byte[] serverId = SERVER_ID.getBytes(StandardCharsets.UTF_8);
        byte[] uri = text.getBytes(StandardCharsets.UTF_8);
        byte[] vendorBytes = vendor.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        long receiveTime = (System.currentTimeMillis() / 1000) & 0x7FFFF;
        // version 1 (bits 0-9), uiMode 2 = informative (10-11), initiator 1 = server (12), receive time (13-31)
        u32(rest, 1 | (2 << 10) | (1 << 12) | (receiveTime << 13));
        // reserved (0-7), session id (8-23), server identifier length (24-31)
        u32(rest, ((long) (id & 0xFFFF) << 8) | ((long) serverId.length << 24));
        rest.writeBytes(serverId);
        rest.write(1 << 4);                      // body: one item (bits 4-7)
        u32(rest, (1 << 4) | ((long) contentType << 8)); // sync type 1 (bits 4-7), content type (8-31)
        u16(rest, uri.length + 2);               // uri length counts the importance
        u16(rest, 0);                            // importance: no delay
        rest.writeBytes(uri);
        rest.write(vendorBytes.length);
        rest.writeBytes(vendorBytes);
        u32(rest, id);                           // push id
        byte[] body = rest.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.writeBytes(MessageDigest.getInstance("MD5").digest(body));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(body);
        return out.toByteArray();
    }

    /** The answer to a quote request: the request's head, then its frame id, page id and request string. */
    static byte[] answer(byte[] head, String reqStr) {
        long frameId = head.length < 16 ? 0 : le32(head, 8);
        long pageId = head.length < 16 ? 0 : le32(head, 12);
        byte[] text = ("帧号" + frameId + " 页号" + pageId + " 应答：" + reqStr).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(CTP_SYNC);
        out.write(1);
        out.write(2);
        out.write(1);
        u16(out, head.length);
        out.writeBytes(head);
        out.write(2);
        u16(out, text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    static long le32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (long) (b[off + 3] & 0xFF) << 24;
    }

    static void u16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    static void u32(ByteArrayOutputStream out, long value) {
        u16(out, (int) (value & 0xFFFF));
        u16(out, (int) ((value >> 16) & 0xFFFF));
    }

    /** Runs the server; each argument is kept as a push (content type 1) for the first client. */
    public static void main(String[] args) throws Exception {
        start();
        for (String text : args) {
            push(1, "本机推送", text);
        }
        System.out.println("push server on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
