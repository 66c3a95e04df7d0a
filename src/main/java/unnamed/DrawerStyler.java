/*
 * Gives the drawer a translucent black scrim and a transparent status bar area.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Styles the main screen's drawer.
 */
public class DrawerStyler {
    public static void style(Activity activity, DrawerLayout drawerLayout) {
        // ARGB colour: black with alpha 0x99 out of 0xFF.
        drawerLayout.setScrimColor(0x99000000);
        drawerLayout.setStatusBarBackgroundColor(Color.TRANSPARENT);
    }
}
