/*
 * Builds PNG images in memory with java.awt and ImageIO, and packs them into zip files shaped like
 * boot animations, with an optional desc.txt written first. png() and solid() produce the frame
 * bytes that zip() writes, and bootAnimation() combines them into the standard two-part zip the
 * tests share. All methods are static, and the private constructor keeps the class from being
 * instantiated.
 */
package com.jrummyapps.bootanimations;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Writes small boot animation zips for the tests. */
public final class TestZips {

  private TestZips() {
  }

  /** A PNG of the given size filled with noise, so a larger image is also a larger file. */
  public static byte[] png(int width, int height, long seed) throws IOException {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    // A fixed seed gives the same pixels, and so the same bytes, on every run. nextInt(0xFFFFFF)
    // picks colours from 0 up to but not including 0xFFFFFF.
    Random random = new Random(seed);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        image.setRGB(x, y, random.nextInt(0xFFFFFF));
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /** A 10x10 PNG of one colour. */
  public static byte[] solid(int rgb) throws IOException {
    BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 10; x++) {
      for (int y = 0; y < 10; y++) {
        image.setRGB(x, y, rgb);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /**
   * Writes a zip with the given desc.txt and entries given as name, bytes pairs.
   */
  public static File zip(File file, String desc, Object... entries) throws IOException {
    // Creates any missing parent folders. The file must have a parent path, or getParentFile()
    // returns null and this line throws.
    file.getParentFile().mkdirs();
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
      // A null desc leaves desc.txt out entirely, which yields a zip that is not a boot animation.
      if (desc != null) {
        zip.putNextEntry(new ZipEntry("desc.txt"));
        zip.write(desc.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
      }
      // entries alternates a String name and its byte[] data. An odd count throws
      // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
      for (int i = 0; i < entries.length; i += 2) {
        zip.putNextEntry(new ZipEntry((String) entries[i]));
        zip.write((byte[]) entries[i + 1]);
        zip.closeEntry();
      }
    }
    return file;
  }

  /** A two-part animation of 4 frames; the largest frame is part1/00001.png at 60x90. */
  public static File bootAnimation(File file) throws IOException {
    // desc.txt gives 48x80 at 24 fps with parts part0 and part1. The frames are added out of name
    // order. Only part1/00001.png is 60x90, so it is the largest file, because png() fills every
    // pixel with noise.
    return zip(file, "48 80 24\np 1 0 part0 #112233\np 0 0 part1\n",
        "part0/00001.png", png(20, 30, 1),
        "part0/00000.png", png(20, 30, 2),
        "part1/00000.png", png(20, 30, 3),
        "part1/00001.png", png(60, 90, 4));
  }
}
