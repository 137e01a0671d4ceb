/*
 * Applies colour effects to an ImageView by setting a ColorMatrixColorFilter. The filter replaces
 * any effect set before it, and applyOriginal removes it. Most effects are built with mix, which
 * sets a linear weight for each channel plus a constant offset. Alpha passes through unchanged.
 * ColorMatrix clamps each result to 0..255.
 */
package picedit.lightingtext.lightingtextphoto.effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects: each sets its own colour matrix on the view; applyOriginal takes it off.
 */
public class FilterPresets {

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Row-major 4x5 matrix for R, G, B and A, with a constant offset in the last column.
    private static ColorMatrix mix(float rr, float rg, float rb, float r0, float gr, float gg, float gb, float g0,
                                   float br, float bg, float bb, float b0) {
        // Alpha's row is (0, 0, 0, 1, 0), so transparency is kept as it is.
        return new ColorMatrix(new float[]{rr, rg, rb, 0, r0, gr, gg, gb, 0, g0, br, bg, bb, 0, b0, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    // Stretches (above 1) or flattens (below 1) every channel around mid grey.
    private static ColorMatrix contrast(float c) {
        // The offset keeps 128 fixed. For c = 1.6, t = -76.8, so 200 becomes 200 * 1.6 - 76.8 =
        // 243.2 and 128 stays 128.
        float t = 128 * (1 - c);
        return mix(c, 0, 0, t, 0, c, 0, t, 0, 0, c, t);
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // postConcat applies first, then second. It changes and returns the first matrix, so fresh
        // matrices must be passed in.
        first.postConcat(second);
        return first;
    }

    private static ColorMatrix sepia() {
        return mix(.393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0);
    }

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffect1(ImageView view) {
        // Saturation 0 turns the picture grey, 1 leaves it as it is, and values above 1 strengthen
        // colour.
        apply(view, saturation(0));
    }

    public static void applyEffect2(ImageView view) {
        apply(view, sepia());
    }

    public static void applyEffect3(ImageView view) {
        // Inverts each channel to 255 minus its value.
        apply(view, mix(-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255));
    }

    public static void applyEffect4(ImageView view) {
        apply(view, mix(1.2f, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, .8f, 0));
    }

    public static void applyEffect5(ImageView view) {
        apply(view, mix(.8f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.25f, 20));
    }

    public static void applyEffect6(ImageView view) {
        apply(view, saturation(2));
    }

    public static void applyEffect7(ImageView view) {
        apply(view, saturation(.4f));
    }

    public static void applyEffect8(ImageView view) {
        apply(view, contrast(1.6f));
    }

    public static void applyEffect9(ImageView view) {
        apply(view, contrast(.5f));
    }

    public static void applyEffect10(ImageView view) {
        // Swaps the red and blue channels.
        apply(view, mix(0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0));
    }

    public static void applyEffect11(ImageView view) {
        // Rotates the channels: red takes green, green takes blue, and blue takes red.
        apply(view, mix(0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0));
    }

    public static void applyEffect12(ImageView view) {
        apply(view, mix(1, 0, 0, 60, 0, 1, 0, 60, 0, 0, 1, 60));
    }

    public static void applyEffect13(ImageView view) {
        apply(view, mix(.6f, 0, 0, 0, 0, .6f, 0, 0, 0, 0, .6f, 0));
    }

    public static void applyEffect14(ImageView view) {
        // This and the next two effects add 90 to red, green and blue respectively.
        apply(view, mix(1, 0, 0, 90, 0, 1, 0, 0, 0, 0, 1, 0));
    }

    public static void applyEffect15(ImageView view) {
        apply(view, mix(1, 0, 0, 0, 0, 1, 0, 90, 0, 0, 1, 0));
    }

    public static void applyEffect16(ImageView view) {
        apply(view, mix(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 90));
    }

    public static void applyEffect17(ImageView view) {
        // Each output channel is the mean of two inputs: red of red and green, green of green and
        // blue, and blue of red and blue.
        apply(view, mix(.5f, .5f, 0, 0, 0, .5f, .5f, 0, .5f, 0, .5f, 0));
    }

    public static void applyEffect18(ImageView view) {
        // Sepia first, then contrast lowered around mid grey.
        apply(view, then(sepia(), contrast(.7f)));
    }

    public static void applyEffect19(ImageView view) {
        apply(view, mix(0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0));
    }

    public static void applyEffect20(ImageView view) {
        apply(view, mix(1, 0, 0, 40, 0, .6f, 0, 0, 0, 0, 1, 70));
    }

    public static void applyEffect21(ImageView view) {
        // Grey first, then contrast of 2.5 pushes most tones toward black or white.
        apply(view, then(saturation(0), contrast(2.5f)));
    }

    public static void applyEffect22(ImageView view) {
        apply(view, mix(1.44f, -.06f, -.06f, -8, -.12f, 1.38f, -.12f, 13, -.02f, -.02f, 1.48f, -5));
    }
}
