/*
 * Uses one shared INSTANCE, also returned by get(). It loads a drawable by id from the given
 * resources and resolves the drawable's theme attributes against the passed context's theme.
 */
package pl.zenteno.pogoda;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables through the given resources with the context's theme.
 */
public final class DrawableManager {
    public static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager get() {
        return INSTANCE;
    }

    public Drawable loadDrawable(Context context, Resources resources, int id) {
        return resources.getDrawable(id, context.getTheme());
    }
}
