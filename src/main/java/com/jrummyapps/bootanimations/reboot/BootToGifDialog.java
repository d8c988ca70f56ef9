/*
 * Collects the settings for exporting a boot animation as a GIF and starts BootToGifService with
 * them. showExportDialog packs the animation into the arguments, and onCreateDialog reads it back
 * into a field. onStart then binds the views of the shared layout, fills in defaults from
 * buildOutputFile and the animation's frame rate, and registers for directory picker events until
 * onStop. The OK listener reads the view fields, so it only works after onStart has run.
 */
package com.jrummyapps.bootanimations.reboot;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;

import lib.common.android.theme.ImageRequestManager;
import core.ext.android.utils.FileUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.directorypicker.DirectoryPickerDialog;
import com.jrummyapps.android.files.FileNameBuilder;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.storage.StorageUtils;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.services.BootToGifService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BootToGifDialog extends DialogFragment {

  private BootAnimation animation;

  private TextInputEditText exportDirEdit;
  private TextInputEditText filenameEdit;
  private TextInputEditText fpsEdit;
  private TextInputEditText delayEdit;

  /**
   * The generic cast lets callers assign the result straight to an ImageButton or a text field; it
   * needs a created dialog, so it is only called from onStart.
   */
  private <T extends View> T findView(@IdRes int viewId) {
    //noinspection unchecked
    return (T) getDialog().findViewById(viewId);
  }

  /**
   * A local animation's GIF goes next to its zip unless the zip is on read-only storage, in which
   * case the external storage root is used; e.g. /sdcard/anims/foo.zip gives
   * /sdcard/anims/foo.gif. Other animations use the storage root and the animation name. The path
   * goes through FileNameBuilder before onStart splits it into directory and name.
   */
  private File buildOutputFile() {
    LocalFile bootanimationZip = animation.getZip();
    LocalFile directory;
    String filename;
    if (animation.isLocal()) {
      directory = StorageUtils.isReadOnly(bootanimationZip) ? new LocalFile(Environment.getExternalStorageDirectory()) : bootanimationZip.getParentFile();
      filename = FileUtils.getNameWithoutExtension(bootanimationZip) + ".gif";
    } else {
      directory = new LocalFile(Environment.getExternalStorageDirectory());
      filename = animation.name + ".gif";
    }
    return FileNameBuilder.of(new File(directory, filename)).build();
  }

  public static void showExportDialog(Activity activity, BootAnimation animation) {
    DialogFragment dialog = new BootToGifDialog();
    Bundle args = new Bundle();
    args.putParcelable("bootanimation", animation);
    dialog.setArguments(args);
    dialog.show(activity.getFragmentManager(), "BootToGifDialog");
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Set here because onStart, which runs after this, needs it to build the defaults.
    animation = getArguments().getParcelable("bootanimation");
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.export_as_gif)
        .setView(R.layout.bootani__dialog_gif_to_boot)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            // The target comes from the text fields as edited, not from buildOutputFile, so a
            // changed directory or name is used.
            String exportDirectory = exportDirEdit.getText().toString();
            String fileName = filenameEdit.getText().toString();
            LocalFile exportGif = new LocalFile(exportDirectory, fileName);
            LocalFile bootanimationZip = animation.getZip();
            int framesPerSecond;
            int frameDelay;
            try {
              framesPerSecond = Integer.parseInt(fpsEdit.getText().toString());
              frameDelay = Integer.parseInt(delayEdit.getText().toString());
            } catch (NumberFormatException e) {
              // An empty or out-of-range fps or delay field starts no export.
              return;
            }
            BootToGifService.start(getActivity(), bootanimationZip, exportGif, framesPerSecond, frameDelay, true);
          }
        })
        .create();
  }

  /**
   * Main thread delivery is needed because the handler writes to a view; events only arrive
   * between the register in onStart and the unregister in onStop.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DirectoryPickerDialog.DirectorySelectedEvent event) {
    exportDirEdit.setText(event.directory.path);
  }

  @Override public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);

    ImageButton chooseDirButton = findView(R.id.button_choose_directory);
    exportDirEdit = findView(R.id.export_directory_edit_text);
    filenameEdit = findView(R.id.filename_edit_text);
    fpsEdit = findView(R.id.fps_edit_text);
    delayEdit = findView(R.id.delay_edit_text);

    // The layout is shared with GifToBootDialog, where this checkbox is the fit to screen option;
    // it has no use when exporting a GIF.
    findView(androidx.appcompat.R.id.checkbox).setVisibility(View.GONE);

    chooseDirButton.setColorFilter(ImageRequestManager.getInstance().getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);
    chooseDirButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        DirectoryPickerDialog.show(getActivity());
      }
    });

    // This runs on every onStart, so each time the dialog restarts the four fields go back to
    // these defaults.
    File outputFile = buildOutputFile();
    exportDirEdit.setText(outputFile.getParent());
    filenameEdit.setText(outputFile.getName());
    fpsEdit.setText(String.valueOf(animation.fps));
    delayEdit.setText("0");
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
}
