/*
 * Collects the settings for turning a GIF into a boot animation zip and hands them to
 * GifToBootConverter. The GIF travels in the arguments and is read in onCreateDialog. onStart
 * binds the shared layout's views, registers for directory picker events until onStop, and decodes
 * the GIF on a background thread with GifLoadTask. onGifDecoded then either reports an unreadable
 * GIF and dismisses, or fills the fields with defaults. The OK button calls convert to read them
 * back.
 */
package com.jrummyapps.bootanimations.reboot;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import common.lib.android.anim.ViewAnimation;
import lib.common.android.theme.ImageRequestManager;
import core.ext.android.utils.FileUtils;
import app.common.core.utils.ToastUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.directorypicker.DirectoryPickerDialog;
import com.jrummyapps.android.files.FileNameBuilder;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.utils.GifToBootConverter;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

public class GifToBootDialog extends DialogFragment {

  private LocalFile gifFile;

  private TextInputEditText exportDirEdit;
  private TextInputEditText filenameEdit;
  private TextInputEditText fpsEdit;
  private TextInputEditText delayEdit;
  private CheckBox fitToScreenCheckBox;

  private <T extends View> T findView(@IdRes int viewId) {
    //noinspection unchecked
    return (T) getDialog().findViewById(viewId);
  }

  public static void showGifToBootDialog(Activity activity, LocalFile gif) {
    DialogFragment dialog = new GifToBootDialog();
    Bundle args = new Bundle();
    args.putParcelable("com.jrummyapps.FILE", gif);
    dialog.setArguments(args);
    dialog.show(activity.getFragmentManager(), "GifToBootDialog");
  }

  public void convert() {
    // Checks the fields in the order directory, name, fps, delay; only the first empty one is
    // shaken, and nothing is started.
    for (AppCompatEditText editText : new TextInputEditText[]{exportDirEdit, filenameEdit, fpsEdit, delayEdit}) {
      if (TextUtils.isEmpty(editText.getText().toString())) {
        ViewAnimation.SHAKE.builder().enter().playOn(editText);
        return;
      }
    }
    int frameRate = Integer.parseInt(fpsEdit.getText().toString());
    int frameDelay = Integer.parseInt(delayEdit.getText().toString());
    String exportDirectory = exportDirEdit.getText().toString();
    String fileName = filenameEdit.getText().toString();
    // The destination is built from the fields as edited, so a directory chosen in the picker or a
    // renamed file is used.
    LocalFile destination = new LocalFile(exportDirectory, fileName);
    boolean fitToScreen = fitToScreenCheckBox.isChecked();
    GifToBootConverter.startConversion(getActivity(), gifFile, destination, frameRate, frameDelay, fitToScreen);
  }

  /**
   * Decoding runs off the main thread; an IOException becomes a null result, which onPostExecute
   * passes on as the failure signal.
   */
  final class GifLoadTask extends AsyncTask<LocalFile, Void, GifDrawable> {

    @Override protected GifDrawable doInBackground(LocalFile... params) {
      try {
        return new GifDrawable(params[0]);
      } catch (IOException e) {
        return null;
      }
    }

    @Override protected void onPostExecute(GifDrawable gifDrawable) {
      onGifDecoded(gifDrawable);
    }
  }

  /**
   * Runs on the main thread via onPostExecute, so it can touch the views bound in onStart.
   */
  void onGifDecoded(GifDrawable gif) {
    if (gif == null) {
      ToastUtils.show(R.string.invalid_gif_message);
      dismiss();
      return;
    }
    String dir = gifFile.getParent();
    String name = FileUtils.getNameWithoutExtension(gifFile);
    // The default target sits beside the GIF with its extension swapped, e.g. /sdcard/fun.gif
    // gives /sdcard/fun.zip, before FileNameBuilder processes it.
    File defaultOutputFile = new File(dir, name + ".zip");
    defaultOutputFile = FileNameBuilder.of(defaultOutputFile).build();

    // 30 is kept if reading the first frame's duration throws; the exception is recorded to
    // Crashlytics.
    int frameRate = 30;
    final int defaultDelay = 0;
    try {
      // The first frame's duration in milliseconds sets the rate: 40 ms gives 1000 / 40 = 25, and
      // 33 ms gives 30 by integer division. max keeps a 0 ms frame from dividing by zero, giving
      // 1000.
      frameRate = 1000 / Math.max(1, gif.getFrameDuration(0));
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    exportDirEdit.setText(dir);
    filenameEdit.setText(defaultOutputFile.getName());
    fpsEdit.setText(String.valueOf(frameRate));
    delayEdit.setText(String.valueOf(defaultDelay));
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Read here because onStart, which runs later, passes it to the decode task.
    gifFile = getArguments().getParcelable("com.jrummyapps.FILE");
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.gif_to_boot_animation)
        .setView(R.layout.bootani__dialog_gif_to_boot)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            convert();
          }
        }).create();
  }

  /**
   * Main thread delivery is needed because the handler sets view text.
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
    // This is the shared layout's checkbox, the fit to screen option.
    fitToScreenCheckBox = findView(androidx.appcompat.R.id.checkbox);

    chooseDirButton.setColorFilter(ImageRequestManager.getInstance().getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);
    chooseDirButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        DirectoryPickerDialog.show(getActivity());
      }
    });

    // The thread pool lets the decode run in parallel instead of queuing on the serial default
    // executor; each onStart starts a fresh decode, which refills the fields.
    new GifLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gifFile);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
}
