package com.dorberel.kit.sdk.playback.core.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.snap.adkit.internal.bx;

import sdk.playback.api.shared.viewer.page.control.PlayerStateProvider;

/**
 * Resolves a {@link GestureType} from touch events and passes it to a {@link GestureCallback}
 */
public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener implements
        View.OnTouchListener {

    public final PlayerStateProvider stateProvider;
    public final GestureCallback gestureCallback;
    public GestureDetectorCompat gestureDetector;
    public final View view;
    public final Context context;

    public TapGestureListener(final PlayerStateProvider stateProvider, final GestureCallback gestureCallback,
                       final Context context, final View view) {
        this.stateProvider = stateProvider;
        this.gestureCallback = gestureCallback;
        this.context = context;
        this.view = view;
        this.gestureDetector = new GestureDetectorCompat(context, this);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the down event. Otherwise the view would get no further events,
        // and no tap or fling would be detected.
        return true;
    }

    /**
     * Emits {@link GestureType#SWIPE_DOWN} for a downward fling. Flings are discarded unless the
     * state provider allows gestures.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves the fling unconsumed when gestures are disallowed.
        if (!stateProvider.canHandleGestures()) return false;
        // Absolute values, because only the dominant axis matters here. Direction comes from the Y
        // positions.
        final float heightVelocity = Math.abs(velocityY);
        final float widthVelocity = Math.abs(velocityX);

        // Check if most of velocity is in the Y axis and check to make sure that the pointer
        // traveled in the downward direction and emit accordingly
        if (e2.getAction() == MotionEvent.ACTION_UP &&
                heightVelocity > widthVelocity &&
                e1.getY() < e2.getY()) {
            gestureCallback.onGesture(GestureType.SWIPE_DOWN);
        }

        // Any fling is consumed while gestures are allowed, even one that is not a downward swipe.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Taps on the left fifth of the view count as left taps
        final boolean isLeftTap = event.getX() <= (view.getMeasuredWidth() * 0.2F);
        // For example, a 1080-pixel-wide view treats x up to 216 as a left tap. With a measured
        // width of 0, only x at or below 0 is left.
        GestureType resolvedGesture;
        switch (isLeftTap ? 1 : 0) {
            case 1: resolvedGesture = GestureType.TAP_LEFT; break;
            case 0: resolvedGesture = GestureType.TAP_RIGHT; break;
            default: throw new bx();
        }
        gestureCallback.onGesture(resolvedGesture);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
