/*
 * Defines property animations as enum constants, each giving the ObjectAnimator value holders for
 * a view. A Builder sets the duration and direction, and a Player starts the animator. An entrance
 * makes the view visible before starting. An exit hides the view and resets alpha and translation
 * only when its animator ends without being cancelled. Slide distances are measured from the
 * view's position in its parent at play time.
 */
package common.lib.android.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewParent;

/**
 * Named one-shot view animations. Play one with
 * {@code FADE_IN.builder().duration(500).enter().playOn(view)}: an enter makes the view visible
 * and animates it in; an exit animates it out and then sets it {@link View#GONE}.
 */
public enum ViewAnimation {

  FADE_IN {
    // Alpha always starts from 0, so a half-faded view jumps to transparent first.
    @Override PropertyValuesHolder[] values(View view) {
      return new PropertyValuesHolder[] {PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)};
    }
  },

  FADE_OUT {
    @Override PropertyValuesHolder[] values(View view) {
      return new PropertyValuesHolder[] {PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)};
    }
  },

  /** Rises from below the bottom of its parent while fading in. */
  SLIDE_IN_UP {
    // The start offset is taken when the animation is played, so the view must already be laid out
    // to slide the full distance.
    @Override PropertyValuesHolder[] values(View view) {
      return new PropertyValuesHolder[] {
          PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
          PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, distanceToBottom(view), 0f)
      };
    }
  },

  /** Sinks below the bottom of its parent while fading out. */
  SLIDE_OUT_DOWN {
    @Override PropertyValuesHolder[] values(View view) {
      return new PropertyValuesHolder[] {
          PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
          PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, distanceToBottom(view))
      };
    }
  },

  /** Shakes sideways, as for a rejected input. */
  SHAKE {
    // Offsets are in pixels and end at 0, so the view comes back to where it started.
    @Override PropertyValuesHolder[] values(View view) {
      return new PropertyValuesHolder[] {
          PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
      };
    }
  };

  /** Duration in milliseconds when the builder is given none. */
  public static final int DEFAULT_DURATION = 300;

  /** The animated properties, with their start and end values for this view. */
  abstract PropertyValuesHolder[] values(View view);

  public Builder builder() {
    return new Builder(this);
  }

  /** How far the view must move down to leave its parent's bottom edge. */
  static float distanceToBottom(View view) {
    ViewParent parent = view.getParent();
    if (parent instanceof View) {
      // For a view whose top is at 100 in a parent 600 high, this gives 500, which moves its top
      // onto the parent's bottom edge.
      return ((View) parent).getHeight() - view.getTop();
    }
    // With no parent view, the view's own height is used as the distance.
    return view.getHeight();
  }

  /** Sets the duration and the direction of an animation. */
  public static final class Builder {

    private final ViewAnimation animation;
    /**
     * A builder used without duration() plays for DEFAULT_DURATION, 300 ms.
     */
    private int duration = DEFAULT_DURATION;

    Builder(ViewAnimation animation) {
      this.animation = animation;
    }

    /**
     * Returns the builder so that calls can chain.
     */
    public Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    /** Plays the animation as an entrance: the view is made visible first. */
    public Player enter() {
      return new Player(animation, duration, true);
    }

    /** Plays the animation as an exit: the view is hidden when it ends. */
    public Player exit() {
      return new Player(animation, duration, false);
    }
  }

  /** A configured animation, ready to play on a view. */
  public static final class Player {

    private final ViewAnimation animation;
    private final int duration;
    private final boolean enter;

    Player(ViewAnimation animation, int duration, boolean enter) {
      this.animation = animation;
      this.duration = duration;
      this.enter = enter;
    }

    /**
     * Starts the animation on the view. A running animation of the same properties on that view is
     * cancelled, so an entrance that interrupts an exit keeps the view shown.
     */
    public void playOn(final View view) {
      // values(view) runs now, so slide distances match the layout at this moment.
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, animation.values(view));
      animator.setDuration(duration);
      // Auto-cancel ends any running animator of the same properties on this view. That fires the
      // cancel callback below, so an interrupted exit does not hide the view.
      animator.setAutoCancel(true);
      if (enter) {
        // Visible first, because an entrance may start from GONE after an earlier exit.
        view.setVisibility(View.VISIBLE);
      } else {
        animator.addListener(new AnimatorListenerAdapter() {

          // Each exit keeps its own flag; onAnimationEnd also runs after a cancel, and the flag
          // tells a finished exit from an interrupted one.
          private boolean canceled;

          @Override public void onAnimationCancel(Animator a) {
            canceled = true;
          }

          @Override public void onAnimationEnd(Animator a) {
            if (canceled) {
              return;
            }
            view.setVisibility(View.GONE);
            // Back to rest, so the view shows normally when made visible again without animation.
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
          }
        });
      }
      animator.start();
    }
  }
}
