/*
 * Encodes bitmaps as an animated GIF on a caller's stream, with calls in the order start, setters,
 * addFrame for each frame, then finish. The first addFrame fixes the canvas size and writes the
 * screen descriptor and, when repeat is 0 or more, the loop extension, so setRepeat counts only
 * before it. Each frame is quantised by buildPalette, mapped to indexes by mapPixels and
 * compressed by writeLzw, which shares its bit buffer and 255-byte block with writeCode and
 * writeByte.
 */
package com.jrummyapps.bootanimations.imaging;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes an animated GIF89a. Each frame gets its own palette of up to 256 colours made by median
 * cut over a sample of its pixels, and its pixels are packed with LZW. The size of the image is
 * the size of the first frame.
 */
public class GifEncoder {

  private OutputStream out;
  /** Frame delay in hundredths of a second. */
  private int delay;
  /** -1 plays once, 0 loops forever, n repeats n times. */
  private int repeat = -1;
  /** Every sample-th pixel is used to build the palette. */
  private int sample = 10;
  private int width;
  private int height;
  private boolean firstFrame = true;

  public boolean start(OutputStream os) {
    out = os;
    try {
      writeString("GIF89a");
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The delay is 100/fps rounded, so 25 fps gives 4 and 30 fps gives 3; zero is ignored, keeping
   * the last delay. It is read per frame, so it may change between frames.
   */
  public void setFrameRate(float fps) {
    if (fps != 0f) {
      delay = Math.round(100f / fps);
    }
  }

  public void setRepeat(int repeat) {
    this.repeat = repeat;
  }

  /**
   * Values below 1 become 1, which samples every pixel for the palette.
   */
  public void setQuality(int quality) {
    sample = Math.max(1, quality);
  }

  public boolean addFrame(Bitmap frame) {
    if (frame == null || out == null) {
      return false;
    }
    try {
      if (firstFrame) {
        width = frame.getWidth();
        height = frame.getHeight();
        writeLogicalScreen();
        if (repeat >= 0) {
          writeNetscapeExtension();
        }
      } else if (frame.getWidth() != width || frame.getHeight() != height) {
        // Later frames of another size are scaled to the first frame's size, since every image
        // descriptor below uses that size.
        frame = Bitmap.createScaledBitmap(frame, width, height, true);
      }
      int[] pixels = new int[width * height];
      frame.getPixels(pixels, 0, width, 0, 0, width, height);
      int[] palette = buildPalette(pixels);
      // tableBits is the smallest bit count, at least 1, whose power of two holds the palette: 2
      // colours give 1, 3 give 2, 200 give 8.
      int tableBits = 1;
      while ((1 << tableBits) < palette.length) {
        tableBits++;
      }
      byte[] indexes = mapPixels(pixels, palette);

      // Graphic Control Extension: no disposal, no transparency, the delay.
      out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
      writeShort(delay);
      out.write(new byte[]{0, 0});
      // Image Descriptor with a local colour table.
      out.write(0x2C);
      writeShort(0);
      writeShort(0);
      writeShort(width);
      writeShort(height);
      // 0x80 sets the local colour table flag and the low bits give the table size as tableBits
      // minus one; the loop below pads the table to 2^tableBits entries with black.
      out.write(0x80 | (tableBits - 1));
      for (int i = 0; i < 1 << tableBits; i++) {
        int c = i < palette.length ? palette[i] : 0;
        out.write(c >> 16 & 0xFF);
        out.write(c >> 8 & 0xFF);
        out.write(c & 0xFF);
      }
      // GIF needs an LZW minimum code size of at least 2, so one-bit palettes still encode with 2.
      writeLzw(indexes, Math.max(2, tableBits));
      firstFrame = false;
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** Writes the trailer, then flushes and closes the stream. */
  public boolean finish() {
    if (out == null) {
      return false;
    }
    try {
      out.write(0x3B);
      out.flush();
      out.close();
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      // The stream is dropped even when writing fails, so later addFrame or finish calls return
      // false instead of writing past the trailer.
      out = null;
    }
  }

  private void writeLogicalScreen() throws IOException {
    writeShort(width);
    writeShort(height);
    // No global colour table: every frame has its own.
    out.write(new byte[]{0, 0, 0});
  }

  private void writeNetscapeExtension() throws IOException {
    out.write(new byte[]{0x21, (byte) 0xFF, 11});
    writeString("NETSCAPE2.0");
    out.write(new byte[]{3, 1});
    writeShort(repeat);
    out.write(0);
  }

  /** Median cut over every sample-th pixel; returns up to 256 RGB colours. */
  private int[] buildPalette(int[] pixels) {
    // count is the ceiling of length over sample, so 100 pixels with sample 10 take pixels 0, 10,
    // ..., 90; alpha is masked off.
    int count = (pixels.length + sample - 1) / sample;
    int[] colors = new int[count];
    for (int i = 0; i < count; i++) {
      colors[i] = pixels[i * sample] & 0xFFFFFF;
    }
    List<int[]> boxes = new ArrayList<>();
    boxes.add(box(colors, 0, count));
    // Each pass splits the box with the widest channel range; boxes with span 0 (one entry or one
    // colour) are never split, so the loop also stops once nothing can be divided.
    while (boxes.size() < 256) {
      int widest = -1;
      for (int i = 0; i < boxes.size(); i++) {
        int[] b = boxes.get(i);
        if (b[3] > 0 && (widest < 0 || b[3] > boxes.get(widest)[3])) {
          widest = i;
        }
      }
      if (widest < 0) {
        break;
      }
      int[] b = boxes.remove(widest);
      int shift = b[2];
      // Sort the box by its widest channel, the channel value on top of the colour.
      for (int i = b[0]; i < b[1]; i++) {
        // Putting the channel in the top byte makes a sort by int order by that channel; flipping
        // the sign bit makes the signed sort treat values of 128 and up as larger rather than
        // negative.
        colors[i] = ((colors[i] >> shift & 0xFF) << 24 | colors[i]) ^ Integer.MIN_VALUE;
      }
      Arrays.sort(colors, b[0], b[1]);
      for (int i = b[0]; i < b[1]; i++) {
        colors[i] = (colors[i] ^ Integer.MIN_VALUE) & 0xFFFFFF;
      }
      // Splitting at the middle index gives both halves the same number of sampled colours, e.g. a
      // box over 0..10 becomes 0..5 and 5..10.
      int mid = (b[0] + b[1]) >>> 1;
      boxes.add(box(colors, b[0], mid));
      boxes.add(box(colors, mid, b[1]));
    }
    int[] palette = new int[boxes.size()];
    for (int i = 0; i < palette.length; i++) {
      int[] b = boxes.get(i);
      long r = 0;
      long g = 0;
      long bl = 0;
      for (int j = b[0]; j < b[1]; j++) {
        r += colors[j] >> 16 & 0xFF;
        g += colors[j] >> 8 & 0xFF;
        bl += colors[j] & 0xFF;
      }
      int n = Math.max(1, b[1] - b[0]);
      palette[i] = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (bl / n);
    }
    return palette;
  }

  /** A box {from, to, shift of its widest channel, width of that channel}. */
  private static int[] box(int[] colors, int from, int to) {
    int[] min = {255, 255, 255};
    int[] max = {0, 0, 0};
    for (int i = from; i < to; i++) {
      for (int c = 0; c < 3; c++) {
        int v = colors[i] >> (16 - 8 * c) & 0xFF;
        min[c] = Math.min(min[c], v);
        max[c] = Math.max(max[c], v);
      }
    }
    int widest = 0;
    for (int c = 1; c < 3; c++) {
      if (max[c] - min[c] > max[widest] - min[widest]) {
        widest = c;
      }
    }
    int span = to - from > 1 ? Math.max(0, max[widest] - min[widest]) : 0;
    return new int[]{from, to, 16 - 8 * widest, span};
  }

  /** Nearest palette colour of each pixel, looked up once per 15-bit colour. */
  private static byte[] mapPixels(int[] pixels, int[] palette) {
    int[] cache = new int[1 << 15];
    Arrays.fill(cache, -1);
    byte[] indexes = new byte[pixels.length];
    for (int i = 0; i < pixels.length; i++) {
      int p = pixels[i];
      // The key keeps the top five bits of each channel, e.g. 0xFF8040 gives 31, 16 and 8; every
      // pixel in the same bucket gets the index found for the first one seen.
      int key = (p >> 9 & 0x7C00) | (p >> 6 & 0x3E0) | (p >> 3 & 0x1F);
      int index = cache[key];
      if (index < 0) {
        int r = p >> 16 & 0xFF;
        int g = p >> 8 & 0xFF;
        int b = p & 0xFF;
        int best = Integer.MAX_VALUE;
        for (int j = 0; j < palette.length; j++) {
          int dr = r - (palette[j] >> 16 & 0xFF);
          int dg = g - (palette[j] >> 8 & 0xFF);
          int db = b - (palette[j] & 0xFF);
          int d = dr * dr + dg * dg + db * db;
          if (d < best) {
            best = d;
            index = j;
          }
        }
        cache[key] = index;
      }
      indexes[i] = (byte) index;
    }
    return indexes;
  }

  // LZW state
  private final int[] hashKeys = new int[8192];
  /**
   * An open-addressed table of the strings that have codes: a key is the prefix code and next
   * index plus one, and hashCodes holds its code. 8192 slots for under 4096 codes always leave an
   * empty slot, so probing in find ends.
   */
  private final int[] hashCodes = new int[8192];
  private final byte[] block = new byte[255];
  private int blockSize;
  private int bitBuffer;
  private int bitCount;

  private void writeLzw(byte[] indexes, int minCodeSize) throws IOException {
    out.write(minCodeSize);
    int clear = 1 << minCodeSize;
    int end = clear + 1;
    int next = end + 1;
    int codeSize = minCodeSize + 1;
    Arrays.fill(hashKeys, 0);
    blockSize = 0;
    bitBuffer = 0;
    bitCount = 0;
    writeCode(clear, codeSize);
    int prefix = indexes[0] & 0xFF;
    for (int i = 1; i < indexes.length; i++) {
      int k = indexes[i] & 0xFF;
      // The +1 keeps every key non-zero, because zero marks an empty slot.
      int key = (prefix << 8 | k) + 1;
      int slot = find(key);
      if (hashKeys[slot] == key) {
        prefix = hashCodes[slot];
        continue;
      }
      writeCode(prefix, codeSize);
      // Codes stop at 4095, the 12-bit limit; when full, a clear code is sent and the table and
      // code size restart.
      if (next < 4096) {
        hashKeys[slot] = key;
        hashCodes[slot] = next++;
        // The code width grows once the next code no longer fits, e.g. with minimum size 8 the
        // width goes from 9 to 10 when next passes 512.
        if (next > 1 << codeSize && codeSize < 12) {
          codeSize++;
        }
      } else {
        writeCode(clear, codeSize);
        Arrays.fill(hashKeys, 0);
        next = end + 1;
        codeSize = minCodeSize + 1;
      }
      prefix = k;
    }
    writeCode(prefix, codeSize);
    writeCode(end, codeSize);
    if (bitCount > 0) {
      writeByte(bitBuffer & 0xFF);
    }
    if (blockSize > 0) {
      out.write(blockSize);
      out.write(block, 0, blockSize);
    }
    out.write(0);
  }

  private int find(int key) {
    // Multiplicative hashing keeps the top 13 bits of the product, a slot in 0..8191; collisions
    // probe linearly.
    int slot = (key * 0x9E3779B1 >>> 19) & 8191;
    while (hashKeys[slot] != 0 && hashKeys[slot] != key) {
      slot = (slot + 1) & 8191;
    }
    return slot;
  }

  private void writeCode(int code, int size) throws IOException {
    // Codes are packed least significant bit first, as GIF requires; whole bytes leave the buffer
    // once eight bits are present.
    bitBuffer |= code << bitCount;
    bitCount += size;
    while (bitCount >= 8) {
      writeByte(bitBuffer & 0xFF);
      bitBuffer >>>= 8;
      bitCount -= 8;
    }
  }

  private void writeByte(int b) throws IOException {
    block[blockSize++] = (byte) b;
    if (blockSize == 255) {
      out.write(255);
      out.write(block, 0, 255);
      blockSize = 0;
    }
  }

  private void writeShort(int value) throws IOException {
    out.write(value & 0xFF);
    out.write(value >> 8 & 0xFF);
  }

  private void writeString(String s) throws IOException {
    for (int i = 0; i < s.length(); i++) {
      out.write((byte) s.charAt(i));
    }
  }
}
