/*
 * Loads a drawable resource, tints its own copy with one solid color and sets it on a view that
 * must be an ImageView, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ImageViewTinter {

    public static void tintImageView(
            @DrawableRes int drawableRes,
            View view,
            int tintColor
    ) {
        Drawable originalDrawable = ContextCompat
                .getDrawable(view.getContext(), drawableRes);
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // users of the same resource.
        Drawable wrappedDrawable = DrawableCompat
                .wrap(originalDrawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable,
                ColorStateList.valueOf(tintColor));
        ((ImageView) view).setImageDrawable(wrappedDrawable);
    }

}
