package pl.zenteno.pogoda;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources on the same assets, metrics and configuration as the given ones. getDrawableDirect
 * loads without any getDrawable override of a subclass.
 */
public class WrappedResources extends Resources {

    public WrappedResources(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    public final Drawable getDrawableDirect(int id) throws NotFoundException {
        return super.getDrawable(id);
    }
}
