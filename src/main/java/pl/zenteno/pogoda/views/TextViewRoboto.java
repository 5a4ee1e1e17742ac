package pl.zenteno.pogoda.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pl.zenteno.pogoda.FontHelper;
import pl.zenteno.pogoda.R;

/**
 * Text view whose typeface FontHelper applies from a style int.
 */
public class TextViewRoboto extends AppCompatTextView {
    public TextViewRoboto(Context context) {
        super(context);
        FontHelper.applyFont(context, this, Typeface.NORMAL);
    }

    /**
     * Takes the style from the XML attributes, or Typeface.NORMAL when the attribute is absent.
     */
    public TextViewRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoFont(context, attrs);

    }

    public TextViewRoboto(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        applyRobotoFont(context, attrs);
    }

    public final void applyRobotoFont(Context context, AttributeSet attrs){
        TypedArray myTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewRoboto, 0, 0);
        // Index 0 is the first attribute declared in R.styleable.TextViewRoboto. It defaults to
        // Typeface.NORMAL when the view does not set it.
        int typeId = myTypedArray.getInt(0, Typeface.NORMAL);
        myTypedArray.recycle();
        FontHelper.applyFont(context, this, typeId);
    }
}
