/*
 * Describes one boot animation, either read from catalog JSON through the Gson field names or
 * built from a local zip by from, which reads desc.txt through BootAnimationDesc, counts the
 * bitmap frames and measures the largest one. The md5 links a catalog entry to its download URLs
 * and to its own folder under the download directory, and the getters build file locations and
 * URLs from md5, imageSuffix and giphyId. Transient fields hold device-side state that Gson skips,
 * but the Parcel form still carries them, so a parceled copy keeps its local path, thumbnail and
 * flags. equals and hashCode cover the same set of catalog fields.
 */
package com.jrummyapps.bootanimations.models;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import core.ext.android.prefs.PreferenceManager;
import core.ext.android.utils.FileUtils;
import core.ext.android.utils.IoUtils;

import com.google.gson.annotations.SerializedName;
import com.jrummyapps.android.files.FileType;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.exceptions.WrappedException;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationPaths;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Keep stops code shrinking from removing or renaming the class, which matters because Gson
 * matches fields by name through reflection and Android looks up CREATOR by name.
 */
@Keep
public class BootAnimation implements Parcelable {

  public Long    id;
  /**
   * from sets this to -1 for animations built from a local zip.
   */
  @SerializedName("anim_id")
  public Integer animationId;
  public String                 name;
  public String                 category;
  public String[]               tags;
  public String                 md5;
  public Long                   size;
  @SerializedName("image_count")
  public Integer imageCount;
  @SerializedName("has_sound")
  public Boolean hasSound;
  /**
   * Stored as a '#' hex string; from fills it with the ARGB form from BootAnimationDesc, e.g.
   * #ff000000, and getBackgroundColor parses it back.
   */
  @SerializedName("bg_color")
  public String                 backgroundColor;
  /**
   * Size declared in desc.txt; getDimensions formats this pair, not the actual size decoded from a
   * frame.
   */
  public Integer                width;
  public Integer                height;
  @SerializedName("actual_width")
  public Integer actualWidth;
  @SerializedName("actual_height")
  public Integer actualHeight;
  public Integer fps;
  /**
   * Extension of the frame files without the dot, e.g. png; it names the cached frame and goes
   * into the frame and thumbnail URLs.
   */
  @SerializedName("image_suffix")
  public String                 imageSuffix;
  @SerializedName("download_count")
  public Long   downloadCount;
  @SerializedName("date_added")
  public Long   dateAdded;
  @SerializedName("giphy_id")
  public String                 giphyId;
  @SerializedName("youtube_id")
  public String                 youtubeId;
  public String                 author;

  /**
   * When this is null, getThumbnailUrl builds a remote URL from md5 and imageSuffix; from sets it
   * to a zipentry reference into the local zip instead.
   */
  private transient String  thumbnailUrl;
  private transient boolean local;
  private transient boolean favorite;
  /**
   * When set, getZip returns this file instead of the download folder, and isBackup tests its
   * prefix.
   */
  private transient String  path;

  public BootAnimation() {
  }

