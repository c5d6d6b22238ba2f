/*
 * Maps a display's pixel size to one of four density buckets by comparing raw width and height
 * against fixed reference sizes. detectDensity tests the buckets in a fixed order and falls back
 * to mdpi when none matches.
 */
package com.bralalio.trumbone.wallpaper.process;

import android.view.Display;

public class ScreenDensity {

    public static int ldpiWidth = 240;
    public static int ldpiHeight = 320;

    public static int mdpiWidth = 320;
    public static int mdpiHeight = 480;

    public static int hdpiWidth = 480;
    public static int hdpiHeight = 800;

    public static int xhdpiWidth = 640;
    public static int xhdpiHeight = 1024;

    public enum Density {ldpi, mdpi, hdpi, xhdpi}

    public static Density detectDensity(Display display) {
        int height = display.getHeight();
        int width = display.getWidth();

        // Order matters because the xhdpi and hdpi tests also catch larger screens. For example,
        // 720x1280 fails 1280<=1024 and becomes xhdpi, and a landscape 800x480 does too since 800
        // > 640. A 540x960 screen misses xhdpi (64 off in height), ldpi and mdpi, then becomes
        // hdpi because 960 > 800.
        if (ScreenDensity.isXhdpi(height, width))
            return Density.xhdpi;
        else if (ScreenDensity.isLdpi(height, width))
            return Density.ldpi;
        else if (ScreenDensity.isMdpi(height, width))
            return Density.mdpi;
        else if (ScreenDensity.isHdpi(height, width))
            return Density.hdpi;
        else
            return Density.mdpi;
    }


    // screens larger than the bucket in either dimension also match
    private static boolean isXhdpi(int height, int width) {
        int disH = ScreenDensity.xhdpiHeight;
        int disW = ScreenDensity.xhdpiWidth;
        // Being within 50 pixels also counts. For example, 600x1000 is 40 and 24 off the reference
        // and qualifies.
        return (!(height <= disH && width <= disW) || (Math.abs(height - disH) < 50 && Math.abs(width - disW) < 50));

    }

    private static boolean isLdpi(int height, int width) {
        int disH = ScreenDensity.ldpiHeight;
        int disW = ScreenDensity.ldpiWidth;
        return (Math.abs(height - disH) < 50 && Math.abs(width - disW) < 50);
    }

    private static boolean isMdpi(int height, int width) {
        int disH = ScreenDensity.mdpiHeight;
        int disW = ScreenDensity.mdpiWidth;
        return (Math.abs(height - disH) < 50 && Math.abs(width - disW) < 50);
    }

    // screens larger than the bucket in either dimension also match
    private static boolean isHdpi(int height, int width) {
        int disH = ScreenDensity.hdpiHeight;
        int disW = ScreenDensity.hdpiWidth;
        return (!(height <= disH && width <= disW) || (Math.abs(height - disH) < 100 && Math.abs(width - disW) < 100));
    }
}
