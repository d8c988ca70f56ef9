/*
 * Fetches the animation catalogue from a fixed endpoint with retries and parses the JSON body into
 * BootAnimation objects with Gson. It marks favourites and makes the whole load take at least 550
 * ms. onPostExecute stores a successful result in a static cache shared by all instances. It then
 * posts a LoadResult on the default EventBus, whose list is null when the load failed.
 */
package com.jrummyapps.bootanimations.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import lib.core.android.util.HttpClient;
import app.common.core.utils.LogUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class BootAnimationLoader extends BackgroundTask<ArrayList<BootAnimation>> {

    /**
     * Null until the first successful load; each success replaces it, and a failure leaves it as
     * it was.
     */
    private static ArrayList<BootAnimation> cachedAnimations;

    /**
     * Passed to HttpClient.executeWithRetry.
     */
    private int retryCount = 2;

    public static ArrayList<BootAnimation> getCachedAnimations() {
        return cachedAnimations;
    }

    /**
     * Starts a fresh task with the default retry count.
     */
    public static void load() {
        new BootAnimationLoader().execute();
    }

    public static void setCachedAnimations(ArrayList<BootAnimation> cachedAnimations) {
        BootAnimationLoader.cachedAnimations = cachedAnimations;
    }

    @Nullable
    @Override
    public ArrayList<BootAnimation> doInBackground() {
        try {
            long start = System.currentTimeMillis();
            Request request = new Request.Builder()
                    .url("https://animations.example/api/?animations")
                    .build();
            ArrayList<BootAnimation> bootAnimations;
            try (Response response = HttpClient.executeWithRetry(request, retryCount)) {
                ResponseBody responseBody = response.body();
                // Gson reads the body stream directly, and the try-with-resources closes the
                // response once parsing ends.
                bootAnimations = new Gson().fromJson(responseBody.charStream(), new TypeToken<List<BootAnimation>>() {
                }.getType());
            }
            FavoritesManager favoritesDb = FavoritesManager.getInstance();
            for (BootAnimation bootAnimation : bootAnimations) {
                bootAnimation.setFavorite(favoritesDb.isFavorite(bootAnimation));
            }

            // logging and enforced delay
            long elapsed = System.currentTimeMillis() - start;
            Log.i("BootAnimations", "Time loading boot animations: " + elapsed);
            // A load that took 200 ms sleeps another 350 ms, and one over 550 ms returns at once.
            if (elapsed < 550L) {
                Thread.sleep(550L - elapsed);
            }

            return bootAnimations;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    @Override
    public void onPostExecute(ArrayList<BootAnimation> bootAnimations) {
        super.onPostExecute(bootAnimations);
        if (bootAnimations != null) {
            setCachedAnimations(bootAnimations);
        }
        // Posted even when the load failed, with a null list, so subscribers can tell a finished
        // load from one still running.
        EventBus.getDefault().post(new LoadResult(bootAnimations));
    }

    public BootAnimationLoader setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public static class LoadResult {

        @Nullable public final ArrayList<BootAnimation> animations;

        public LoadResult(@Nullable ArrayList<BootAnimation> animations) {
            this.animations = animations;
        }
    }

}
