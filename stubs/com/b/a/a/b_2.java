// Stand-in for the channel mix filter of the image filter library that filters.ImageEffects
// calls (its real name is unknown): each channel takes in a share of a mix of the other two.
package com.b.a.a;

public class b_2 extends h {
    // mixes, 0..255: how much green (against blue) goes into red, blue (against red) into green,
    // red (against green) into blue
    private int blueGreen, redBlue, greenRed;
    // shares, 0..255: how much of its mix each of red, green and blue takes in
    private int intoR, intoG, intoB;

    public void a(int blueGreen) {
        this.blueGreen = blueGreen;
    }

    public void b(int redBlue) {
        this.redBlue = redBlue;
    }

    public void c(int greenRed) {
        this.greenRed = greenRed;
    }

    public void d(int intoR) {
        this.intoR = intoR;
    }

    public void e(int intoG) {
        this.intoG = intoG;
    }

    public void f(int intoB) {
        this.intoB = intoB;
    }

    @Override
    public int a(int x, int y, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        int nr = mix(r, (blueGreen * g + (255 - blueGreen) * b) / 255, intoR);
        int ng = mix(g, (redBlue * b + (255 - redBlue) * r) / 255, intoG);
        int nb = mix(b, (greenRed * r + (255 - greenRed) * g) / 255, intoB);
        return (rgb & 0xff000000) | (nr << 16) | (ng << 8) | nb;
    }

    private static int mix(int own, int other, int share) {
        return (share * other + (255 - share) * own) / 255;
    }
}
