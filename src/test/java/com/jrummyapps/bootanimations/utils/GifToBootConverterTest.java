/*
 * Builds small animated GIFs with javax.imageio, converts each with GifToBootConverter, and reads
 * the zip back to check desc.txt, the JPEG frames and the entry count. writeGif places each frame,
 * sets its delay and marks it as not disposed, so a partial frame draws over what is already on
 * the canvas. Native graphics mode gives the Robolectric decoding and drawing real pixels, so
 * colours can be sampled.
 */
package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifToBootConverterTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void gifBecomesABootAnimationAtItsOwnSpeed() throws Exception {
    // 16x12: a red frame, a green 8x6 patch laid over it at (8,6), a blue frame; 50 ms each, looping.
    File gif = tmp.newFile("anim.gif");
    // A delay of 5 hundredths is 50 ms per frame, which gives the 20 fps expected as the third
    // number of desc.txt.
    writeGif(gif, new int[][]{{0, 0, 16, 12, 0xFF0000}, {8, 6, 8, 6, 0x00FF00}, {0, 0, 16, 12, 0x0000FF}}, 5);
    File out = new File(tmp.getRoot(), "anim.zip");

    new GifToBootConverter(new GifDrawable(gif), out).run();

    try (ZipFile zip = new ZipFile(out)) {
      String desc = new String(zip.getInputStream(zip.getEntry("desc.txt")).readAllBytes(), StandardCharsets.UTF_8);
      // Expected: width 16, height 12, 20 fps, then one part line "c 0 0 part0" ending in #ff0000,
      // the colour of the first frame.
      assertEquals("16 12 20\nc 0 0 part0 #ff0000\n", desc);
      // Two samples per frame: (2,2) lies outside the green patch and (12,9) inside it. Frame 1
      // must therefore show the red frame still underneath the patch, not the patch alone.
      int[][] expected = {{0xFF0000, 0xFF0000}, {0xFF0000, 0x00FF00}, {0x0000FF, 0x0000FF}};
      for (int i = 0; i < 3; i++) {
        // "00000" + i gives six-digit names such as part0/000001.jpg, which holds only while i
        // stays below 10.
        BufferedImage frame = ImageIO.read(zip.getInputStream(zip.getEntry("part0/00000" + i + ".jpg")));
        // Every frame comes out at the full 16-pixel width, including the one built from the 8x6
        // patch.
        assertEquals(16, frame.getWidth());
        assertColor(expected[i][0], frame.getRGB(2, 2));
        assertColor(expected[i][1], frame.getRGB(12, 9));
      }
      // desc.txt plus three frames makes four entries, so nothing else may be written.
      assertEquals(4, zip.size());
    }
  }

  @Test public void aTransparentCornerGivesAFullColour() throws Exception {
    File gif = tmp.newFile("clear.gif");
    // A default TYPE_INT_ARGB image has every pixel at alpha 0, so the whole GIF is transparent.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "gif", gif);
    File out = new File(tmp.getRoot(), "clear.zip");

    new GifToBootConverter(new GifDrawable(gif), out).run();

    try (ZipFile zip = new ZipFile(out)) {
      String desc = new String(zip.getInputStream(zip.getEntry("desc.txt")).readAllBytes(), StandardCharsets.UTF_8);
      // After splitting on whitespace, tokens 0 to 2 are size and fps and tokens 3 to 6 are "c 0 0
      // part0". Index 7 is therefore the colour, expected as #000000 for the transparent image.
      assertEquals("#000000", desc.split("\\s+")[7]);
    }
  }

  /**
   * Compares the blue, green and red bytes separately with a tolerance of 24, because JPEG
   * compression shifts colours slightly. The alpha byte is never compared.
   */
  private static void assertColor(int expected, int actual) {
    for (int shift = 0; shift <= 16; shift += 8) {
      assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 24);
    }
  }

  /** Frames given as {left, top, width, height, rgb}, each shown for delay hundredths. */
  static void writeGif(File file, int[][] frames, int delay) throws IOException {
    // Takes the first GIF writer that ImageIO offers. A write sequence puts several images into
    // one file as animation frames.
    ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
    try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
      writer.setOutput(out);
      // prepareWriteSequence must come before any writeToSequence, and endWriteSequence must
      // finish the sequence before the stream is closed.
      writer.prepareWriteSequence(null);
      for (int i = 0; i < frames.length; i++) {
        int[] f = frames[i];
        // Each image is only as large as its frame, for example 8x6 for the patch. Its position on
        // the canvas comes from the descriptor below.
        BufferedImage image = new BufferedImage(f[2], f[3], BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < f[2]; x++) {
          for (int y = 0; y < f[3]; y++) {
            image.setRGB(x, y, f[4]);
          }
        }
        // The default metadata is edited as the native GIF tree, where the frame position,
        // disposal and delay are stored.
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
        String format = metadata.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
        IIOMetadataNode descriptor = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
        descriptor.setAttribute("imageLeftPosition", String.valueOf(f[0]));
        descriptor.setAttribute("imageTopPosition", String.valueOf(f[1]));
        IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
        // doNotDispose leaves each frame on the canvas, which is how the green patch ends up over
        // the red frame.
        control.setAttribute("disposalMethod", "doNotDispose");
        // delayTime is counted in hundredths of a second.
        control.setAttribute("delayTime", String.valueOf(delay));
        // Only the first frame carries the NETSCAPE 2.0 application extension. Its bytes 1, 0, 0
        // are the loop sub-block with a loop count of 0, which means repeat forever.
        if (i == 0) {
          IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
          IIOMetadataNode netscape = new IIOMetadataNode("ApplicationExtension");
          netscape.setAttribute("applicationID", "NETSCAPE");
          netscape.setAttribute("authenticationCode", "2.0");
          netscape.setUserObject(new byte[]{1, 0, 0});
          extensions.appendChild(netscape);
          root.appendChild(extensions);
        }
        // getAsTree returns a separate tree, so the edits reach the writer only through
        // setFromTree.
        metadata.setFromTree(format, root);
        writer.writeToSequence(new IIOImage(image, null, metadata), null);
      }
      writer.endWriteSequence();
    }
  }
}
