package pl.zenteno.pogoda;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Sends drawable loads through DrawableManager while the context is still reachable.
 */
public class ContextDrawableResources extends WrappedResources {
  public static boolean enabled;
  
  /**
   * Check if context aware resources are enabled.
   * @return {@code true} when enabled
   */
  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * The reference is weak so that this wrapper does not keep the context alive.
   */
  public final WeakReference<Context> contextRef;

  public ContextDrawableResources(Context context, Resources resources) {
    super(resources);

    contextRef = new WeakReference<>(context);
  }

  /**
   * Vector drawables are never loaded in compat mode.
   *
   * @return always {@code false}
   */
  public static boolean isCompatMode() {
    return false;
  }

  @Override
  public Drawable getDrawable(int id) throws Resources.NotFoundException {
    Context context = contextRef.get();

    if (context != null) {
      return DrawableManager.get().loadDrawable(context, this, id);
    } else {
      // Once the context has been collected, drawables are loaded without it.
      return getDrawableDirect(id);
    }
  }
}
