/*
 * Static shortcuts that ask UserManager, through the application context, for the login state and
 * user id.
 */
package com.quarenex.perfectdoc.broadcast;

import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.user.manager.UserManager;

/**
 * Package: com.quarenex.perfectdoc.broadcast
 */
public class UserHelper {

    public static boolean isLoggedIn() {
        return UserManager.getInstance(PDApplication.appContext).isLoggedIn();
    }

    public static String getUid() {
        // Appending "" turns whatever getUid returns into a String for URL parameters.
        return UserManager.getInstance(PDApplication.appContext).getUid() + "";
    }
}
