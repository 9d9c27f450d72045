/*
 * Static factories for the background shapes and state lists the screens use, plus image loading
 * from assets. createStrokeRect builds on createRoundRect, and createSelector joins two such
 * shapes into a pressed/normal background.
 */
package com.tellelix.sdk.pay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.tellelix.common.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Backgrounds drawn in code; radius and stroke widths are in dp.
 */
public final class DrawableUtil {

    /**
     * An image from the assets, or null when there is none by that name.
     */
    public static Drawable loadAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            Drawable drawable = Drawable.createFromStream(in, name);
            in.close();
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    public static GradientDrawable createRoundRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is scaled by the system display density, not the context's, so radius 15
        // becomes 30px at density 2.0.
        drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }

    public static GradientDrawable createStrokeRect(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = createRoundRect(color, radius);
        // The stroke width goes through DisplayUtils with the context, so a width of 1 draws one
        // dp.
        drawable.setStroke(DisplayUtils.dp2px(context, strokeWidth), strokeColor);
        return drawable;
    }

    public static StateListDrawable createSelector(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, and StateListDrawable uses the first entry that
        // matches. The pressed entry must therefore be added before this one, or it would never
        // show.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
