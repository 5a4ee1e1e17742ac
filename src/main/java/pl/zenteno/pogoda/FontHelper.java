/*
 * Picks an asset font file by the style flag and sets it on the view. Only an exact BOLD or ITALIC
 * matches, so the combined BOLD_ITALIC value falls to the regular file.
 */
package pl.zenteno.pogoda;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets a Roboto typeface from assets/fonts by style: Typeface.BOLD, Typeface.ITALIC, anything
 * else regular.
 */
public class FontHelper {

    public static void applyFont(Context context, TextView view, int style) {
        String file;
        switch (style) {
            case Typeface.BOLD:
                file = "fonts/Roboto-Bold.ttf";
                break;
            case Typeface.ITALIC:
                file = "fonts/Roboto-Italic.ttf";
                break;
            default:
                file = "fonts/Roboto-Regular.ttf";
        }
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), file));
    }
}
