/*
 * Runs one runtime-permission request at a time. A worker thread calls requestPermissions, which
 * drops permissions already granted and may let the listener show a rationale. It then posts the
 * system dialog to the main thread and parks on a latch. The latch opens when the activity
 * forwards onRequestPermissionsResult, or when ActivityTracker sees the requesting activity resume
 * after the dialog or be destroyed for good. The worker then reads the granted state again instead
 * of using the dialog's grant array. The foreground and pending fields are shared by the worker
 * and the main thread, which is why both are volatile.
 */
package core.ext.android.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lib.core.android.app.AppContext;

/**
 * Asks for runtime permissions through the foreground activity and blocks the calling worker
 * thread until the user has answered. The activity forwards its onRequestPermissionsResult here.
 * The foreground activity is known from the moment {@link #getInstance()} is first called.
 */
public final class PermissionManager {

  /**
   * Results that carry any other request code are left for the activity to handle.
   */
  private static final int REQUEST_CODE = 4242;

  /**
   * Created and registered lazily in getInstance, under the class lock.
   */
  private static PermissionManager instance;

  /**
   * Held for the whole request, so a second worker waits until the first has its result and at
   * most one request is ever pending.
   */
  private final Object requestLock = new Object();
  /**
   * Null until an activity resumes after the tracker is registered, and null again whenever that
   * activity pauses.
   */
  private volatile Activity foreground;
  /**
   * Set by the worker just before the dialog is posted and cleared once the latch opens. The
   * tracker and the result callback read it on the main thread.
   */
  private volatile PendingRequest pending;

  private PermissionManager() {
  }

  public static synchronized PermissionManager getInstance() {
    if (instance == null) {
      // Registered only once, so the tracker sees lifecycle events from here on. An activity that
      // is already resumed becomes foreground only on its next resume.
      instance = new PermissionManager();
      ((Application) AppContext.getContext()).registerActivityLifecycleCallbacks(instance.new ActivityTracker());
    }
    return instance;
  }

  /** The same request with no listener: the rationale step goes straight on. */
  @WorkerThread
  public void requestPermission(String permission) {
    requestPermissions(null, permission);
  }

  /**
   * Requests the permissions that are not granted yet and blocks until the user has answered. When
   * a rationale should be shown, {@link PermissionListener#onRationale} is called first on this
   * thread, and the request goes on only if {@link PermissionRequest#proceed()} is called from it.
   * {@link PermissionListener#onResult} is called before this returns. When every permission is
   * already granted, or no activity is in the foreground to ask through, it returns at once. Must
   * not be called on the main thread.
   */
  @WorkerThread
  public void requestPermissions(PermissionListener listener, String... permissions) {
    synchronized (requestLock) {
      // For example, CAMERA granted and RECORD_AUDIO not gives just RECORD_AUDIO. Below API 23 the
      // list is always empty, so nothing is asked and the result counts as granted.
      String[] denied = getDenied(permissions);
      Activity activity = foreground;
      // The activity is read once, so a pause on the main thread can't swap it mid-request.
      // shouldAsk runs on this thread and may call the listener's onRationale.
      if (denied.length > 0 && activity != null && shouldAsk(activity, listener, denied)) {
        ask(activity, denied);
      }
      // Checked again after asking, so the result reflects the user's choice and also covers the
      // paths where no dialog was shown.
      PermissionResult result = new PermissionResult(getDenied(permissions).length == 0);
      if (listener != null) {
        // Called while the lock is still held, so a listener that waits on another thread's
        // request deadlocks.
        listener.onResult(result);
      }
    }
  }

