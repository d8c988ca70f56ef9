/*
 * Shows the facts of one boot animation and offers its actions in the menu. When no animation was
 * passed, ParseTask reads the file from the intent on a background thread. It then calls
 * showDetails, or shows a toast and closes. Menu callbacks do nothing until animation is set, and
 * showDetails calls invalidateOptionsMenu so the menu appears once parsing is done.
 */
package com.jrummyapps.bootanimations.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.core.utils.ToastUtils;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.FileIntentHelper;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.listeners.BootAnimationMenuListener;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.PicassoHolder;

/**
 * The details of one boot animation: its header image, its facts and, in the menu, the actions
 * of the grid items' overflow menu. Opened with only a zip file ("com.jrummyapps.FILE") it parses
 * the zip first and closes if it is no boot animation.
 */
public class DetailsActivity extends BaseDetailActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bootani__activity_details);
    if (animation != null) {
      showDetails();
    } else {
      // Parsing runs on the shared thread pool, so the screen stays responsive.
      new ParseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FileIntentHelper.getFile(getIntent()));
    }
  }

  void showDetails() {
    ImageView header = findView(R.id.header_image_view);
    header.setBackgroundColor(animation.getBackgroundColor());
    PicassoHolder.INSTANCE.load(animation.getThumbnailUrl()).into(header);
    // The same installed name is used for the title and the name field.
    setTitle(BootAnimationHelper.getInstalledName(animation));
    setText(R.id.details_name, BootAnimationHelper.getInstalledName(animation));
    setFact(R.id.details_dimensions, R.string.details_dimensions, animation.getDimensions());
    setFact(R.id.details_fps, R.string.details_fps, animation.fps);
    setFact(R.id.details_frames, R.string.details_frames, animation.imageCount);
    setFact(R.id.details_size, R.string.details_size,
        animation.size == null ? null : Formatter.formatFileSize(this, animation.size));
    setFact(R.id.details_sound, R.string.details_sound,
        animation.hasSound == null ? null : getString(animation.hasSound ? R.string.yes : R.string.no));
    setFact(R.id.details_author, R.string.details_author, animation.author);
    setFact(R.id.details_downloads, R.string.details_downloads, animation.downloadCount);
    // The menu was built while animation was still null, so it has to be built again.
    invalidateOptionsMenu();
  }

  private void setText(int id, CharSequence text) {
    ((TextView) findView(id)).setText(text);
  }

  /** A fact the animation lacks (null) is left empty. */
  private void setFact(int id, int label, Object value) {
    setText(id, value == null ? "" : getString(label) + ": " + value);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (animation != null) {
      getMenuInflater().inflate(R.menu.bootani__boot_animation_actions, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (animation != null) {
      // Shows or hides each action to suit this animation.
      BootAnimationMenuListener.prepareActions(menu, animation);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // onAction returns true when it handled the item. After a delete there is nothing left to
    // show, so the screen closes; other actions refresh the menu.
    if (animation != null && BootAnimationMenuListener.onAction(this, animation, item.getItemId())) {
      if (item.getItemId() == R.id.action_delete) {
        finish();
      } else {
        invalidateOptionsMenu();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Result of the install confirmation screen, handled as MainActivity handles it.
    if (requestCode == 38747) {
      if (resultCode == RESULT_OK) {
        MainActivity.installConfirmed(this, intent);
        invalidateOptionsMenu();
      }
      return;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  /** Parses the zip the screen was opened with; null when it is no boot animation. */
  final class ParseTask extends AsyncTask<LocalFile, Void, BootAnimation> {

    @Override
    protected BootAnimation doInBackground(LocalFile... files) {
      try {
        // Any failure while parsing counts as "not a boot animation" and yields null.
        return BootAnimation.from(files[0]);
      } catch (Exception e) {
        return null;
      }
    }

    @Override
    protected void onPostExecute(BootAnimation bootAnimation) {
      // Skips the result when the screen is already closing.
      if (isFinishing()) return;
      if (bootAnimation == null) {
        ToastUtils.show(R.string.invalid_bootanimation_message);
        finish();
      } else {
        animation = bootAnimation;
        showDetails();
      }
    }
  }
}
