/*
 * Maps a file's extension, as given by FileUtils.getExtension, to a MIME type through the platform
 * MimeTypeMap. The instance holds no state.
 */
package lib.core.android.util;

import android.webkit.MimeTypeMap;

import core.ext.android.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Looks up MIME types by file extension.
 */
public final class MimeTypes {

  private static final MimeTypes INSTANCE = new MimeTypes();

  private MimeTypes() {
  }

  public static MimeTypes getInstance() {
    return INSTANCE;
  }

  /**
   * The MIME type for the file's extension, for example "image/gif", or null when it is unknown.
   */
  public String getMimeType(File file) {
    // Lower-cased with the root locale because the map's keys are lower case, so "ANIM.GIF"
    // becomes "gif".
    String extension = FileUtils.getExtension(file.getName()).toLowerCase(Locale.ROOT);
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
  }
}
