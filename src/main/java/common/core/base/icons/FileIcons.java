/*
 * One shared instance picks the drawable for a file row, checking for the ".." name before the
 * folder test, and loads it through the app-wide context.
 */
package common.core.base.icons;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valdaza.apps.boot.animations.R;

import java.io.File;

import lib.core.android.app.AppContext;

/**
 * Icons for file rows: the ".." entry, a folder or a file.
 */
public final class FileIcons {

  private static final FileIcons INSTANCE = new FileIcons();

  private FileIcons() {
  }

  public static FileIcons getInstance() {
    return INSTANCE;
  }

  public Drawable getIcon(File file) {
    int id;
    // The name test comes first because ".." can also be a folder and would otherwise get the
    // folder icon.
    if (file.getName().equals("..")) {
      id = R.drawable.radiant_file_up;
    } else if (file.isDirectory()) {
      id = R.drawable.radiant_file_folder;
    } else {
      id = R.drawable.radiant_file;
    }
    return ContextCompat.getDrawable(AppContext.getContext(), id);
  }
}
