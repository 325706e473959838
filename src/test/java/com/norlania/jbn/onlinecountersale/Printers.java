package com.norlania.jbn.onlinecountersale;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import device.BuiltInPrinter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of USB and Bluetooth printing, for the run and the tests: a USB printer plugged in (the host asks the
 * user's permission when the app requests it) and a paired Bluetooth printer, on Robolectric's USB and Bluetooth
 * shadows. Each shows the text it receives on the console, as the built-in printer stand-in does, and keeps it.
 */
public final class Printers {
    private Printers() {
    }

    /** The USB printer at the other end of Robolectric's UsbDeviceConnection: keeps what bulkTransfer sends. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinter extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream received = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            synchronized (received) {
                received.write(buffer, 0, length);
            }
            System.out.println("[USB printer]\n" + BuiltInPrinter.text(java.util.Arrays.copyOf(buffer, length)));
            return length;
        }

        static String text() {
            synchronized (received) {
                return BuiltInPrinter.text(received.toByteArray());
            }
        }
    }

    /** The host's USB permission dialog: the app's request waits for the user's answer (AppDriver.answerPermissions). */
    @Implements(UsbManager.class)
    public static class UsbPermission extends ShadowUsbManager {
        static UsbDevice asking;
        static PendingIntent reply;

        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) {
            asking = device;
            reply = pi;
            System.out.println("-> asks for permission to use the USB printer (allow / deny)");
        }

        /** Answers the pending request as the user would; false when none is pending. */
        static boolean answer(boolean allow) {
            if (asking == null) return false;
            Context ctx = RuntimeEnvironment.getApplication();
            if (allow) shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(asking, true);
            try {
                reply.send(ctx, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, asking).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, allow));
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            } finally {
                asking = null;
            }
            return true;
        }
    }

    /**
     * The Bluetooth printer at the other end of Robolectric's BluetoothSocket: keeps what is written until the stream
     * is closed; closing it drops the link, which the host announces as ACL_DISCONNECTED.
     */
    @Implements(BluetoothSocket.class)
    public static class BluetoothPrinter extends ShadowBluetoothSocket {
        static final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private final OutputStream out = new OutputStream() {
            final ByteArrayOutputStream mine = new ByteArrayOutputStream();
            boolean closed;

            @Override
            public void write(int b) throws IOException {
                if (closed) throw new IOException("socket closed");
                mine.write(b);
                synchronized (received) {
                    received.write(b);
                }
            }

            @Override
            public void close() {
                if (!closed) System.out.println("[Bluetooth printer]\n" + BuiltInPrinter.text(mine.toByteArray()));
                closed = true;
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
            }
        };

        @Implementation
        protected OutputStream getOutputStream() {
            return out;
        }

        static String text() {
            synchronized (received) {
                return BuiltInPrinter.text(received.toByteArray());
            }
        }
    }

    /** A USB printer plugged in (interface 0 with endpoints 0 and 1), with or without the user's permission. */
    static UsbDevice attachUsbPrinter(boolean permitted) {
        UsbPrinter.received.reset();
        UsbPermission.asking = null;
        UsbInterface intf = ReflectionHelpers.callConstructor(UsbInterface.class, ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "printer"), ClassParameter.from(int.class, 7),
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 2));
        UsbEndpoint[] eps = new UsbEndpoint[2];
        for (int i = 0; i < 2; i++) {
            eps[i] = ReflectionHelpers.callConstructor(UsbEndpoint.class, ClassParameter.from(int.class, i == 0 ? 0x81 : 0x01),
                    ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 64), ClassParameter.from(int.class, 0));
        }
        ReflectionHelpers.setField(intf, "mEndpoints", eps);
        UsbDevice dev = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(dev, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(dev, "mInterfaces", new UsbInterface[]{intf});
        UsbManager um = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(um).addOrUpdateUsbDevice(dev, permitted);
        return dev;
    }

    /** Another USB device, not a printer and without permission, listed after the printer. */
    static void attachOtherUsbDevice() {
        UsbDevice other = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(other, "mName", "/dev/bus/usb/001/003");
        UsbManager um = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(um).addOrUpdateUsbDevice(other, false);
    }

    /** A paired Bluetooth printer with this name, Bluetooth on; no link open yet, as in a new process. */
    static void pairBluetoothPrinter(String name) {
        BluetoothPrinter.received.reset();
        BluetoothPrint.outputStream = null;
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dev).setName(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
    }
}
