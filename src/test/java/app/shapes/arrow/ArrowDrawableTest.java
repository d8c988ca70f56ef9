/*
 * Rasterises the arrow drawable into a 48 by 48 bitmap in each layout direction and compares alpha
 * alone, checking that the right-to-left image is the left-to-right one flipped horizontally.
 */
package app.shapes.arrow;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.LayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric really rasterise, which the pixel comparison depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrowDrawableTest {

  /** The alpha of each pixel, row by row. */
  private static int[] draw(int layoutDirection) {
    DefaultArrowDrawable arrow = new DefaultArrowDrawable(RuntimeEnvironment.getApplication());
    arrow.setBounds(0, 0, 48, 48);
    arrow.setLayoutDirection(layoutDirection);
    Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
    arrow.draw(new Canvas(bitmap));
    int[] pixels = new int[48 * 48];
    bitmap.getPixels(pixels, 0, 48, 0, 0, 48, 48);
    for (int i = 0; i < pixels.length; i++) {
      // The unsigned shift leaves the alpha byte as 0 to 255, whereas a signed shift would make
      // opaque pixels negative.
      pixels[i] >>>= 24;
    }
    return pixels;
  }

  @Test public void theArrowIsMirroredInRightToLeftLayouts() {
    int[] leftToRight = draw(LayoutDirection.LTR);
    int[] rightToLeft = draw(LayoutDirection.RTL);
    // Anti-aliasing may shade an edge pixel and its mirror image slightly differently.
    int asymmetry = 0;
    for (int y = 0; y < 48; y++) {
      for (int x = 0; x < 48; x++) {
        // Column x mirrors to 47 - x, so x = 0 pairs with 47 and x = 10 pairs with 37.
        int mirrored = leftToRight[y * 48 + 47 - x];
        asymmetry = Math.max(asymmetry, Math.abs(leftToRight[y * 48 + x] - mirrored));
        assertTrue(Math.abs(rightToLeft[y * 48 + x] - mirrored) <= 16);
      }
    }
    // Requiring some pair to differ by more than 128 rules out a symmetric image, which would pass
    // the mirror check trivially.
    assertTrue(asymmetry > 128);
  }
}
