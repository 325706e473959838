/*
 * Builds a printable one-bit image block from a bitmap, pixel by pixel.
 */
package com.norlania.jbn.onlinecountersale.Bluetooth;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Utils {

    // ESC/POS raster image (GS v 0) of the bitmap, one bit per pixel, dark pixels set
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rounds up to whole bytes: a width of 10 needs 2 bytes, and the 6 spare bits stay 0
        // (white).
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[4] = (byte) rowBytes;
        data[5] = (byte) (rowBytes >> 8);
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bmp.getPixel(x, y);
                // Weighted grey value; anything below 127 prints dark. Alpha is not read, so a
                // fully transparent pixel (value 0) prints dark.
                if (Color.red(c) * 0.3 + Color.green(c) * 0.59 + Color.blue(c) * 0.11 < 127) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
