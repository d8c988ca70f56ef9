package com.jrummyapps.bootanimations.utils;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.files.FileOperations;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.activities.BaseDetailActivity;
import com.jrummyapps.bootanimations.activities.DetailsActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;

import lib.core.android.app.AppContext;
import core.ext.android.platform.PlatformCheck;
import core.ext.android.prefs.PreferenceManager;
import core.ext.android.utils.FileUtils;
import core.ext.android.utils.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class BootAnimationHelper {

  private static final Random random = new Random();
  private static String installMethodCache;

  /**
   * Creates the download directory first, then queues the zip download. Tapping its notification
   * opens DetailsActivity for this animation.
   */
  public static void startDownload(BootAnimation bootAnimation) {
    LocalFile downloadDir = bootAnimation.getDownloadDir();
    if (!downloadDir.exists()) {
      downloadDir.mkdirs();
    }
    Intent intent = new Intent(AppContext.getContext(), DetailsActivity.class);
    intent.putExtra(BaseDetailActivity.EXTRA_BOOT_ANIMATION, bootAnimation);

    new Download.DownloadBuilder(bootAnimation.getZipUrl())
        .setName(bootAnimation.name)
        .setDestinationFile(bootAnimation.getZip())
        .build()
        .toRequestBuilder()
        .setVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setFileIntent(intent)
        .enqueue(AppContext.getContext());
  }

  /**
   * Extract the average color from a bitmap.
   *
   * @param src source bitmap to be processed.
   * @return color as a packed int.
   */
  public static int getAverageColor(Bitmap src) {
    int[] result = getAverageRgb(src);
    // Alpha is forced to 255, so the result is always opaque.
    return Color.argb(255, result[0], result[1], result[2]);
  }

  /**
   * Extract the average color from a bitmap.
   *
   * @param src source bitmap to be processed.
   * @return int array of the average red, green and blue values.
   */
  public static int[] getAverageRgb(Bitmap src) {
    int[] rgb = new int[3];
    int R = 0, G = 0, B = 0, count = 0;

    //Get source bitmap's width and height
    int width = src.getWidth();
    int height = src.getHeight();

    int[] pixels = new int[width * height];

    //Get source bitmap's pixel array
    src.getPixels(pixels, 0, width, 0, 0, width, height);

    for (int pixel : pixels) {
      //Ignore pixels whose value is 0 (fully transparent) from the calculation
      if (pixel == 0) {
        // This decrement cancels the increment below, so zero pixels are left out of the count.
        // For pixels {0, 0xFFFF0000} the result is {255, 0, 0}.
        count--;
      } else {
        //Accumulate color component values
        R += Color.red(pixel);
        G += Color.green(pixel);
        B += Color.blue(pixel);
      }
      count++;
    }

    // A fully transparent bitmap has no pixels to average and gives black.
    if (count == 0) {
      return rgb;
    }
    rgb[0] = R / count;
    rgb[1] = G / count;
    rgb[2] = B / count;
    return rgb;
  }

  public static String getInstallMethodSetting() {
    // detectInstallMethod runs even when the preference is set, because the default argument is
    // evaluated first.
    return PreferenceManager.getDefault().getString("bootanimation_install_method", detectInstallMethod());
  }

  public static LocalFile getBackupDirectory() {
    String defaultDir = AppContext.getContext().getFilesDir().getAbsolutePath();
    String backupDir;
    // From Android 10 on, the preference is ignored and backups always stay in the app's files
    // directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      backupDir = defaultDir;
    } else {
      backupDir = PreferenceManager.getDefault()
          .getString("bootanimation_backup_directory", defaultDir);
    }
    // Creates the backup directory if it is missing.
    LocalFile dir = new LocalFile(backupDir, "BootAnimations/Backups");
    if (!dir.isDirectory()) {
      FileOperations.makeDirectory(dir);
    }
    return dir;
  }

  @StringRes
  public static int getInstallConfirmation() {
    String method = getInstallMethodSetting();
    switch (method) {
      case "flashable":
        return R.string.confirm_install_boot_animation_flashable;
      case "cyanogenmod":
        return R.string.confirm_install_boot_animation_apk;
    }
    // "system" and any unknown method use the zip confirmation.
    return R.string.confirm_install_boot_animation_zip;
  }

  /**
   * Attempts to detect the install method to use on this device.
   * <p>
   * If the CyanogenMod themes provider is installed on the device and the platform check does not
   * rule it out, "cyanogenmod" is returned. Otherwise, "system" is returned.
   * </p>
   *
   * @return the best install method for this device
   */
  public static String detectInstallMethod() {
    // The result is cached for the life of the process.
    if (installMethodCache == null) {
      if (PackageUtils.isPackageInstalled("org.cyanogenmod.themes.provider") && !PlatformCheck.isRestricted()) {
        installMethodCache = "cyanogenmod";
      } else {
        installMethodCache = "system";
      }
    }
    return installMethodCache;
  }

  public static String getInstalledName(BootAnimation bootAnimation) {
    ArrayList<BootAnimation> items = BootAnimationLoader.getCachedAnimations();
    if (items != null) {
      // Only local animations are matched, by md5 against the cached list; the first match's name
      // wins.
      if (bootAnimation.isLocal()) {
        for (BootAnimation value : items) {
          if (TextUtils.equals(value.md5, bootAnimation.md5)) {
            return value.name;
          }
        }
      }
    }
    return bootAnimation.name;
  }

  public static LocalFile getInstallFile() {
    String directory = PreferenceManager.getDefault().getOptionalString("bootanimation_install_directory");
    String filename = PreferenceManager.getDefault().getOptionalString("bootanimation_install_filename");
    LocalFile bootAnimationFile = new LocalFile("/system/media/bootanimation.zip");

    // With neither preference set, the last existing path in BOOT_ANIMATION_PATHS wins, falling
    // back to /system/media/bootanimation.zip. If only one is set, the other part comes from that
    // default.
    if (directory == null && filename == null) {
      for (String path : BootAnimationPaths.BOOT_ANIMATION_PATHS) {
        LocalFile file = new LocalFile(path);
        if (file.exists()) {
          bootAnimationFile = file;
        }
      }
    } else {
      if (directory == null) {
        directory = bootAnimationFile.getParent();
      }
      if (filename == null) {
        filename = bootAnimationFile.getName();
      }
      bootAnimationFile = new LocalFile(directory, filename);
    }
    return bootAnimationFile;
  }

  public static boolean hasMatchingBackup() {
    LocalFile installFile = getInstallFile();
    LocalFile[] listFiles = getBackupDirectory().listFiles();
    if (listFiles != null) {
      for (LocalFile file : listFiles) {
        // Lengths are compared first, so md5 is computed only for files of equal size.
        if (file.length() == installFile.length()) {
          boolean match = TextUtils.equals(FileUtils.computeMd5(file), FileUtils.computeMd5(installFile));
          if (match) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static int randomNonNegativeInt() {
    // The range is 0 to Integer.MAX_VALUE - 1.
    return random.nextInt(Integer.MAX_VALUE);
  }

  @WorkerThread
  public static void setBackupDirectory(LocalFile directory) {
    File currentBackUpLocation = BootAnimationHelper.getBackupDirectory();
    LocalFile newBackupLocation = new LocalFile(directory, "BootAnimations/Backups");
    // Nothing happens when the location does not change.
    if (currentBackUpLocation.equals(newBackupLocation)) return;

    FileOperations.moveDirectory(currentBackUpLocation, newBackupLocation);

    // Stores the parent directory, since getBackupDirectory appends "BootAnimations/Backups"
    // itself. The preference is written only after the move.
    PreferenceManager.getDefault().putString("bootanimation_backup_directory", directory.path);
  }

  public static boolean shouldBackUp() {
    LocalFile installFile = getInstallFile();
    // Returns false when there is no installed file or a backup already holds it, and true when the
    // backup directory cannot be listed.
    if (installFile.exists()) {
      LocalFile[] listFiles = getBackupDirectory().listFiles();
      if (listFiles != null) {
        for (LocalFile file : listFiles) {
          if (file.length() == installFile.length()) {
            String backupMd5 = FileUtils.computeMd5(file);
            String installMd5 = FileUtils.computeMd5(installFile);
            if (TextUtils.equals(backupMd5, installMd5)) {
              return false;
            }
          }
        }
        // Otherwise only while fewer than 5 backups exist.
        return listFiles.length < 5;
      }
      return true;
    }
    return false;
  }
}
