// Stand-in for the solarize filter of the image filter library that filters.ImageEffects calls
// (its real name is unknown): each channel is folded about its middle, dark and light both
// going bright and the middle tones dark.
package com.b.a.a;

public class q extends h {

    @Override
    public int a(int x, int y, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        r = Math.abs(2 * r - 255);
        g = Math.abs(2 * g - 255);
        b = Math.abs(2 * b - 255);
        return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
    }
}
