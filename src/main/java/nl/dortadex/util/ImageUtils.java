/*
 * Resolves a color resource once and applies it as a tint through DrawableCompat. The target is
 * either a single drawable resource or every toolbar menu item that has an icon. Both paths share
 * tint, which mutates and wraps the drawable before tinting it.
 */
package nl.dortadex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

/**
 * Tinting of drawables and toolbar menu icons.
 */
public class ImageUtils {

    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        return tint(ContextCompat.getDrawable(context, drawableRes), ContextCompat.getColor(context, colorRes));
    }

    public static void tintMenuIcons(Toolbar toolbar, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(toolbar.getContext(), colorRes);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                menu.getItem(i).setIcon(tint(icon, color));
            }
        }
    }

    private static Drawable tint(Drawable drawable, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource. The wrapped result is what carries the tint, so it
        // replaces the original.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
