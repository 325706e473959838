// Stand-in for a network receipt printer: listens on 127.0.0.1:<port> (raw printing, default 9100), shows the
// text of the ESC/POS bytes it receives on standard output and keeps it for a test to read (text(), waitFor()).
// Run: java -cp <classes> device.NetworkPrinter [port]
package device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class NetworkPrinter {

    private final ServerSocket server;
    private final StringBuilder text = new StringBuilder();

    private NetworkPrinter(ServerSocket server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        NetworkPrinter printer = new NetworkPrinter(listen("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 9100));
        System.out.println("Network printer on 127.0.0.1:" + printer.getPort());
        printer.serve();
    }

    // Port 0 takes a free port (see getPort)
    public static NetworkPrinter start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    // A second printer on another loopback address (127.0.0.2) can take the same port
    public static NetworkPrinter start(String host, int port) throws IOException {
        NetworkPrinter printer = new NetworkPrinter(listen(host, port));
        Thread t = new Thread(printer::serve, "network-printer");
        t.setDaemon(true);
        t.start();
        return printer;
    }

    private static ServerSocket listen(String host, int port) throws IOException {
        return new ServerSocket(port, 50, InetAddress.getByName(host));
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized String text() {
        return text.toString();
    }

    // Waits until the printed text contains s; true if it did within millis
    public synchronized boolean waitFor(String s, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (text.indexOf(s) < 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return text.indexOf(s) >= 0;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                int shown = 0;
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    job.write(buf, 0, n);
                    String all = BuiltInPrinter.text(job.toByteArray());
                    received(all.substring(shown));
                    shown = all.length();
                }
            } catch (IOException e) {
                if (!server.isClosed()) System.err.println("network printer: " + e);
            }
        }
    }

    private synchronized void received(String s) {
        text.append(s);
        System.out.print(s);
        System.out.flush();
        notifyAll();
    }
}
