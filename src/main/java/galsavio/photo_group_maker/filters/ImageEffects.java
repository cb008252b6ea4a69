/*
 * Turns an effect index from 1 to 21 into a transformed bitmap through one static method. Each
 * case does one of two things. Some walk the source pixel by pixel with getPixel and setPixel,
 * computing colors inline or through a per-pixel helper call. Others read all pixels into a
 * row-major int array, pass it through a helper's array method and write the returned array back.
 * Cases 11 and 12 then redraw their grayscale result through a ColorMatrix filter. Every case
 * except 15, whose output is read from a static ConvolutionKernel field, writes into a bitmap
 * separate from the input.
 */
package galsavio.photo_group_maker.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import galsavio.photo_group_maker.ConvolutionKernel;
import com.b.a.a.b_2;
import com.b.a.a.d;
import com.b.a.a.e;
import com.b.a.a.g;
import com.b.a.a.h;
import com.b.a.a.k;
import com.b.a.a.l;
import com.b.a.a.n;
import com.b.a.a.o;
import com.b.a.a.p;
import com.b.a.a.q;

public class ImageEffects {
    /**
     * Returns the effect's output, or currentBitmap itself when no case assigned a result. A null
     * currentBitmap with a valid index throws inside the try, so rBitmap stays null and the method
     * returns that same null.
     */
    public static Bitmap applyEffect(int index, Bitmap currentBitmap) {
        Bitmap rBitmap = null;
        try {

            // Index 0, negative values and anything above 21 match no case, so rBitmap stays null.
            // For example, applyEffect(22, bmp) returns bmp itself, not a copy.
            switch (index) {

                case 1:
                    // The identity effect still yields a distinct mutable ARGB_8888 object, so the
                    // caller never gets the input back for index 1.
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    break;
                case 2: {
                    // Allocates a blank bitmap with the source's size and config. The loop below
                    // sets every pixel, so none keeps its initial value.
                    rBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    h ins = new h();

                    for (int i = 0; i < currentBitmap.getHeight(); i++) {
                        for (int j = 0; j < currentBitmap.getWidth(); j++) {
                            int p = currentBitmap.getPixel(j, i);
                            // Passes the column, the row and the packed ARGB color to h.a and
                            // stores the color it returns. The loops run row by row, with j as x
                            // and i as y.
                            rBitmap.setPixel(j, i, ins.a(j, i, p));
                        }
                    }
                }
                break;
                case 3: {
                    rBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());

                    // Cases 3 and 4 configure b_2 identically except that 127 goes to d here and
                    // to e in case 4. All six setters run before the first pixel call, so every
                    // pixel sees the same settings.
                    b_2 ins = new b_2();
                    ins.d(127);
                    ins.e(0);
                    ins.f(0);

                    ins.a(0);
                    ins.c(0);
                    ins.b(0);

                    for (int i = 0; i < currentBitmap.getHeight(); i++) {
                        for (int j = 0; j < currentBitmap.getWidth(); j++) {
                            int p = currentBitmap.getPixel(j, i);
                            rBitmap.setPixel(j, i, ins.a(j, i, p));
                        }
                    }
                }
                break;
                case 4: {
                    // Unlike case 3, the target starts as a mutable ARGB_8888 copy of the source,
                    // but the loop below overwrites every pixel anyway.
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    b_2 ins = new b_2();
                    ins.d(0);
                    ins.e(127);
                    ins.f(0);

                    ins.a(0);
                    ins.c(0);
                    ins.b(0);

                    for (int i = 0; i < currentBitmap.getHeight(); i++) {
                        for (int j = 0; j < currentBitmap.getWidth(); j++) {
                            int p = currentBitmap.getPixel(j, i);
                            rBitmap.setPixel(j, i, ins.a(j, i, p));
                        }
                    }
                }
                break;
                case 5: {
                    o ins = new o();
                    // Reads the whole source into an int array through com.b.a.a.b.a.a. The width
                    // and height passed alongside tell o.a how that array is laid out.
                    int[] pix = com.b.a.a.b.a.a(currentBitmap);

                    // Runs o.a three times, feeding each pass the previous pass's output, so the
                    // effect compounds. The final array must still hold width times height colors
                    // for createBitmap to accept it.
                    for (int i = 0; i < 3; i++) {
                        pix = ins.a(pix, currentBitmap.getWidth(), currentBitmap.getHeight());
                    }
                    rBitmap = Bitmap.createBitmap(pix, currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                break;
                case 6: {
                    e ins = new e();
                    int[] pix = com.b.a.a.b.a.a(currentBitmap);
                    // A single pass of e.a. createBitmap copies the returned colors into a new
                    // immutable ARGB_8888 bitmap.
                    pix = ins.a(pix, currentBitmap.getWidth(), currentBitmap.getHeight());
                    rBitmap = Bitmap.createBitmap(pix, currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                break;
                case 7: {
                    Bitmap bMap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    rBitmap = bMap;
                    // Loops column by column with x outer. The order does not change the result,
                    // because each output pixel depends only on the same source pixel.
                    for (int x = 0; x < currentBitmap.getWidth(); x++) {
                        for (int y = 0; y < currentBitmap.getHeight(); y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int a = Color.alpha(pixel);
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            // Weighted luminance whose weights sum to 1.0, truncated by the cast.
                            // For r=200, g=100, b=50 it gives 60+59+5.5=124.5, so gray is 124.
                            int gray = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                            int rValue = gray + 0;
                            // Red keeps gray while green and blue are lifted by 110, giving a cyan
                            // cast. Gray 124 becomes (124, 234, 234).
                            int gValue = gray + 110;
                            int bValue = gray + 110;
                            // Only an upper clamp is needed, because gray is never negative and
                            // the offsets are non-negative. For gray 200, green and blue reach 310
                            // and are cut to 255.
                            rValue = rValue > 255 ? 255 : rValue;
                            gValue = gValue > 255 ? 255 : gValue;
                            bValue = bValue > 255 ? 255 : bValue;
                            // Alpha is carried over from the source pixel unchanged.
                            int changeColor = Color.argb(a, rValue, gValue, bValue);
                            bMap.setPixel(x, y, changeColor);
                        }
                    }


                }

                break;
                case 8: {
                    Bitmap bMap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    rBitmap = bMap;
                    for (int x = 0; x < currentBitmap.getWidth(); x++) {
                        for (int y = 0; y < currentBitmap.getHeight(); y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int a = Color.alpha(pixel);
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            int gray = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                            int rValue = gray + 0;
                            int gValue = gray + 110;
                            int bValue = gray + 110;
                            rValue = rValue > 255 ? 255 : rValue;
                            gValue = gValue > 255 ? 255 : gValue;
                            bValue = bValue > 255 ? 255 : bValue;
                            // Same values as case 7, but the argument order sends gValue to red
                            // and rValue to green. The lift therefore lands on red and blue, and
                            // gray 124 becomes (234, 124, 234).
                            int changeColor = Color.argb(a, gValue, rValue, bValue);
                            bMap.setPixel(x, y, changeColor);
                        }
                    }


                }

                break;
                case 9: {
                    Bitmap bMap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    rBitmap = bMap;
                    for (int x = 0; x < currentBitmap.getWidth(); x++) {
                        for (int y = 0; y < currentBitmap.getHeight(); y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int a = Color.alpha(pixel);
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            int gray = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                            int rValue = gray + 0;
                            // Only green is lifted, by 50. Gray 124 becomes (124, 174, 124), and
                            // gray 230 gives green 280, which is clamped to 255.
                            int gValue = gray + 50;
                            int bValue = gray + 0;
                            rValue = rValue > 255 ? 255 : rValue;
                            gValue = gValue > 255 ? 255 : gValue;
                            bValue = bValue > 255 ? 255 : bValue;
                            int changeColor = Color.argb(a, rValue, gValue, bValue);
                            bMap.setPixel(x, y, changeColor);
                        }
                    }


                }

                break;
                case 10: {
                    Bitmap bMap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    rBitmap = bMap;
                    for (int x = 0; x < currentBitmap.getWidth(); x++) {
                        for (int y = 0; y < currentBitmap.getHeight(); y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            int a = Color.alpha(pixel);

                            // Inverts each color channel while alpha is kept. 200 becomes 55 and 0
                            // becomes 255, and results always stay within 0..255, so no clamp is
                            // needed.
                            r = (255 - r);
                            g = (255 - g);
                            b = (255 - b);

                            int changeColor = Color.argb(a, r, g, b);
                            bMap.setPixel(x, y, changeColor);
                        }
                    }


                }

                break;
                case 11: {
                    rBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    for (int x = 0; x < currentBitmap.getWidth(); x++) {
                        for (int y = 0; y < currentBitmap.getHeight(); y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int a = Color.alpha(pixel);
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            int gray = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                            // The grayscale pass fills rBitmap first. The canvas step below then
                            // filters that already gray image.
                            rBitmap.setPixel(x, y, Color.argb(a, gray, gray, gray));
                        }
                    }
                    Canvas canvas = new Canvas(rBitmap);
                    ColorMatrix cm = new ColorMatrix();
                    // Zero saturation leaves a pixel with equal channels essentially unchanged, so
                    // on this gray input the concatenated matrix does the actual work.
                    cm.setSaturation(0);
                    // Identity except for a 0.8 factor on blue, so gray 200 becomes (200, 200,
                    // 160), a warm tone.
                    ColorMatrix contrastMatrix = new ColorMatrix(new float[]{
                            1, 0, 0, 0, 0,
                            0, 1, 0, 0, 0,
                            0, 0, 0.8f, 0, 0,
                            0, 0, 0, 1, 0});
                    // postConcat applies contrastMatrix after the saturation matrix, so the blue
                    // scaling acts on the desaturated values.
                    cm.postConcat(contrastMatrix);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColorFilter(f);
                    // Draws the bitmap at the origin onto a canvas backed by that same bitmap, so
                    // the filtered colors replace its pixels.
                    canvas.drawBitmap(rBitmap, 0, 0, paint);
                }
                break;
                case 12: {
                    rBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    for (int x = 0; x < currentBitmap.getWidth(); x++) {
                        for (int y = 0; y < currentBitmap.getHeight(); y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int a = Color.alpha(pixel);
                            int r = Color.red(pixel);
                            int g = Color.green(pixel);
                            int b = Color.blue(pixel);
                            int gray = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                            rBitmap.setPixel(x, y, Color.argb(a, gray, gray, gray));
                        }
                    }
                    Canvas canvas = new Canvas(rBitmap);
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    // Each color row computes 255 times the channel plus alpha minus 32640,
                    // clamped to 0..255. For an opaque pixel that equals 255 times (value minus
                    // 127), so 127 and below turn black and 128 and above turn white. Alpha 0
                    // gives 255 times (value minus 128), moving the cut-off up by one.
                    ColorMatrix contrastMatrix = new ColorMatrix(new float[]{
                            255, 0, 0, 1, -32640,
                            0, 255, 0, 1, -32640,
                            0, 0, 255, 1, -32640,
                            0, 0, 0, 1, 0});
                    cm.postConcat(contrastMatrix);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColorFilter(f);
                    canvas.drawBitmap(rBitmap, 0, 0, paint);
                }
                break;
                case 13: {

                    int mWidth = currentBitmap.getWidth();
                    int mHeight = currentBitmap.getHeight();

                    // This mutable ARGB_8888 copy receives the first pass's output and then serves
                    // as the second pass's input.
                    Bitmap bitmap2 = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int[] intValues = new int[mWidth * mHeight];
                    Bitmap filteredImage;

                    h firstPass = new h();


                    // getPixels with stride mWidth fills intValues row by row, so index y*mWidth+x
                    // holds pixel (x, y). Both array passes receive this layout together with the
                    // width and height.
                    currentBitmap.getPixels(intValues, 0, mWidth, 0, 0, mWidth, mHeight);
                    int[] src = firstPass.a(intValues, mWidth, mHeight);
                    bitmap2.setPixels(src, 0, mWidth, 0, 0, mWidth, mHeight);

                    // filteredImage is a separate copy of the first-pass result. That lets the
                    // second pass read from bitmap2 while its output is written here.
                    filteredImage = bitmap2.copy(Bitmap.Config.ARGB_8888, true);
                    // keep the first pass as the result if the second pass fails
                    rBitmap = filteredImage;

                    // d receives two boolean and two float settings, all made before its array
                    // method runs on the first-pass pixels.
                    d secondPass = new d();
                    secondPass.a(false);
                    secondPass.b(true);

                    secondPass.a(0.5f);
                    secondPass.b(4.5f);
                    intValues = new int[mWidth * mHeight];
                    bitmap2.getPixels(intValues, 0, mWidth, 0, 0, mWidth, mHeight);
                    src = secondPass.a(intValues, mWidth, mHeight);
                    // rBitmap already references filteredImage, so writing the second pass's
                    // output here updates the returned bitmap without another assignment.
                    filteredImage.setPixels(src, 0, mWidth, 0, 0, mWidth, mHeight);
                }

                break;
                case 14: {

                    rBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());
                    int mWidth = currentBitmap.getWidth();
                    int mHeight = currentBitmap.getHeight();

                    // gamma lookup tables per channel
                    int[] redGammaArray = new int[256];
                    int[] greenGammaArray = new int[256];
                    int[] blueGammaArray = new int[256];
                    // Builds 256-entry tables once so the per-pixel loop needs only array lookups.
                    // The exponent 1/0.6, about 1.67, darkens midtones while 0 and 255 map to
                    // themselves.
                    for (int i = 0; i < 256; i++) {
                        // Adding 0.5 before the cast rounds to nearest. For i=128, 255 times 0.502
                        // to the power 1.67 is about 80.8, which rounds to 81. Math.min keeps each
                        // entry at or below 255.
                        redGammaArray[i] = Math.min(255, (int) ((255.0 * Math.pow(i / 255.0, 1 / 0.6)) + 0.5));
                        greenGammaArray[i] = Math.min(255, (int) ((255.0 * Math.pow(i / 255.0, 1 / 0.6)) + 0.5));
                        blueGammaArray[i] = Math.min(255, (int) ((255.0 * Math.pow(i / 255.0, 1 / 0.6)) + 0.5));
                    }

                    for (int x = 0; x < mWidth; x++) {
                        for (int y = 0; y < mHeight; y++) {
                            int pixel = currentBitmap.getPixel(x, y);
                            int A = Color.alpha(pixel);

                            int R = Color.red(pixel);
                            int G = Color.green(pixel);
                            int B = Color.blue(pixel);

                            // Color channel values lie in 0..255, so they always index inside the
                            // 256-entry tables.
                            R = redGammaArray[R];
                            G = greenGammaArray[G];
                            B = blueGammaArray[B];

                            rBitmap.setPixel(x, y, Color.argb(A, R, G, B));
                        }
                    }

                }

                break;

                case 15: {


                    ConvolutionKernel ck;

                    rBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig());

                    ck = new ConvolutionKernel(3);

                    // fillKernel(0.0) runs before the two entries are assigned, so those
                    // assignments are not overwritten. The remaining entries, divisor and offset
                    // are then set explicitly.
                    ck.fillKernel(0.0);

                    ck.kernel[0][0] = -2.0;
                    ck.kernel[1][1] = 2.0;
                    ck.divisor = 1.0;
                    ck.offset = 95.0;
                    // The result is not returned by convolve. It is read from the static field
                    // ConvolutionKernel.filteredBitmap afterwards, so the read has to come after
                    // this call, and it replaces the blank bitmap allocated above.
                    ConvolutionKernel.convolve(currentBitmap, ck);

                    rBitmap = ConvolutionKernel.filteredBitmap;
                }

                break;
                case 16: {
                    // Cases 16 to 21 share one shape. A mutable ARGB_8888 copy is the target, the
                    // source is read into a row-major int array, the helper makes one array pass,
                    // and the returned array is written back.
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    g maFilter = new g();

                    // c(0.2f) is the only setting applied to g before its pass.
                    maFilter.c(0.2f);

                    int[] src = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
                    currentBitmap.getPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    src = maFilter.a(src, currentBitmap.getWidth(), currentBitmap.getHeight());
                    // The returned array is written back with the same offset 0 and stride width
                    // used to read it, so each index lands on the pixel it was read from.
                    rBitmap.setPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                }

                break;
                case 17: {
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    l dFilter = new l();
                    // a(2) is the only setting applied to l before the array pass.
                    dFilter.a(2);

                    int[] src = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
                    currentBitmap.getPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    src = dFilter.a(src, currentBitmap.getWidth(), currentBitmap.getHeight());
                    rBitmap.setPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                }

                break;
                case 18: {
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    p embossEffect = new p();

                    // a(0.2f) is the only setting applied to p before its pass.
                    embossEffect.a(0.2f);

                    int[] src = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
                    currentBitmap.getPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    src = embossEffect.a(src, currentBitmap.getWidth(), currentBitmap.getHeight());
                    rBitmap.setPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                }

                break;
                case 19: {


                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // q runs with no settings applied before its pass.
                    q filter = new q();


                    int[] src = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
                    currentBitmap.getPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    src = filter.a(src, currentBitmap.getWidth(), currentBitmap.getHeight());
                    rBitmap.setPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                }

                break;
                case 20: {
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    k sharpenEffect = new k();

                    // a(200f) is the only setting applied to k before its pass.
                    sharpenEffect.a(200f);

                    int[] src = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
                    currentBitmap.getPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    src = sharpenEffect.a(src, currentBitmap.getWidth(), currentBitmap.getHeight());
                    rBitmap.setPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                }

                break;
                case 21: {
                    rBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // n runs with no settings applied before its pass.
                    n mfFilter = new n();

                    int[] src = new int[currentBitmap.getWidth() * currentBitmap.getHeight()];
                    currentBitmap.getPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    src = mfFilter.a(src, currentBitmap.getWidth(), currentBitmap.getHeight());
                    rBitmap.setPixels(src, 0, currentBitmap.getWidth(), 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                }

                break;


            }

        } catch (Exception ex) {
            // Exceptions are only printed. rBitmap keeps whatever it held when the failure
            // happened, which in cases that assign it before their loops is a partly written
            // bitmap.
            ex.printStackTrace();
        }
        // fall back to the source bitmap when no result was produced
        return rBitmap == null ? currentBitmap : rBitmap;
    }
}
