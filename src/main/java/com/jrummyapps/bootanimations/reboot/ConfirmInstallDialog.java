/*
 * Asks the user to confirm installing a boot animation and offers a backup checkbox. On Install it
 * reads the animation from the arguments and starts the install with the checkbox state. It then
 * adds the animation to favorites, saves them asynchronously, and posts a favorite-changed event
 * and an interstitial ad event. onStart assigns the checkbox field that the click listener reads.
 */
package com.jrummyapps.bootanimations.reboot;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import lib.common.android.theme.ImageRequestManager;
import lib.core.android.util.ScreenUtils;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
import com.jrummyapps.bootanimations.utils.FavoritesManager;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import org.greenrobot.eventbus.EventBus;

public class ConfirmInstallDialog extends DialogFragment {

  /**
   * Null until onStart finds it in the alertdialog_checkbox layout; the Install listener reads it.
   */
  CheckBox backupCheckBox;

  public static void showInstallDialog(Activity activity, BootAnimation animation) {
    DialogFragment dialog = new ConfirmInstallDialog();
    Bundle args = new Bundle();
    args.putParcelable("animation", animation);
    dialog.setArguments(args);
    dialog.show(activity.getFragmentManager(), "ConfirmInstallDialog");
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.confirm_install)
        .setMessage("\n" + getString(BootAnimationHelper.getInstallConfirmation()))
        .setView(R.layout.alertdialog_checkbox)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int i) {
            // Read from the arguments at click time; no field holds it.
            BootAnimation bootAnimation = getArguments().getParcelable("animation");
            boolean backup = backupCheckBox.isChecked();
            BootAnimationInstaller.startInstall(getActivity(), bootAnimation, backup);
            FavoritesManager.getInstance().addFavorite(bootAnimation).saveAsync();
            EventBus.getDefault().post(new FavoritesManager.FavoriteChangedEvent(bootAnimation));
            EventBus.getDefault().post(new PurchaseState.InterstitialAdEvent());
          }
        })
        .create();
  }

  @Override public void onStart() {
    super.onStart();

    // This comes after super.onStart(), which shows the dialog; AlertDialog only has its buttons
    // once it has been created, and getButton returns null before that.
    ImageRequestManager tintManager = ImageRequestManager.getInstance();
    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(tintManager.getPrimaryTextColor());
    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(tintManager.getAccentColor());

    backupCheckBox = getDialog().findViewById(androidx.appcompat.R.id.checkbox);
    backupCheckBox.setPadding(0, ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16));
    backupCheckBox.setText(R.string.create_a_backup_before_installing);
    // The initial state comes from BootAnimationHelper each time onStart runs, replacing any
    // earlier tick.
    backupCheckBox.setChecked(BootAnimationHelper.shouldBackUp());
  }
}