  /**
   * Takes the result the activity received. Returns true when the request code is this manager's,
   * so the activity need not handle it.
   */
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only this manager's code is claimed. The grant arrays are ignored because requestPermissions
    // checks the granted state itself.
    if (requestCode != REQUEST_CODE) {
      return false;
    }
    // Copied to a local because the worker may clear the field at the same moment.
    PendingRequest request = pending;
    if (request != null) {
      request.finish();
    }
    return true;
  }

  private static String[] getDenied(String[] permissions) {
    List<String> denied = new ArrayList<>();
    // Runtime checks exist from API 23 on. Earlier, every permission counts as granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Context context = AppContext.getContext();
      for (String permission : permissions) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
          denied.add(permission);
        }
      }
    }
    return denied.toArray(new String[0]);
  }

  @TargetApi(Build.VERSION_CODES.M)
  private static boolean shouldAsk(Activity activity, PermissionListener listener, String[] denied) {
    // With no listener, no rationale can be shown, so the dialog is asked for straight away.
    if (listener == null) {
      return true;
    }
    for (String permission : denied) {
      // The first permission that needs a rationale decides. The listener is given the whole
      // denied list, not only that permission.
      if (activity.shouldShowRequestPermissionRationale(permission)) {
        PermissionRequest request = new PermissionRequest();
        listener.onRationale(request, denied);
        // Read as soon as onRationale returns, so proceed() counts only when it is called during
        // that callback.
        return request.proceeded;
      }
    }
    return true;
  }

  /** Shows the system dialog through the activity and waits until it is answered. */
  @TargetApi(Build.VERSION_CODES.M)
  private void ask(final Activity activity, final String[] denied) {
    final PendingRequest request = new PendingRequest(activity);
    // Published before the post, so the main-thread tracker and the result callback can find it.
    pending = request;
    AppContext.getHandler().post(new Runnable() {
      @Override public void run() {
        // A finishing or destroyed activity can't show the dialog, so the latch is opened at once
        // instead of waiting forever.
        if (activity.isFinishing() || activity.isDestroyed()) {
          request.finish();
        } else {
          activity.requestPermissions(denied, REQUEST_CODE);
        }
      }
    });
    try {
      // Blocks this worker until a main-thread path calls finish. Calling in from the main thread
      // would therefore never return.
      request.latch.await();
    } catch (InterruptedException e) {
      // Restores the interrupt flag and ends the request early. The granted state is still read
      // afterwards.
      Thread.currentThread().interrupt();
    }
    pending = null;
  }

  /** Lets the listener go on with the request after it has shown its rationale. */
  public static final class PermissionRequest {

    /**
     * Set by proceed(). shouldAsk reads it once the rationale callback has returned.
     */
    volatile boolean proceeded;

    PermissionRequest() {
    }

    public void proceed() {
      proceeded = true;
    }
  }

  /** The outcome of a request. */
  public static final class PermissionResult {

    private final boolean granted;

    PermissionResult(boolean granted) {
      this.granted = granted;
    }

    /** True when every requested permission is granted. */
    public boolean isGranted() {
      return granted;
    }
  }

  public interface PermissionListener {

    /** Called when a rationale should be shown; call {@code request.proceed()} to go on. */
    void onRationale(PermissionRequest request, String... permissions);

    void onResult(PermissionResult result);
  }

  /** A request waiting for the user's answer in the activity it was made through. */
  private static final class PendingRequest {

    final Activity activity;
    /**
     * The count is one, so the first finish opens the latch and any later call changes nothing.
     */
    final CountDownLatch latch = new CountDownLatch(1);
    /** Set once the system dialog has covered the activity. */
    boolean paused;

    PendingRequest(Activity activity) {
      this.activity = activity;
    }

    void finish() {
      latch.countDown();
    }
  }

  /**
   * Tracks the resumed activity. It also ends a pending request when its activity comes back from
   * the system dialog or goes away, so activities that do not forward results cannot leave the
   * worker waiting; the result is read from the granted state either way.
   */
  private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override public void onActivityResumed(Activity activity) {
      foreground = activity;
      PendingRequest request = pending;
      // Only a resume that follows a pause of this same activity ends the request. A resume before
      // the dialog appeared leaves paused false.
      if (request != null && request.activity == activity && request.paused) {
        request.finish();
      }
    }

    @Override public void onActivityPaused(Activity activity) {
      // Cleared only while the field still points at this activity, so a pause of some other
      // activity leaves it alone.
      if (foreground == activity) {
        foreground = null;
      }
      PendingRequest request = pending;
      if (request != null && request.activity == activity) {
        // Marks the activity as covered by the dialog, which arms the check in onActivityResumed.
        request.paused = true;
      }
    }

    @Override public void onActivityDestroyed(Activity activity) {
      PendingRequest request = pending;
      // A configuration change recreates the activity while the dialog is still answerable, so
      // only a final destroy ends the request. The new instance never matches request.activity, so
      // the request then relies on the result being forwarded.
      if (request != null && request.activity == activity && !activity.isChangingConfigurations()) {
        request.finish();
      }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
  }
}
