// Stand-in for Google Mobile Ads' AdSize: a width and height in dp (no ad is ever laid out).
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public AdSize(int width, int height) {
    }
}
