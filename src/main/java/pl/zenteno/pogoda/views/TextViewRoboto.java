/*
 * A text view that sets its typeface through FontHelper as soon as it is built. Created from code,
 * it always uses Typeface.NORMAL; inflated with attributes, it takes the style from the custom
 * textStyleRoboto attribute.
 */
package pl.zenteno.pogoda.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pl.zenteno.pogoda.FontHelper;
import pl.zenteno.pogoda.R;

public class TextViewRoboto extends AppCompatTextView {
    public TextViewRoboto(Context context) {
        super(context);
        FontHelper.applyFont(context, this, Typeface.NORMAL);
    }

    public TextViewRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoFont(context, attrs);

    }

    public TextViewRoboto(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        applyRobotoFont(context, attrs);
    }

    /**
     * Both attribute-taking constructors call this after super, so the view already exists when
     * the font is applied.
     */
    public final void applyRobotoFont(Context context, AttributeSet attrs){
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewRoboto, 0, 0);
        // The style defaults to Typeface.NORMAL when the view does not set it.
        int typeId = attributes.getInt(R.styleable.TextViewRoboto_textStyleRoboto, Typeface.NORMAL);
        // The TypedArray is recycled once the value has been read and must not be used afterwards.
        attributes.recycle();
        FontHelper.applyFont(context, this, typeId);
    }
}
