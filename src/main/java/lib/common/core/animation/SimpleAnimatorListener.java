package lib.common.core.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener with empty callbacks; override only the ones needed.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
