/*
 * Builds a resized copy of a boot animation zip on a background task. The Builder collects the
 * source and destination files, the animation whose width and height give the scale, and the
 * target size; all must be set before execute. doInBackground reads each entry whole into memory,
 * rewrites desc.txt or scales a frame, and hands the bytes to putStored, so the output keeps the
 * original entry order and names.
 */
package com.jrummyapps.bootanimations.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jrummyapps.android.files.FileType;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.models.BootAnimationDesc;
import com.jrummyapps.bootanimations.task.BackgroundTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import core.ext.android.utils.FileUtils;
import core.ext.android.utils.IoUtils;

/**
 * Writes a copy of a boot animation zip resized to a new width and height: desc.txt gets the new
 * size, each frame is scaled by the same factor in its own image format and the other entries
 * (audio.wav, trim.txt ...) are copied. Every entry is stored uncompressed, as the boot animation
 * player needs.
 */
public class BootAnimationRepacker extends BackgroundTask<LocalFile> {

  private final LocalFile original;
  private final LocalFile resized;
  private final BootAnimation animation;
  private final int width;
  private final int height;

  private BootAnimationRepacker(Builder builder) {
    original = builder.original;
    resized = builder.resized;
    animation = builder.animation;
    width = builder.width;
    height = builder.height;
  }

  /** Returns the resized zip; a failure deletes the partial file and is thrown on. */
  @Override public LocalFile doInBackground() {
    ZipFile zipFile = null;
    ZipOutputStream out = null;
    try {
      zipFile = new ZipFile(original);
      // The frames are scaled by the change of the animation's own size.
      float scaleX = (float) width / animation.width;
      float scaleY = (float) height / animation.height;
      out = new ZipOutputStream(FileUtils.openOutputStream(resized));
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        byte[] data = read(zipFile, entry);
        // Only the last path segment gives the extension, so a dot in a folder name doesn't count.
        String filename = entry.getName().substring(entry.getName().lastIndexOf("/") + 1);
        String ext = FileUtils.getExtension(filename);
        // Only a top-level desc.txt is rewritten, and it is parsed again from the zip rather than
        // from data.
        if (entry.getName().equals("desc.txt")) {
          BootAnimationDesc desc = BootAnimationDesc.parse(zipFile);
          desc.width = width;
          desc.height = height;
          data = desc.serialize().getBytes(StandardCharsets.UTF_8);
        } else if (!entry.isDirectory() && FileType.fromExtension(ext) == FileType.BITMAP) {
          data = scale(data, ext, scaleX, scaleY);
        }
        // Directory entries are written too, with empty data.
        putStored(out, entry.getName(), data);
      }
      // Closing here writes the central directory; if that fails, the catch still removes the
      // partial file.
      out.close();
      return resized;
    } catch (Exception e) {
      IoUtils.closeQuietly(out);
      resized.delete();
      // Wrapping in RuntimeException lets the checked failure leave doInBackground, which declares
      // no exceptions.
      throw new RuntimeException("Failed to resize " + original, e);
    } finally {
      IoUtils.closeQuietly(zipFile);
    }
  }

  /** The frame scaled; an image that can't be decoded is kept as it is. */
  private static byte[] scale(byte[] data, String ext, float scaleX, float scaleY) {
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (bitmap == null) {
      return data;
    }
    // Rounding and the floor of 1 keep tiny frames from collapsing to zero pixels.
    int w = Math.max(1, Math.round(bitmap.getWidth() * scaleX));
    int h = Math.max(1, Math.round(bitmap.getHeight() * scaleY));
    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
    Bitmap.CompressFormat format;
    switch (ext.toLowerCase(Locale.ENGLISH)) {
      case "jpg":
      case "jpeg":
        format = Bitmap.CompressFormat.JPEG;
        break;
      case "webp":
        format = Bitmap.CompressFormat.WEBP;
        break;
      // Any other bitmap extension, such as png, is written as PNG; quality 100 matters only for
      // JPEG and WEBP.
      default:
        format = Bitmap.CompressFormat.PNG;
        break;
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    scaled.compress(format, 100, bytes);
    return bytes.toByteArray();
  }

  private static byte[] read(ZipFile zipFile, ZipEntry entry) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    InputStream in = zipFile.getInputStream(entry);
    try {
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
    } finally {
      in.close();
    }
    return bytes.toByteArray();
  }

  private static void putStored(ZipOutputStream out, String name, byte[] data) throws Exception {
    CRC32 crc = new CRC32();
    crc.update(data);
    ZipEntry entry = new ZipEntry(name);
    // A STORED entry must have its size, compressed size and CRC set before putNextEntry, or
    // ZipOutputStream throws.
    entry.setMethod(ZipEntry.STORED);
    entry.setSize(data.length);
    entry.setCompressedSize(data.length);
    entry.setCrc(crc.getValue());
    out.putNextEntry(entry);
    out.write(data);
    out.closeEntry();
  }

  /**
   * Width and height default to 0 and the animation to null; doInBackground reads the animation's
   * size, so all three must be set.
   */
  public static class Builder {

    private final LocalFile original;
    private final LocalFile resized;
    private BootAnimation animation;
    private int width;
    private int height;

    public Builder(LocalFile original, LocalFile resized) {
      this.original = original;
      this.resized = resized;
    }

    public Builder setAnimation(BootAnimation animation) {
      this.animation = animation;
      return this;
    }

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public BootAnimationRepacker build() {
      return new BootAnimationRepacker(this);
    }
  }
}
