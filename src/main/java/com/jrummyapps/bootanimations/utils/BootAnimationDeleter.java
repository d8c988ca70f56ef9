/*
 * The task deletes in doInBackground and posts the event from onPostExecute, so subscribers hear
 * of it only after the deletion has run.
 */
package com.jrummyapps.bootanimations.utils;

import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.task.BackgroundTask;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import core.ext.android.utils.FileUtils;

/**
 * Deletes a boot animation's files off the main thread: the zip of a local animation or backup, or
 * the download folder of a catalogue animation; then posts {@link DeletedAnimationEvent}.
 */
public class BootAnimationDeleter extends BackgroundTask<Boolean> {

  private final BootAnimation animation;

  public BootAnimationDeleter(BootAnimation animation) {
    this.animation = animation;
  }

  @Override public Boolean doInBackground() {
    String path = animation.getPath();
    // Without a path the download folder is removed, recursively with everything in it.
    return FileUtils.deleteRecursively(path != null ? new File(path) : animation.getDownloadDir());
  }

  @Override public void onPostExecute(Boolean deleted) {
    super.onPostExecute(deleted);
    // The event is posted whether or not the deletion succeeded; the result goes only to the
    // superclass.
    EventBus.getDefault().post(new DeletedAnimationEvent(animation));
  }

  public static class DeletedAnimationEvent {

    public final BootAnimation animation;

    public DeletedAnimationEvent(BootAnimation animation) {
      this.animation = animation;
    }
  }
}
