package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder cannot load on the JVM.
 * Decodes a GIF file with javax.imageio: frames are composited on the logical screen per their
 * disposal method, frame durations come from the Graphic Control Extension and the loop count
 * from the NETSCAPE2.0 extension. Only the members the app calls are here.
 */
public class GifDrawable extends Drawable {

  private static final String IMAGE_FORMAT = "javax_imageio_gif_image_1.0";
  private static final String STREAM_FORMAT = "javax_imageio_gif_stream_1.0";

  private final ImageReader reader;
  private final int width;
  private final int height;
  private final int frameCount;
  private final int loopCount;
  private final int[] durations;
  private final int[] disposals;
  private final int[][] bounds;

  /** The logical screen after frame {@link #current} was drawn. */
  private final BufferedImage screen;
  private int current = -1;
  /** The screen before the current frame, for frames disposed by restoring the previous one. */
  private BufferedImage previous;
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

  public GifDrawable(File file) throws IOException {
    ImageInputStream in = ImageIO.createImageInputStream(file);
    Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
    if (readers == null || !readers.hasNext()) {
      throw new IOException("Not a GIF: " + file);
    }
    reader = readers.next();
    reader.setInput(in, false, false);
    try {
      frameCount = reader.getNumImages(true);
      if (frameCount < 1) {
        throw new IOException("No frames in " + file);
      }
      durations = new int[frameCount];
      disposals = new int[frameCount];
      bounds = new int[frameCount][];
      for (int i = 0; i < frameCount; i++) {
        IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree(IMAGE_FORMAT);
        IIOMetadataNode descriptor = child(root, "ImageDescriptor");
        bounds[i] = new int[]{
            intAttr(descriptor, "imageLeftPosition"), intAttr(descriptor, "imageTopPosition"),
            intAttr(descriptor, "imageWidth"), intAttr(descriptor, "imageHeight")};
        IIOMetadataNode control = child(root, "GraphicControlExtension");
        int delay = control == null ? 0 : intAttr(control, "delayTime") * 10;
        // Very short delays play at 100 ms, as GIF viewers do.
        durations[i] = delay < 20 ? 100 : delay;
        String disposal = control == null ? "none" : control.getAttribute("disposalMethod");
        disposals[i] = "restoreToBackgroundColor".equals(disposal) ? 2
            : "restoreToPrevious".equals(disposal) ? 3 : 1;
      }
      IIOMetadata streamMetadata = reader.getStreamMetadata();
      IIOMetadataNode screenDescriptor = streamMetadata == null ? null
          : child((IIOMetadataNode) streamMetadata.getAsTree(STREAM_FORMAT), "LogicalScreenDescriptor");
      width = screenDescriptor != null ? intAttr(screenDescriptor, "logicalScreenWidth") : bounds[0][2];
      height = screenDescriptor != null ? intAttr(screenDescriptor, "logicalScreenHeight") : bounds[0][3];
      loopCount = readLoopCount((IIOMetadataNode) reader.getImageMetadata(0).getAsTree(IMAGE_FORMAT));
    } catch (RuntimeException e) {
      throw new IOException("Error decoding " + file, e);
    }
    screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  /** Repeat count of the NETSCAPE2.0 extension, 0 meaning forever; 1 when the GIF has none. */
  private static int readLoopCount(IIOMetadataNode root) {
    IIOMetadataNode extensions = child(root, "ApplicationExtensions");
    if (extensions != null) {
      for (Node n = extensions.getFirstChild(); n != null; n = n.getNextSibling()) {
        IIOMetadataNode extension = (IIOMetadataNode) n;
        if ("NETSCAPE".equals(extension.getAttribute("applicationID"))
            && "2.0".equals(extension.getAttribute("authenticationCode"))) {
          byte[] data = (byte[]) extension.getUserObject();
          if (data != null && data.length >= 3 && data[0] == 1) {
            return (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
          }
        }
      }
    }
    return 1;
  }

  private static IIOMetadataNode child(IIOMetadataNode parent, String name) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (name.equals(n.getNodeName())) {
        return (IIOMetadataNode) n;
      }
    }
    return null;
  }

  private static int intAttr(IIOMetadataNode node, String name) {
    return Integer.parseInt(node.getAttribute(name));
  }

  /** Duration of the frame in milliseconds. */
  public int getFrameDuration(int index) {
    return durations[index];
  }

  public int getLoopCount() {
    return loopCount;
  }

  public int getNumberOfFrames() {
    return frameCount;
  }

  @Override public int getIntrinsicWidth() {
    return width;
  }

  @Override public int getIntrinsicHeight() {
    return height;
  }

  /** The full logical screen as shown at the given frame, in a new bitmap. */
  public Bitmap seekToFrameAndGet(int index) {
    synchronized (screen) {
      try {
        seekTo(index);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      int[] pixels = screen.getRGB(0, 0, width, height, null, 0, width);
      return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
  }

  private void seekTo(int index) throws IOException {
    if (index < current) {
      current = -1;
    }
    while (current < index) {
      if (current >= 0) {
        int[] b = bounds[current];
        if (disposals[current] == 2) {
          clear(b);
        } else if (disposals[current] == 3 && previous != null) {
          screen.setData(previous.getRaster());
        }
      } else {
        clear(new int[]{0, 0, width, height});
      }
      current++;
      if (disposals[current] == 3) {
        previous = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        previous.setData(screen.getRaster());
      }
      BufferedImage frame = reader.read(current);
      int[] b = bounds[current];
      Graphics2D g = screen.createGraphics();
      g.drawImage(frame, b[0], b[1], null);
      g.dispose();
    }
  }

  private void clear(int[] b) {
    Graphics2D g = screen.createGraphics();
    g.setComposite(AlphaComposite.Clear);
    g.fillRect(b[0], b[1], b[2], b[3]);
    g.dispose();
  }

  /**
   * Only repaints the frame last reached by a seek, or the first frame before any seek, and never
   * schedules the next one, so this stub does not animate on its own, unlike the library's
   * GifDrawable, which plays itself.
   */
  @Override public void draw(Canvas canvas) {
    Bitmap bitmap = seekToFrameAndGet(Math.max(current, 0));
    canvas.drawBitmap(bitmap, null, getBounds(), paint);
    bitmap.recycle();
  }

  @Override public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
