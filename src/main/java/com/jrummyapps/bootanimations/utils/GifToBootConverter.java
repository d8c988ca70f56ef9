/*
 * Converts an animated GIF into a boot animation zip. Each frame is written as an image into a
 * private work directory, and a desc.txt descriptor is generated from the GIF's size, timing and
 * loop count. Every file is then packed into an uncompressed zip at the output path. Callers
 * configure the converter through the chained setters and then call run, while startConversion
 * hands the parameters to a service instead. Progress, errors and completion reach the optional
 * listener as tasks posted to the app handler, and the work directory is deleted after every run,
 * whether it succeeded or failed.
 */
package com.jrummyapps.bootanimations.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.storage.StorageUtils;
import com.jrummyapps.bootanimations.models.BootAnimationDesc;
import com.jrummyapps.bootanimations.services.GifToBootService;

import lib.core.android.app.AppContext;
import core.ext.android.permissions.PermissionManager;
import core.ext.android.utils.FileUtils;
import core.ext.android.utils.IoUtils;
import lib.core.android.util.ScreenUtils;

import pl.droidsonroids.gif.GifDrawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GifToBootConverter implements Runnable {

  /**
   * A randomly named directory under the app's files directory, built from the bits of a random
   * double, so separate conversions normally get separate directories.
   */
  private final File workDir;
  private final File partDir;
  private final GifDrawable gifDrawable;
  private final File outputFile;
  /**
   * Null writes a pause of 0 into the descriptor.
   */
  private Integer pause;
  /**
   * Holds frameCount frame paths plus one slot for desc.txt, all relative to workDir.
   */
  private String[] entryNames;
  private int frameCount;
  private boolean fitToScreen;
  private ConversionListener listener;
  /**
   * Null derives the rate from the first frame's duration in writeDescriptor.
   */
  private Integer frameRate;
  private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
  /**
   * Stays opaque black unless writeFrames reads another colour from the first frame's top-left
   * pixel.
   */
  private int backgroundColor = 0xFF000000;
  /**
   * Set from the permission result callback and checked right after the request in
   * ensureWritePermission.
   */
  boolean permissionDenied;

  /**
   * Phase 0 reports frames written and phase 1 reports zip entries added, each with a 1-based
   * index and a total. onComplete receives the output file.
   */
  public interface ConversionListener {
    void onProgress(int phase, int index, int total);

    void onError(GifToBootConverter converter, Throwable error);

    void onComplete(File bootAnimation);
  }

  public GifToBootConverter(GifDrawable drawable, File file) {
    String randomHex = Long.toHexString(Double.doubleToLongBits(Math.random()));
    workDir = new File(AppContext.getContext().getFilesDir(), randomHex);
    partDir = new File(workDir, "part0");
    gifDrawable = drawable;
    outputFile = file;
  }

  public GifToBootConverter setPause(Integer pause) {
    this.pause = pause;
    return this;
  }

  public GifToBootConverter setFitToScreen(boolean fitToScreen) {
    this.fitToScreen = fitToScreen;
    return this;
  }

  public GifToBootConverter setFrameRate(Integer frameRate) {
    this.frameRate = frameRate;
    return this;
  }

  public GifToBootConverter setListener(ConversionListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void run() {
    // Order matters. writeFrames allocates entryNames and fills all but the last slot,
    // writeDescriptor fills that last slot, and writeZip reads every slot.
    try {
      ensureWritePermission();
      writeFrames();
      writeDescriptor();
      writeZip();
      notifyFinished();
    } catch (Throwable e) {
      notifyError(e);
    } finally {
      FileUtils.deleteRecursively(workDir);
    }
  }

  /**
   * Only matters on Marshmallow and later, and only when the output lies on external storage. A
   * rationale request is allowed to proceed, and a denial ends the conversion with an IOException
   * that run passes to notifyError.
   */
  private void ensureWritePermission() throws IOException {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    if (!StorageUtils.isOnExternalStorage(outputFile)) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionManager permissionManager = PermissionManager.getInstance();
      permissionManager.requestPermissions(new PermissionManager.PermissionListener() {
        @Override public void onRationale(PermissionManager.PermissionRequest request, String... permissions) {
          request.proceed();
        }

        @Override public void onResult(PermissionManager.PermissionResult result) {
          permissionDenied = !result.isGranted();
        }
      }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (permissionDenied) {
        throw new IOException("Cannot write to destination file. The user denied us permission.");
      }
    }
  }

  /**
   * Only starts the service with the parameters as extras; no conversion happens in this method.
   */
  public static void startConversion(Context context, LocalFile gifFile, LocalFile destFile,
                                     int fps,
                                     int delay, boolean fit) {
    Intent intent = new Intent(context, GifToBootService.class);
    intent.putExtra(GifToBootService.EXTRA_GIF_FILE, (Parcelable) gifFile);
    intent.putExtra(GifToBootService.EXTRA_DEST_FILE, (Parcelable) destFile);
    intent.putExtra(GifToBootService.EXTRA_FPS, fps);
    intent.putExtra(GifToBootService.EXTRA_DELAY, delay);
    intent.putExtra(GifToBootService.EXTRA_FIT_TO_SCREEN, fit);
    context.startService(intent);
  }

  private void writeDescriptor() throws IOException {
    BootAnimationDesc bootAnimationDesc = new BootAnimationDesc();
    // Without an explicit rate, the first frame's duration sets it: 40 ms gives 1000 / 40 = 25
    // fps. Math.max keeps a 0 ms duration from dividing by zero, which gives 1000 fps.
    bootAnimationDesc.fps = frameRate != null ? frameRate : 1000 / Math.max(1, gifDrawable.getFrameDuration(0));
    bootAnimationDesc.width = gifDrawable.getIntrinsicWidth();
    bootAnimationDesc.height = gifDrawable.getIntrinsicHeight();
    Log.i("GifToBoot",
        String.format(Locale.ENGLISH, "GIF dimensions: %d x %d", bootAnimationDesc.width,
            bootAnimationDesc.height));

    // Scales to the screen width and keeps the aspect ratio: a 400 x 300 GIF on a screen 1080
    // pixels wide gives a ratio of 1.333 and a height of 810.
    if (fitToScreen) {
      double widthHeightRatio = bootAnimationDesc.width * 1d / bootAnimationDesc.height;
      bootAnimationDesc.width = ScreenUtils.getWidth();
      bootAnimationDesc.height = (int) Math.round(bootAnimationDesc.width / widthHeightRatio);
      Log.i("GifToBoot", String.format(Locale.ENGLISH,
          "New dimensions: %d x %d", bootAnimationDesc.width, bootAnimationDesc.height));
    }

    BootAnimationDesc.Part part = new BootAnimationDesc.Part();
    part.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 'c' : 'p';
    // The GIF's loop count becomes the part's repeat count.
    part.repeat = gifDrawable.getLoopCount();
    part.pause = pause != null ? pause : 0;
    // Matches the "part0/" prefix of the frame entries, so the descriptor names the frames'
    // folder.
    part.directory = partDir.getName();

    // The colour is written only when the first frame's top-left pixel is not opaque black, and
    // the alpha byte is dropped: 0xFF336699 gives "#336699".
    if (backgroundColor != 0xFF000000) {
      part.color = String.format(Locale.ENGLISH, "#%06x", backgroundColor & 0xFFFFFF);
    }

    bootAnimationDesc.parts = new BootAnimationDesc.Part[]{part};

    final File descriptor = new File(workDir, "desc.txt");
    // This is the last slot of entryNames, reserved by writeFrames, so desc.txt is packed into the
    // zip too.
    entryNames[frameCount] = descriptor.getName();
    FileUtils.writeToFile(descriptor, bootAnimationDesc.serialize());
  }

  /**
   * Frame i is saved as part0/ plus i padded to six digits, for example part0/000007.jpg, so the
   * names sort in frame order. Each bitmap is recycled right after it is saved.
   */
  private void writeFrames() throws IOException {
    frameCount = gifDrawable.getNumberOfFrames();
    entryNames = new String[frameCount + 1];

    if (!partDir.isDirectory() && !partDir.mkdirs()) {
      throw new IOException("Error creating directory: " + partDir.getAbsolutePath());
    }

    final String extension = extensionFor(compressFormat);

    for (int i = 0; i < frameCount; i++) {
      Bitmap bitmap = gifDrawable.seekToFrameAndGet(i);

      // capture background color from first frame
      if (i == 0) {
        try {
          backgroundColor = bitmap.getPixel(0, 0);
        } catch (Exception e) {
          // ignore error getting color may not be a solid color
        }
      }

      entryNames[i] = "part0/" + String.format(Locale.ENGLISH, "%06d", i) + "." + extension;
      notifyProgress(0, i + 1, frameCount);
      saveFrame(bitmap, new File(workDir, entryNames[i]), compressFormat);
      bitmap.recycle();
    }
  }

  /**
   * Any other format falls back to "jpeg".
   */
  private String extensionFor(Bitmap.CompressFormat format) {
    switch (format) {
      case JPEG:
        return "jpg";
      case PNG:
        return "png";
      case WEBP:
        return "webp";
      default:
        return "jpeg";
    }
  }

  /**
   * All three notify methods post to the app handler, so listener callbacks run on that handler's
   * thread rather than the converter's. With no listener set, they do nothing.
   */
  private void notifyError(final Throwable error) {
    if (listener != null) {
      AppContext.getHandler().post(new Runnable() {
        @Override public void run() {
          listener.onError(GifToBootConverter.this, error);
        }
      });
    }
  }

  private void notifyFinished() {
    if (listener != null) {
      AppContext.getHandler().post(new Runnable() {
        @Override public void run() {
          listener.onComplete(outputFile);
        }
      });
    }
  }

  private void notifyProgress(final int phase, final int index, final int total) {
    if (listener != null) {
      AppContext.getHandler().post(new Runnable() {
        @Override public void run() {
          listener.onProgress(phase, index, total);
        }
      });
    }
  }

  /**
   * Compresses the frame at quality 100 into memory first, then writes the bytes to the file in
   * one call.
   */
  private void saveFrame(Bitmap imageBitmap, File destFile, Bitmap.CompressFormat format)
      throws IOException {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    imageBitmap.compress(format, 100, stream);
    byte[] byteArray = stream.toByteArray();

    try (FileOutputStream out = new FileOutputStream(destFile)) {
      out.write(byteArray);
      out.flush();
    }
  }

  /**
   * STORED entries need their size and CRC before putNextEntry, so each file is read twice: once
   * to compute the CRC and once to copy its bytes. Entries are written in entryNames order, frames
   * first and desc.txt last.
   */
  private void writeZip() throws IOException {
    ZipOutputStream zipOutputStream = null;
    BufferedInputStream in = null;
    try {
      OutputStream fileOutputStream = FileUtils.openOutputStream(outputFile);
      zipOutputStream = new ZipOutputStream(fileOutputStream);
      zipOutputStream.setMethod(ZipOutputStream.STORED);
      zipOutputStream.setLevel(ZipOutputStream.STORED);

      byte[] data = new byte[4096];
      int count;
      CRC32 crc = new CRC32();

      final int length = entryNames.length;

      for (int i = 0; i < length; i++) {
        notifyProgress(1, i + 1, length);

        // Perform crc computation
        File file = new File(workDir, entryNames[i]);
        in = new BufferedInputStream(new FileInputStream(file));
        // One CRC32 object is reused for every file, so it is reset before each one.
        crc.reset();
        while ((count = in.read(data)) != -1) {
          crc.update(data, 0, count);
        }
        in.close();

        in = new BufferedInputStream(new FileInputStream(file));

        // Add the zip entry
        ZipEntry entry = new ZipEntry(entryNames[i]);
        entry.setMethod(ZipEntry.STORED);
        entry.setCompressedSize(file.length());
        entry.setSize(file.length());
        entry.setCrc(crc.getValue());
        zipOutputStream.putNextEntry(entry);
        while ((count = in.read(data)) != -1) {
          zipOutputStream.write(data, 0, count);
        }
        in.close();
      }
    } finally {
      // Closes whichever stream was open when an exception interrupted the loop; closing the zip
      // stream also closes the file stream beneath it.
      IoUtils.closeQuietly(in);
      IoUtils.closeQuietly(zipOutputStream);
    }
  }
}
