/*
 * Pops up a menu of actions next to a grid item's button. prepareActions hides the items that
 * don't fit the animation's present state, and onAction sends a chosen id to the task, screen or
 * dialog that carries it out. Both are static and take the animation as an argument, so they work
 * without a listener instance.
 */
package com.jrummyapps.bootanimations.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.activities.ConfirmInstallActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.reboot.BootToGifDialog;
import com.jrummyapps.bootanimations.utils.BootAnimationDeleter;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
import com.jrummyapps.bootanimations.utils.BootAnimationPreviewTask;
import com.jrummyapps.bootanimations.utils.FavoritesManager;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import org.greenrobot.eventbus.EventBus;

/**
 * The overflow menu of a grid item: the actions the details screen offers, for the item's
 * boot animation.
 */
public class BootAnimationMenuListener implements View.OnClickListener {

  private final BootAnimation animation;

  public BootAnimationMenuListener(BootAnimation animation) {
    this.animation = animation;
  }

  @Override public void onClick(View v) {
    // Final because the anonymous menu listener captures it; the cast requires the view to live in
    // an Activity.
    final Activity activity = (Activity) v.getContext();
    PopupMenu popup = new PopupMenu(activity, v);
    popup.inflate(R.menu.bootani__boot_animation_actions);
    prepareActions(popup.getMenu(), animation);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        return onAction(activity, animation, item.getItemId());
      }
    });
    popup.show();
  }

  /** Shows the actions that apply to the animation in its present state. */
  public static void prepareActions(Menu menu, BootAnimation animation) {
    // The zip's existence is checked on each call, so the menu follows files downloaded or deleted
    // since the item was bound; preview is never hidden here.
    boolean onDisk = animation.getZip().exists();
    boolean backup = animation.isBackup();
    boolean favorite = FavoritesManager.getInstance().isFavorite(animation);
    menu.findItem(R.id.action_install).setVisible(!backup);
    // Download shows only for catalogue animations whose zip is not yet on disk; delete shows for
    // local ones or any downloaded zip.
    menu.findItem(R.id.action_download).setVisible(!animation.isLocal() && !onDisk);
    menu.findItem(R.id.action_add_favorite).setVisible(!backup && !favorite);
    menu.findItem(R.id.action_remove_favorite).setVisible(!backup && favorite);
    menu.findItem(R.id.action_export_gif).setVisible(onDisk);
    menu.findItem(R.id.action_restore).setVisible(backup);
    menu.findItem(R.id.action_delete).setVisible(animation.isLocal() || onDisk);
  }

  /** Runs the action with the given menu item id on the animation. */
  public static boolean onAction(Activity activity, BootAnimation animation, int id) {
    if (id == R.id.action_preview) {
      new BootAnimationPreviewTask(activity, animation).execute();
      PurchaseState.showInterstitialIfDue();
    } else if (id == R.id.action_install) {
      // The result (request 38747) goes to the activity, which starts the install.
      Intent intent = new Intent(activity, ConfirmInstallActivity.class);
      intent.putExtra(ConfirmInstallActivity.EXTRA_BOOT_ANIMATION, animation);
      activity.startActivityForResult(intent, 38747);
    } else if (id == R.id.action_download) {
      BootAnimationHelper.startDownload(animation);
    } else if (id == R.id.action_add_favorite) {
      // The set changes in memory first, is saved in the background, and then the event is posted
      // for subscribers that show the flag.
      FavoritesManager.getInstance().addFavorite(animation).saveAsync();
      EventBus.getDefault().post(new FavoritesManager.FavoriteChangedEvent(animation));
    } else if (id == R.id.action_remove_favorite) {
      FavoritesManager.getInstance().removeFavorite(animation).saveAsync();
      EventBus.getDefault().post(new FavoritesManager.FavoriteChangedEvent(animation));
    } else if (id == R.id.action_export_gif) {
      BootToGifDialog.showExportDialog(activity, animation);
    } else if (id == R.id.action_restore) {
      // Restoring a backup goes straight to the installer, without the confirmation screen that
      // install opens.
      BootAnimationInstaller.startInstall(activity, animation, false);
    } else if (id == R.id.action_delete) {
      new BootAnimationDeleter(animation).execute();
    } else {
      // Unknown ids return false, leaving them to the caller or the default menu handling.
      return false;
    }
    return true;
  }
}
