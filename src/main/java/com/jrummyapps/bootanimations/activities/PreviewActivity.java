/*
 * Shows a preview file full screen, chosen by the "preview_type" extra: type 3 plays the zip in a
 * BootAnimationPlayer, type 4 shows a single bitmap, and any other type is decoded as a GIF. The
 * gifTicker runnable plays the GIF frame by frame on the view's message queue. Any failure while
 * loading closes the screen.
 */
package com.jrummyapps.bootanimations.activities;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationPreviewTask;
import com.jrummyapps.bootanimations.widget.BootAnimationPlayer;

import java.util.zip.ZipFile;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Plays the preview file BootAnimationPreviewTask fetched, full screen: a GIF (types 1 and 2), the
 * boot animation zip (type 3) or its still frame (type 4). A tap or Back closes it.
 */
public class PreviewActivity extends RadiantAppCompatActivity {

  private GifDrawable gif;
  private ImageView gifView;
  /**
   * Index of the next GIF frame to show.
   */
  private int gifFrame;

  @Override
  public int getThemeStyleRes() {
    return R.style.Radiant_Dark_NoActionBar;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    BootAnimation animation = getIntent().getParcelableExtra("bootanimation");
    // When the extra is missing the type defaults to 1, which is played as a GIF.
    int type = getIntent().getIntExtra("preview_type", 1);
    LocalFile file = BootAnimationPreviewTask.getFileForType(animation, type);

    ImageView view;
    try {
      if (type == 3) {
        BootAnimationPlayer player = new BootAnimationPlayer(this);
        player.setZipFile(new ZipFile(file));
        player.start();
        view = player;
      } else if (type == 4) {
        view = new ImageView(this);
        view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
      } else {
        gif = new GifDrawable(file);
        gifView = view = new ImageView(this);
        gifView.post(gifTicker);
      }
    } catch (Exception e) {
      finish();
      return;
    }
    view.setBackgroundColor(Color.BLACK);
    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // Shares its transition name with the header image, so the shared-element transition can
    // animate between them.
    view.setTransitionName(getString(R.string.transition_header_image));
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        supportFinishAfterTransition();
      }
    });
    setContentView(view);
  }

  /** Shows the GIF's frames one after another, each for its own duration, looping. */
  final Runnable gifTicker = new Runnable() {
    @Override public void run() {
      // Stops the loop once the screen is closing.
      if (isFinishing()) return;
      gifView.setImageBitmap(gif.seekToFrameAndGet(gifFrame));
      int duration = gif.getFrameDuration(gifFrame);
      // The modulo wraps back to frame 0, so the GIF keeps looping.
      gifFrame = (gifFrame + 1) % gif.getNumberOfFrames();
      // A frame with a duration of 0 is still shown for 20ms.
      gifView.postDelayed(this, Math.max(duration, 20));
    }
  };
}