  /**
   * Every failure, including an unreadable desc.txt or a zip without frames, comes out as a
   * WrappedException, and try-with-resources closes the zip on every path.
   */
  public static BootAnimation from(LocalFile file) throws WrappedException {
    try (ZipFile zipFile = new ZipFile(file)) {
      BootAnimation a = new BootAnimation();

      BootAnimationDesc desc = BootAnimationDesc.parse(zipFile);
      // actualWidth and actualHeight hold the declared size only until the frame bounds are
      // decoded below and overwrite them.
      a.width = a.actualWidth = desc.width;
      a.height = a.actualHeight = desc.height;
      a.fps = desc.fps;
      a.backgroundColor = desc.getBackgroundColorHex();

      a.name = file.name;
      a.size = file.length();
      // The md5 also keys getDownloadDir and every remote URL, so later file lookups for this
      // entry depend on it.
      a.md5 = FileUtils.computeMd5(file);
      a.dateAdded = file.lastModified();
      // Sound is detected only by an audio.wav entry at the root of the zip.
      a.hasSound = zipFile.getEntry("audio.wav") != null;
      a.downloadCount = 0L;
      a.imageCount = 0;
      a.animationId = -1;
      // Marking the entry local makes getFrameUrl return the zipentry thumbnail set below instead
      // of a remote URL.
      a.setLocal(true);
      a.setPath(file.path);

      // find a frame
      Long frameSize = null;
      ZipEntry frame = null;
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        // Keeps the text after the last slash, e.g. part0/00001.png becomes 00001.png; with no
        // slash lastIndexOf gives -1, so the whole name is kept.
        String filename = entry.getName().substring(entry.getName().lastIndexOf("/") + 1);
        String ext = FileUtils.getExtension(filename);
        FileType fileType = FileType.fromExtension(ext);
        if (fileType == FileType.BITMAP) {
          // Keeps the frame with the largest uncompressed size; on a tie the earlier entry stays
          // because the test is strict. Every bitmap entry adds to imageCount, whatever folder it
          // is in.
          if (frameSize == null || frameSize < entry.getSize()) {
            frameSize = entry.getSize(); // grab the largest frame
            frame = entry;
          }
          a.imageCount++;
        }
      }
      // A zip with no bitmap entry is rejected here, and the catch below wraps the exception.
      if (frame == null) {
        throw new Exception("No frames found in the boot animation");
      }

      // The form is zipentry:, then the zip path, a colon and the entry name, e.g.
      // zipentry:/sdcard/a.zip:part0/00001.png.
      a.setThumbnailUrl("zipentry:" + file.path + ":" + frame.getName());
      a.imageSuffix = FileUtils.getExtension(frame.getName().substring(frame.getName().lastIndexOf("/") + 1));

      InputStream in = null;
      try {
        in = zipFile.getInputStream(frame);

        // read the bounds
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the image header is decoded, so no bitmap is allocated; outWidth and outHeight give
        // the real frame size, which can differ from the size desc.txt declares.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, opt);
        a.actualWidth = opt.outWidth;
        a.actualHeight = opt.outHeight;
      } finally {
        // The frame stream is closed here, before try-with-resources closes the zip itself.
        IoUtils.closeQuietly(in);
      }
      return a;
    } catch (Exception e) {
      throw new WrappedException(e);
    }
  }

  /**
   * Compares the catalog fields one by one with null-safe checks, and tags by content; giphyId,
   * youtubeId, author and the transient state are left out, so two entries that differ only there
   * are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BootAnimation that = (BootAnimation) o;

    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (animationId != null ? !animationId.equals(that.animationId) : that.animationId != null) return false;
    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    if (category != null ? !category.equals(that.category) : that.category != null) return false;
    if (!Arrays.equals(tags, that.tags)) return false;
    if (md5 != null ? !md5.equals(that.md5) : that.md5 != null) return false;
    if (size != null ? !size.equals(that.size) : that.size != null) return false;
    if (imageCount != null ? !imageCount.equals(that.imageCount) : that.imageCount != null) return false;
    if (hasSound != null ? !hasSound.equals(that.hasSound) : that.hasSound != null) return false;
    if (backgroundColor != null ? !backgroundColor.equals(that.backgroundColor) : that.backgroundColor != null) {
      return false;
    }
    if (width != null ? !width.equals(that.width) : that.width != null) return false;
    if (height != null ? !height.equals(that.height) : that.height != null) return false;
    if (actualWidth != null ? !actualWidth.equals(that.actualWidth) : that.actualWidth != null) return false;
    if (actualHeight != null ? !actualHeight.equals(that.actualHeight) : that.actualHeight != null) return false;
    if (fps != null ? !fps.equals(that.fps) : that.fps != null) return false;
    if (imageSuffix != null ? !imageSuffix.equals(that.imageSuffix) : that.imageSuffix != null) return false;
    if (downloadCount != null ? !downloadCount.equals(that.downloadCount) : that.downloadCount != null) {
      return false;
    }
    return dateAdded != null ? dateAdded.equals(that.dateAdded) : that.dateAdded == null;
  }

  public LocalFile getApk() {
    return getFile("cyanogenmod.apk");
  }

  /**
   * Falls back to black whenever parsing backgroundColor throws.
   */
  public int getBackgroundColor() {
    try {
      return Color.parseColor(backgroundColor);
    } catch (Exception e) {
      return Color.BLACK;
    }
  }

  public LocalFile getCompressedGif() {
    return getFile("animation_300w.gif");
  }

  /**
   * Uses the giphyId rendition when one is set; otherwise the reduced GIF is found by md5 under
   * the same file name that getCompressedGif uses locally.
   */
  public String getCompressedGifUrl() {
    if (giphyId != null) {
      return String.format("http://media1.giphy.com/media/%s/200.gif", giphyId);
    } else {
      return String.format("http://downloads.example/bootanimations/%s/%s", md5, "animation_300w.gif");
    }
  }

  public String getDimensions() {
    return String.format(Locale.ENGLISH, "%d x %d", width, height);
  }

  /**
   * Resolves to base/bootanimations/md5, where base is the download directory from preferences or,
   * by default, the cache dir; every file getter that goes through getFile lands in this
   * per-animation folder.
   */
  public LocalFile getDownloadDir() {
    String path = PreferenceManager.getDefault().getString("bootanimation_download_directory", BootAnimationPaths.CACHE_DIR);
    File dir = new File(path, "bootanimations");
    return new LocalFile(dir, md5);
  }

  /**
   * All cached files for this animation, such as update.zip or frame.png, sit directly in this
   * folder.
   */
  public LocalFile getFile(String filename) {
    return new LocalFile(getDownloadDir(), filename);
  }

  public LocalFile getFlashableZip() {
    return getFile("update.zip");
  }

  /**
   * The file name follows imageSuffix, e.g. frame.png when the suffix is png.
   */
  public LocalFile getFrame() {
    return getFile(String.format(Locale.ENGLISH, "frame.%s", imageSuffix));
  }

  /**
   * Local entries reuse the thumbnail, which from points at the largest frame inside the zip.
   */
  public String getFrameUrl() {
    if (isLocal()) {
      return getThumbnailUrl();
    } else {
      return String.format("http://downloads.example/bootanimations/%s/frame.%s", md5, imageSuffix);
    }
  }

  public LocalFile getGif() {
    return getFile("animation.gif");
  }

  public String getGifUrl() {
    if (giphyId != null) {
      return String.format("http://i.giphy.com/%s.gif", giphyId);
    } else {
      return String.format("http://downloads.example/bootanimations/%s/%s", md5, "animation.gif");
    }
  }

  @Nullable
  public String getPath() {
    return path;
  }

  public String getThemeApkUrl() {
    return String.format("http://catalog.example/api/?download&md5sum=%s&filename=%s", md5, "cyanogenmod.apk");
  }

  /**
   * Unless a URL was set explicitly, remote thumbnails use a 256x256 crop named by md5 and
   * imageSuffix.
   */
  public String getThumbnailUrl() {
    return thumbnailUrl == null ? String.format("http://downloads.example/bootanimations/%s/thumbnail-crop-256x256.%s", md5, imageSuffix) : thumbnailUrl;
  }

  public String getUpdateZipUrl() {
    return String.format("http://catalog.example/api/?download&md5sum=%s&filename=%s", md5, "update.zip");
  }

  /**
   * A device path takes priority over the download folder, so a local animation resolves to its
   * own zip.
   */
  public LocalFile getZip() {
    if (path == null) {
      return getFile("bootanimation.zip");
    }
    return new LocalFile(path);
  }

  public String getZipUrl() {
    return String.format("http://catalog.example/api/?download&md5sum=%s&filename=%s", md5, "bootanimation.zip");
  }

  /**
   * Combines the same fields as equals with the usual 31 multiplier, so equal objects hash
   * equally; a null field adds 0.
   */
  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (animationId != null ? animationId.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(tags);
    result = 31 * result + (md5 != null ? md5.hashCode() : 0);
    result = 31 * result + (size != null ? size.hashCode() : 0);
    result = 31 * result + (imageCount != null ? imageCount.hashCode() : 0);
    result = 31 * result + (hasSound != null ? hasSound.hashCode() : 0);
    result = 31 * result + (backgroundColor != null ? backgroundColor.hashCode() : 0);
    result = 31 * result + (width != null ? width.hashCode() : 0);
    result = 31 * result + (height != null ? height.hashCode() : 0);
    result = 31 * result + (actualWidth != null ? actualWidth.hashCode() : 0);
    result = 31 * result + (actualHeight != null ? actualHeight.hashCode() : 0);
    result = 31 * result + (fps != null ? fps.hashCode() : 0);
    result = 31 * result + (imageSuffix != null ? imageSuffix.hashCode() : 0);
    result = 31 * result + (downloadCount != null ? downloadCount.hashCode() : 0);
    result = 31 * result + (dateAdded != null ? dateAdded.hashCode() : 0);
    return result;
  }

  /**
   * The test is a plain string prefix check against the backup directory path.
   */
  public boolean isBackup() {
    return path != null && path.startsWith(BootAnimationHelper.getBackupDirectory().path);
  }

  public boolean isFavorite() {
    return favorite;
  }

  public boolean isLocal() {
    return local;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public void setLocal(boolean local) {
    this.local = local;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  @Override
  public String toString() {
    return "BootAnimation{" +
        "author='" + author +
        "', id=" + id +
        ", animationId=" + animationId +
        ", name='" + name +
        "', category='" + category +
        "', tags=" + Arrays.toString(tags) +
        ", md5='" + md5 +
        "', size=" + size +
        ", imageCount=" + imageCount +
        ", hasSound=" + hasSound +
        ", backgroundColor='" + backgroundColor +
        "', width=" + width +
        ", height=" + height +
        ", actualWidth=" + actualWidth +
        ", actualHeight=" + actualHeight +
        ", fps=" + fps +
        ", imageSuffix='" + imageSuffix +
        "', downloadCount=" + downloadCount +
        ", dateAdded=" + dateAdded +
        ", youtubeId='" + youtubeId +
        "'}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes every field, transient ones included, in a fixed order that the Parcel constructor
   * reads back one for one, so adding or moving a field means changing both. writeValue keeps
   * nulls in the boxed fields, and booleans go as 1 or 0 bytes.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.id);
    dest.writeValue(this.animationId);
    dest.writeString(this.name);
    dest.writeString(this.category);
    dest.writeStringArray(this.tags);
    dest.writeString(this.md5);
    dest.writeValue(this.size);
    dest.writeValue(this.imageCount);
    dest.writeValue(this.hasSound);
    dest.writeString(this.backgroundColor);
    dest.writeValue(this.width);
    dest.writeValue(this.height);
    dest.writeValue(this.actualWidth);
    dest.writeValue(this.actualHeight);
    dest.writeValue(this.fps);
    dest.writeString(this.imageSuffix);
    dest.writeValue(this.downloadCount);
    dest.writeValue(this.dateAdded);
    dest.writeString(this.thumbnailUrl);
    dest.writeByte(local ? (byte) 1 : (byte) 0);
    dest.writeByte(favorite ? (byte) 1 : (byte) 0);
    dest.writeString(this.path);
    dest.writeString(this.giphyId);
    dest.writeString(this.youtubeId);
    dest.writeString(this.author);
  }

  /**
   * Reads in exactly the order writeToParcel wrote; a single mismatch shifts every later value.
   */
  protected BootAnimation(Parcel in) {
    this.id = (Long) in.readValue(Long.class.getClassLoader());
    this.animationId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.name = in.readString();
    this.category = in.readString();
    this.tags = in.createStringArray();
    this.md5 = in.readString();
    this.size = (Long) in.readValue(Long.class.getClassLoader());
    this.imageCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.hasSound = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.backgroundColor = in.readString();
    this.width = (Integer) in.readValue(Integer.class.getClassLoader());
    this.height = (Integer) in.readValue(Integer.class.getClassLoader());
    this.actualWidth = (Integer) in.readValue(Integer.class.getClassLoader());
    this.actualHeight = (Integer) in.readValue(Integer.class.getClassLoader());
    this.fps = (Integer) in.readValue(Integer.class.getClassLoader());
    this.imageSuffix = in.readString();
    this.downloadCount = (Long) in.readValue(Long.class.getClassLoader());
    this.dateAdded = (Long) in.readValue(Long.class.getClassLoader());
    this.thumbnailUrl = in.readString();
    this.local = in.readByte() == 1;
    this.favorite = in.readByte() == 1;
    this.path = in.readString();
    this.giphyId = in.readString();
    this.youtubeId = in.readString();
    this.author = in.readString();
  }

  /**
   * Android uses this static CREATOR to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<BootAnimation> CREATOR = new Parcelable.Creator<BootAnimation>() {
    @Override
    public BootAnimation createFromParcel(Parcel source) {
      return new BootAnimation(source);
    }

    @Override
    public BootAnimation[] newArray(int size) {
      return new BootAnimation[size];
    }
  };
}
