/*
 * Adapts Animatable2 callbacks to two overridable hooks. Subclasses override onAnimationStart or
 * onAnimationEnd, and getCallback hands out one AnimationCallback that forwards to them.
 */
package pl.zenteno.pogoda;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public abstract class AnimationCallbackHolder {
    public Animatable2.AnimationCallback callback;

    public Animatable2.AnimationCallback getCallback() {
        // The callback is built on first request and then reused, so the same instance can later
        // be passed to unregisterAnimationCallback.
        if (this.callback == null) {
            this.callback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    AnimationCallbackHolder.this.onAnimationEnd(drawable);
                }

                @Override
                public void onAnimationStart(Drawable drawable) {
                    AnimationCallbackHolder.this.onAnimationStart(drawable);
                }
            };
        }
        return this.callback;
    }

    public void onAnimationStart(Drawable drawable) {
    }

    public void onAnimationEnd(Drawable drawable) {
    }
}
