/*
 * Plays a boot animation zip inside an ImageView by decoding one frame ahead of the one on screen.
 * setZipFile parses the description, sets the frame delay and loop count, and decodes the first
 * frame. start then shows that frame and schedules frameTicker, which every frameDelay
 * milliseconds swaps which of two bitmap buffers is shown and decodes the next frame into the
 * other. getNextFrame steps through the frames of a part and moves between parts by their repeat
 * counts. onDetachedFromWindow stops the ticker and closes the zip.
 */
package com.jrummyapps.bootanimations.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.jrummyapps.bootanimations.exceptions.WrappedException;
import com.jrummyapps.bootanimations.models.BootAnimationDesc;

import core.ext.android.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BootAnimationPlayer extends ImageView {

    private ZipFile zipFile;
    private BootAnimationDesc animation;
    private int partIndex;
    private int frameIndex;
    private int loopsLeft;
    /**
     * Milliseconds between frames, computed as 1000 / fps with integer division, so 30 fps gives
     * 33.
     */
    int frameDelay;
    int bufferIndex;
    private int decodeIndex;
    /**
     * Two reusable bitmaps: bufferIndex picks the one shown and decodeIndex picks the one written
     * next, so decoding never writes into the bitmap currently on screen.
     */
    private Bitmap[] frameBuffers = new Bitmap[2];
    private boolean running = false;
    /**
     * Stays null until it is set from the first part's colour or from the top-left pixel of the
     * first frame; after that, later frames leave it unchanged.
     */
    Integer backgroundColor;


    public BootAnimationPlayer(Context context) {
        super(context);
    }

    public void start() {
        running = true;
        // Shows the frame setZipFile decoded, then ticks on to the next ones.
        post(frameUpdater);
        postDelayed(frameTicker, frameDelay);
    }

    Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }

            postDelayed(frameTicker, frameDelay);
            post(frameUpdater);
            // The updater posted above runs after this tick returns, so it shows the buffer this
            // line flips to, which getNextFrame fills just below.
            bufferIndex = (bufferIndex + 1) % 2;
            getNextFrame();
        }
    };

    Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = frameBuffers[bufferIndex];
            if (backgroundColor == null && bitmap != null) {
                try {
                    backgroundColor = bitmap.getPixel(0, 0);
                    setBackgroundColor(backgroundColor);
                } catch (IllegalArgumentException ignored) {
                }
            }
            setImageBitmap(bitmap);
        }
    };

    void getNextFrame() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Passing the old buffer as a mutable RGB_565 inBitmap lets the decoder write into it
        // instead of allocating a new bitmap for each frame.
        options.inBitmap = frameBuffers[decodeIndex];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inMutable = true;

        InputStream input = null;
        BootAnimationDesc.Part part = animation.parts[partIndex];

        try {
            // frameIndex advances even when the entry or the decode fails, so a bad frame is
            // logged and skipped rather than retried.
            ZipEntry entry = zipFile.getEntry(part.files.get(frameIndex++));
            input = zipFile.getInputStream(entry);
            frameBuffers[decodeIndex] = BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
            Log.w("BootAnimationPlayer", "Unable to get next frame", e);
        } finally {
            IoUtils.closeQuietly(input);
        }

        decodeIndex = (decodeIndex + 1) % 2;

        if (frameIndex >= part.files.size()) {
            // Move to the next part once the current one has used up its loops
            if (loopsLeft > 0 && --loopsLeft == 0) {
                partIndex++;

                if (partIndex >= animation.parts.length) {
                    partIndex = 0;
                }

                frameIndex = 0;
                loopsLeft = animation.parts[partIndex].repeat;
                // A part with repeat 0 that is not the last part gets two passes; only the last
                // part keeps 0 and loops.
                if (loopsLeft == 0 && partIndex < animation.parts.length - 1) {
                    loopsLeft = 2;
                }
            } else {
                frameIndex = 0;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing running stops a tick that is already queued from rescheduling itself, and
        // removeCallbacks drops any pending tick.
        running = false;
        removeCallbacks(frameTicker);
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setZipFile(ZipFile zipFile) throws WrappedException {
        this.zipFile = zipFile;
        this.animation = BootAnimationDesc.parse(zipFile);
        this.partIndex = 0;

        BootAnimationDesc.Part part = animation.parts[0];

        if (backgroundColor == null) {
            try {
                this.backgroundColor = Color.parseColor(part.color);
                setBackgroundColor(this.backgroundColor);
            } catch (Exception ignored) {
            }
        }

        this.loopsLeft = part.repeat;
        if (loopsLeft == 0 && animation.parts.length > 1) {
            loopsLeft = 2;
        }
        this.frameDelay = 1000 / animation.fps;

        getNextFrame();
    }
}
