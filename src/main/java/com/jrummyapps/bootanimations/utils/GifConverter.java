/*
 * Turns a boot animation zip into an animated GIF. It parses the animation's description and feeds
 * each frame of each part, in order, to GifEncoder. It is a Runnable meant for a worker thread,
 * and every listener callback is posted to the AppContext handler. cancel sets a flag that is
 * checked before each frame; a cancelled run still finishes the encoder and then deletes the
 * output.
 */
package com.jrummyapps.bootanimations.utils;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jrummyapps.android.storage.StorageHelper;
import com.jrummyapps.bootanimations.imaging.GifEncoder;
import com.jrummyapps.bootanimations.models.BootAnimationDesc;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import lib.core.android.app.AppContext;
import core.ext.android.permissions.PermissionManager;
import core.ext.android.utils.FileUtils;
import core.ext.android.utils.IoUtils;

public class GifConverter implements Runnable {

    private final File input;
    /**
     * Volatile because cancel is called from a different thread than run.
     */
    private volatile boolean cancelled;
    final File output;
    /**
     * Passed to the encoder as is; 0 if never set.
     */
    private int quality;
    /**
     * Null means the fps from the animation's description is used.
     */
    private Integer frameRate;
    GifListener listener;
    private boolean repeat = true;
    /**
     * Set by the permission callback and read by run right after the permission request.
     */
    boolean permissionDenied;

    public interface GifListener {
        void onProgress(BootAnimationDesc.Part part, int partFrame, int partFrames, int frame, int totalFrames);
        void onComplete(File output);
        void onCancelled(GifConverter converter);
        void onError(GifConverter converter, Throwable error);
    }

    public GifConverter(@NonNull File input, @NonNull File output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Deletes the partial output before telling the listener.
     */
    private void notifyCancelled() {
        if (output.exists()) {
            //noinspection ResultOfMethodCallIgnored
            output.delete();
        }
        if (listener != null) {
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(GifConverter.this);
                }
            });
        }
    }

    private void notifyError(final Exception e) {
        if (listener != null) {
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(GifConverter.this, e);
                }
            });
        }
    }

    private void notifySuccess() {
        if (listener != null) {
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(output);
                }
            });
        }
    }

    private void notifyFrame(final BootAnimationDesc.Part part, final int partFrame, final int partFrames, final int frame, final int totalFrames) {
        if (listener != null) {
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(part, partFrame, partFrames, frame, totalFrames);
                }
            });
        }
    }

    /**
     * Takes effect at the next frame boundary; a frame already being added is completed.
     */
    public void cancel() {
        cancelled = true;
    }

    public GifConverter setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public GifConverter setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public GifConverter setListener(GifListener listener) {
        this.listener = listener;
        return this;
    }

    public GifConverter setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    @Override
    public void run() {
        ZipFile zipFile = null;
        try {
            // Permission is asked only on API 23 and above, and only when the output is on
            // external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && StorageHelper.isOnExternalStorage(output)) {
                Log.i("BootToGif", "Requesting write permission if needed");
                PermissionManager.getInstance().requestPermissions(new PermissionManager.PermissionListener() {
                    @Override
                    public void onRationale(PermissionManager.PermissionRequest permissionRequest, String... strings) {
                        // The rationale step goes on straight away without showing anything.
                        permissionRequest.proceed();
                    }

                    @Override
                    public void onResult(PermissionManager.PermissionResult permissionResult) {
                        permissionDenied = !permissionResult.isGranted();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionDenied) {
                    throw new IOException("Cannot write to destination file. The user denied us permission.");
                }
            }

            zipFile = new ZipFile(input);
            BootAnimationDesc bootAnimationDesc = BootAnimationDesc.parse(zipFile);

            BufferedOutputStream outputStream = new BufferedOutputStream(FileUtils.openOutputStream(output));
            GifEncoder encoder = new GifEncoder();
            encoder.start(outputStream);
            encoder.setFrameRate(frameRate == null ? bootAnimationDesc.fps : frameRate);
            encoder.setRepeat(repeat ? 0 : 1);
            encoder.setQuality(quality);

            Log.i("BootToGif", "Creating an animated GIF from " + input.getAbsolutePath());

            // Frames are counted first so that progress can give an overall position. For example,
            // parts of 30 and 60 frames give 90.
            int totalFrames = 0;
            for (BootAnimationDesc.Part part : bootAnimationDesc.parts) {
                totalFrames += part.files.size();
            }
            int j = 0;
            outer:
            for (BootAnimationDesc.Part part : bootAnimationDesc.parts) {
                // i counts frames within the part and j counts them across all parts, so the first
                // frame of the second part above has i = 0 and j = 30.
                for (int i = 0, frames = part.files.size(); i < frames; i++) {
                    if (cancelled) {
                        break outer;
                    }
                    String frame = part.files.get(i);
                    // Each frame is decoded from the zip entry named in the part's file list.
                    encoder.addFrame(BitmapFactory.decodeStream(zipFile.getInputStream(zipFile.getEntry(frame))));
                    Log.i("BootToGif", String.format(Locale.ENGLISH, "Added frame '%s' to animated GIF (%d of %d)", frame, i + 1, frames));
                    notifyFrame(part, i, frames, j, totalFrames);
                    j++;
                }
            }

            // Called on cancellation too, before notifyCancelled removes the file.
            encoder.finish();

            if (cancelled) {
                notifyCancelled();
            } else {
                notifySuccess();
            }
        } catch (Exception e) {
            // Any failure, including a denied permission, reaches the listener through onError.
            notifyError(e);
        } finally {
            // The zip is closed whether the run succeeded, failed or was cancelled.
            IoUtils.closeQuietly(zipFile);
        }
    }

}
