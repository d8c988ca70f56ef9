/*
 * Copies a boot animation into the backup folder unless an identical file is already there, and
 * loads the backups back as parsed animations. doInBackground calls findBackup first, which
 * compares sizes before computing md5 sums, and copies only when nothing matched; the nested
 * loader scans the same folder. Results reach subscribers through EventBus events posted from
 * onPostExecute.
 */
package com.jrummyapps.bootanimations.utils;

import android.text.TextUtils;

import com.jrummyapps.android.files.FileNameBuilder;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.task.BackgroundTask;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import core.ext.android.utils.FileUtils;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Backs up a boot animation zip into {@link BootAnimationHelper#getBackupDirectory()}: the task
 * copies the given file there under a free name, or reuses a backup with the same content, and
 * returns it parsed (null when the file is no boot animation or cannot be copied).
 * {@link #startImport()} backs up the installed boot animation and {@link #startLoad()} lists the
 * backups; both post their result on the EventBus.
 */
public class BootAnimationImporter extends BackgroundTask<BootAnimation> {

  private final LocalFile file;

  public BootAnimationImporter(LocalFile file) {
    this.file = file;
  }

  /** Backs up the installed boot animation, then posts an {@link ImportedAnimationEvent}. */
  public static void startImport() {
    // onPostExecute is replaced without calling super, so the result is reported only through the
    // event.
    new BootAnimationImporter(BootAnimationHelper.getInstallFile()) {
      @Override public void onPostExecute(BootAnimation animation) {
        EventBus.getDefault().post(new ImportedAnimationEvent(animation));
      }
    }.execute();
  }

  /** Lists the backups, then posts a {@link BootAnimationLoader.LoadedAnimationsEvent}. */
  public static void startLoad() {
    new BootAnimationLoader().execute();
  }

  @Override public BootAnimation doInBackground() {
    LocalFile backupDir = BootAnimationHelper.getBackupDirectory();
    LocalFile backup = findBackup(backupDir);
    boolean copied = false;
    try {
      if (backup == null) {
        backup = new LocalFile(FileNameBuilder.of(new File(backupDir, file.getName())).build());
        // copied is set before the copy so a failure in copy or parse deletes the new file; a
        // matching backup that fails to parse is left in place.
        copied = true;
        copy(file, backup);
      }
      // Parsing throws for a file that is no boot animation; the catch turns that into null.
      return BootAnimation.from(backup);
    } catch (Exception e) {
      if (copied) {
        backup.delete();
      }
      return null;
    }
  }

  /** A backup with the same content as the file, or null. */
  private LocalFile findBackup(LocalFile backupDir) {
    LocalFile[] files = backupDir.listFiles();
    // If the source file is gone nothing matches, and the copy below then fails, returning null.
    if (files != null && file.exists()) {
      for (LocalFile backup : files) {
        // The length check skips the md5 of both files unless the sizes agree.
        if (backup.length() == file.length()
            && TextUtils.equals(FileUtils.computeMd5(backup), FileUtils.computeMd5(file))) {
          return backup;
        }
      }
    }
    return null;
  }

  private static void copy(File source, File destination) throws Exception {
    Source in = Okio.source(source);
    BufferedSink out = Okio.buffer(Okio.sink(destination));
    try {
      out.writeAll(in);
    } finally {
      // The sink is closed first so buffered bytes reach the destination; both are closed even
      // when writeAll fails.
      out.close();
      in.close();
    }
  }

  /** Posted by {@link #startImport()}; {@code animation} is null when the backup failed. */
  public static class ImportedAnimationEvent {

    public final BootAnimation animation;

    public ImportedAnimationEvent(BootAnimation animation) {
      this.animation = animation;
    }
  }

  /** Parses every zip in the backup directory, skipping files that are no boot animation. */
  public static class BootAnimationLoader extends BackgroundTask<ArrayList<BootAnimation>> {

    @Override public ArrayList<BootAnimation> doInBackground() {
      ArrayList<BootAnimation> animations = new ArrayList<>();
      LocalFile[] files = BootAnimationHelper.getBackupDirectory().listFiles();
      if (files != null) {
        for (LocalFile file : files) {
          // Subfolders and non-zip files are skipped; the match is case-sensitive, so .ZIP is
          // ignored.
          if (file.isFile() && file.name.endsWith(".zip")) {
            try {
              animations.add(BootAnimation.from(file));
            } catch (Exception ignored) {
            }
          }
        }
      }
      return animations;
    }

    @Override public void onPostExecute(ArrayList<BootAnimation> animations) {
      // Posts even an empty list when the folder is missing or holds no animations.
      EventBus.getDefault().post(new LoadedAnimationsEvent(animations));
    }

    /** The backups found, in no order; the list may be sorted in place. */
    public static class LoadedAnimationsEvent {

      public final ArrayList<BootAnimation> animations;

      public LoadedAnimationsEvent(ArrayList<BootAnimation> animations) {
        this.animations = animations;
      }
    }
  }
}
