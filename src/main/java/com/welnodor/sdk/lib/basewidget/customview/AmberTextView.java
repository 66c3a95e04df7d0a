/*
 * Text view that picks its typeface from the AmberTextFontStyle attribute. The attribute-taking
 * constructors call init, which reads the styled attributes, maps a known font name to a font
 * loaded through TypefaceCache, applies it, then recycles the array. The one-argument constructor
 * skips all of this and keeps the default typeface.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvelix.weather.R;
import unnamed.TypefaceCache;

public class AmberTextView extends AppCompatTextView {

    /**
     * Set by init before applyFontStyle runs, because applyFontStyle passes it to
     * TypefaceCache.getInstance.
     */
    private Context context;

    public AmberTextView(Context context) {
        super(context);
    }

    public AmberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AmberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The array is recycled right after use because TypedArray instances are pooled and must
        // be given back.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AmberTextFontStyle);
        applyFontStyle(array);
        array.recycle();
    }

    private void applyFontStyle(TypedArray array) {
        String font;
        Typeface typeface;
        if (array != null) {
            // Each pass reads index 0 of the array; a null or empty value returns at once and
            // keeps the current typeface.
            for (int i = 0; i < array.length(); ++i) {
                font = array.getString(0);
                if (TextUtils.isEmpty(font)) {
                    return;
                }
                TypefaceCache cache = TypefaceCache.getInstance(context);
                // A name outside these eight cases matches nothing and changes no typeface, and a
                // null from the cache also leaves the typeface as it was; for example,
                // "OswaldLight" loads Oswald-Light.ttf.
                switch (font) {
                    case "RobotoLight":
                        if ((typeface = cache.getTypeface("roboto light.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "OswaldLight":
                        if ((typeface = cache.getTypeface("Oswald-Light.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "OswaldDei_bold":
                        if ((typeface = cache.getTypeface("Oswald-DemiBold.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "RobotoRegular":
                        if ((typeface = cache.getTypeface("Roboto Regular.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "OswaldRegular":
                        if ((typeface = cache.getTypeface("Oswald-Regular.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "OswaldMedium":
                        if ((typeface = cache.getTypeface("Oswald-Medium.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "RobotoCondensed":
                        // Unlike the other cases, this one passes the cache a family name with no
                        // .ttf suffix.
                        if ((typeface = cache.getTypeface("sans-serif-condensed")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                    case "RobotoBoldCondensed":
                        if ((typeface = cache.getTypeface("roboto_bold_condensed.ttf")) != null) {
                            setTypeface(typeface);
                        }
                        break;
                }

            }
        }
    }

}
