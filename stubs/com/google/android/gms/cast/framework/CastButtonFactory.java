// Stand-in for the Cast SDK's CastButtonFactory (Cast SDK not used: it needs Google Play services at run time): the menu's
// cast item is shown only while a stand-in device is connected, as a cast button hides when no device is found.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        if (menu == null) throw new IllegalArgumentException("menu is null");
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        item.setVisible(CastContext.getSharedInstance().getCastState() == CastState.CONNECTED);
        return item;
    }
}
