// Stand-in for the POS terminal's built-in receipt printer ("Device Print"): takes the ESC/POS bytes of a
// receipt, shows the text it prints on standard output and keeps it for a run or test to read (printed()).
package device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class BuiltInPrinter {

    private static final byte[] CUT = "\n--- cut ---\n".getBytes(StandardCharsets.UTF_8);
    private static final StringBuilder printed = new StringBuilder();

    public static synchronized void print(byte[] data) {
        String text = text(data);
        printed.append(text);
        System.out.println(text);
        System.out.flush();
    }

    public static synchronized String printed() {
        return printed.toString();
    }

    public static synchronized void clear() {
        printed.setLength(0);
    }

    // The text ESC/POS bytes print: commands and images are left out, a paper cut shows as a line;
    // an incomplete command at the end stops the text there
    public static String text(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i] & 0xFF;
            if (c != 0x1B && c != 0x1D) {
                if (c >= 0x20 || c == '\n' || c == '\t') out.write(c);
                i++;
                continue;
            }
            int n = i + 1 < b.length ? length(b, i) : -1;
            if (n < 0 || i + n > b.length) break;
            if (c == 0x1D && b[i + 1] == 'V') out.write(CUT, 0, CUT.length);
            i += n;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // Length of the ESC (0x1B) or GS (0x1D) command at i, -1 if its header is cut off
    private static int length(byte[] b, int i) {
        int cmd = b[i + 1];
        if (b[i] == 0x1B) {
            if (cmd == '@' || cmd == '2') return 2;
            if (cmd != '*') return 3;
            if (i + 4 >= b.length) return -1;
            int m = b[i + 2] & 0xFF;
            int dots = (b[i + 3] & 0xFF) + (b[i + 4] & 0xFF) * 256;
            return 5 + dots * (m == 32 || m == 33 ? 3 : 1);
        }
        if (cmd == 'V') {
            if (i + 2 >= b.length) return -1;
            int m = b[i + 2] & 0xFF;
            return m == 65 || m == 66 ? 4 : 3;
        }
        if (cmd == 'v') {
            if (i + 7 >= b.length) return -1;
            int x = (b[i + 4] & 0xFF) + (b[i + 5] & 0xFF) * 256;
            int y = (b[i + 6] & 0xFF) + (b[i + 7] & 0xFF) * 256;
            return 8 + x * y;
        }
        return 3;
    }
}
