/*
 * Collects the settings for turning a GIF into a boot animation archive and hands them to
 * GifToBootConverter. On creation it takes the GIF from the launching intent and decodes it off
 * the main thread with LoadGifTask. showGifInfo then fills the form with defaults: the GIF's
 * folder, a .zip name beside it, an fps derived from the first frame, and a zero delay. If
 * decoding fails, the activity finishes with RESULT_CANCELED and an error text under
 * EXTRA_ERROR_MESSAGE. The directory field can also be set from a picker whose choice arrives as
 * an EventBus event, so the activity stays registered on the bus from onCreate to onDestroy.
 */
package com.jrummyapps.bootanimations.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.directorypicker.DirectoryPickerDialog;
import com.jrummyapps.android.files.FileIntentHelper;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.files.UniqueFileBuilder;
import com.jrummyapps.android.radiant.activity.RadiantActivity;
import com.jrummyapps.bootanimations.utils.GifToBootConverter;

import java.io.File;
import java.io.IOException;

import common.lib.android.anim.ViewAnimation;
import lib.core.base.theme.view.ViewUtils;
import core.ext.android.utils.FileUtils;
import lib.core.android.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GifToBootActivity extends RadiantActivity {

  /**
   * Key for the error text in the cancel result; MainActivity reads it and shows it in a snackbar.
   */
  public static final String EXTRA_ERROR_MESSAGE = GifToBootActivity.class.getName() + ".ERROR_MESSAGE";

  private TextInputEditText directoryEditText;
  private TextInputEditText filenameEditText;
  private TextInputEditText fpsEditText;
  private TextInputEditText delayEditText;
  private CheckBox fitToScreenCheckBox;
  /**
   * Source GIF from the launching intent; showGifInfo derives the output defaults from it and
   * create passes it to the converter.
   */
  private LocalFile gifFile;

  @Override
  public int getThemeStyleRes() {
    // Any theme mode other than DARK falls through to the light dialog style.
    switch (getConfig().getThemeMode()) {
      case DARK:
        return R.style.Radiant_Dark_NoActionBar_MaterialDialog;
      default:
        return R.style.Radiant_Light_NoActionBar_MaterialDialog;
    }
  }

  /**
   * An IOException while decoding yields null, which showGifInfo treats as an invalid GIF.
   */
  final class LoadGifTask extends AsyncTask<LocalFile, Void, GifDrawable> {

    @Override
    protected GifDrawable doInBackground(LocalFile... files) {
      try {
        return new GifDrawable(files[0]);
      } catch (IOException e) {
        return null;
      }
    }

    @Override
    protected void onPostExecute(GifDrawable gifDrawable) {
      // onPostExecute runs on the main thread, so the form views can be updated directly here.
      showGifInfo(gifDrawable);
    }
  }

  /**
   * Click handler for the create button. Fields are checked in array order, and the first empty
   * one shakes and aborts the method, so nothing is converted until all four hold text.
   */
  public void create(View view) {
    TextInputEditText[] editTexts = new TextInputEditText[] {
        directoryEditText,
        filenameEditText,
        fpsEditText,
        delayEditText
    };

    for (AppCompatEditText editText : editTexts) {
      if (TextUtils.isEmpty(editText.getText().toString())) {
        ViewAnimation.SHAKE.builder().enter().playOn(editText);
        return;
      }
    }

    int fps = Integer.parseInt(fpsEditText.getText().toString());
    int delay = Integer.parseInt(delayEditText.getText().toString());
    String outDir = directoryEditText.getText().toString();
    String outFile = filenameEditText.getText().toString();
    // Built from the two fields as they stand, so a directory chosen in the picker or typed by
    // hand replaces the GIF's own folder.
    LocalFile outputFile = new LocalFile(outDir, outFile);
    boolean fitToScreen = fitToScreenCheckBox.isChecked();

    GifToBootConverter.startConversion(this, gifFile, outputFile, fps, delay, fitToScreen);
    // The result is set right after the conversion is requested, so RESULT_OK means "conversion
    // requested" and carries no extras.
    setResult(Activity.RESULT_OK, new Intent());
    finishAfterTransition();
  }

  void showGifInfo(GifDrawable gif) {
    // A null drawable means decoding failed, so the form is never filled and the caller gets the
    // invalid-GIF message instead.
    if (gif == null) {
      Intent intent = new Intent();
      intent.putExtra(EXTRA_ERROR_MESSAGE, getString(R.string.invalid_gif_message));
      setResult(Activity.RESULT_CANCELED, intent);
      finishAfterTransition();
      return;
    }

    String parent = gifFile.getParent();
    String filename = FileUtils.getNameWithoutExtension(gifFile);
    // Starts from <name>.zip in the GIF's folder (party.gif gives party.zip) and passes it through
    // UniqueFileBuilder; only the resulting file name is put in the form.
    File outfile = UniqueFileBuilder.from(new File(parent, filename + ".zip")).build();
    int fps;

    try {
      // Frame duration is in milliseconds, and the division is integer: 40 ms gives 25 fps, 70 ms
      // gives 14, and a 0 ms duration is clamped to 1, giving 1000. Any exception falls back to 30
      // fps and is reported to Crashlytics.
      fps = 1000 / Math.max(1, gif.getFrameDuration(0));
    } catch (Exception e) {
      fps = 30;
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    directoryEditText.setText(parent);
    filenameEditText.setText(outfile.getName());
    fpsEditText.setText(String.valueOf(fps));
    delayEditText.setText("0");
  }

  /**
   * Cancels without an intent, so MainActivity has no message to show.
   */
  public void dismiss(View view) {
    setResult(Activity.RESULT_CANCELED);
    finishAfterTransition();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before the picker can post a selection; the matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    setContentView(R.layout.bootani__activity_gif_to_boot);
    ViewUtils.setElevation(this, findViewById(R.id.container), ScreenUtils.dpToPx(2));

    ImageButton chooseDirectoryButton = findView(R.id.button_choose_directory);
    directoryEditText = findView(R.id.export_directory_edit_text);
    filenameEditText = findView(R.id.filename_edit_text);
    fpsEditText = findView(R.id.fps_edit_text);
    delayEditText = findView(R.id.delay_edit_text);
    fitToScreenCheckBox = findView(R.id.checkbox);

    chooseDirectoryButton.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
    chooseDirectoryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the picker at the external storage root; the chosen folder comes back through
        // onEvent, not through a callback.
        DirectoryPickerDialog.show(GifToBootActivity.this, new LocalFile(Environment.getExternalStorageDirectory()), 87);
      }
    });

    // Must be assigned before the task runs, because showGifInfo reads gifFile when decoding
    // finishes.
    gifFile = FileIntentHelper.getFile(getIntent());
    // Uses the thread pool so decoding does not queue behind other tasks on the default serial
    // executor.
    new LoadGifTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gifFile);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DirectoryPickerDialog.DirectorySelectedEvent event) {
    // Delivered on the main thread, and every DirectorySelectedEvent overwrites whatever the
    // directory field held.
    directoryEditText.setText(event.directory.path);
  }
}
