package cn.com.obdenex.android.forpublic.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * One float ValueAnimator at a time: setValueAnimator makes a new one, the listener methods attach
 * to it, startAnimator runs it.
 */
public class AnimUtil {

    private ValueAnimator valueAnimator;

    public interface UpdateListener {
        /**
         * @param progress the current animated value, between the from and to values
         */
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animation);
    }

    /**
     * Replaces the current animator (if one is running it keeps running on its own).
     */
    public void setValueAnimator(float from, float to, long duration) {
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener updateListener) {
        valueAnimator.addUpdateListener(animation -> updateListener.progress((float) animation.getAnimatedValue()));
    }

    /**
     * The listener runs when the animation ends, also after cancelAnimator.
     */
    public void addEndListner(final EndListener endListener) {
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endListener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        valueAnimator.start();
    }

    public void cancelAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
