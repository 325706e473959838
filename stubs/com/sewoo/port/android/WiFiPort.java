// Stand-in for the Sewoo printer SDK's WiFiPort: one shared TCP connection to a network receipt printer
// (raw printing on port 9100; the system property "wifiport.port" overrides the port, e.g. for tests).
package com.sewoo.port.android;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WiFiPort {

    private static final WiFiPort instance = new WiFiPort();
    private Socket socket;

    public static WiFiPort getInstance() {
        return instance;
    }

    public synchronized void connect(String ip) throws IOException {
        disconnect();
        if (ip == null || ip.isEmpty()) throw new IOException("no printer address");
        Socket s = new Socket();
        s.connect(new InetSocketAddress(ip, Integer.getInteger("wifiport.port", 9100)), 5000);
        socket = s;
    }

    public synchronized void disconnect() throws IOException {
        if (socket != null) socket.close();
        socket = null;
    }

    public synchronized boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    public synchronized void write(byte[] data) throws IOException {
        if (!isConnected()) throw new IOException("printer not connected");
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }
}
