/*
 * Keeps login state in preferences under three keys. The token object is stored under
 * "access_token", its refresh token as a string under "refresh_token", and the user profile under
 * "me". A user counts as logged in only when both the token and the profile are stored. Logout
 * clears all three keys. Login and logout send an analytics event only when invokedByUser is true.
 */
package nl.dortadex.helper;

import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.model.auth.Me;
import nl.dortadex.model.auth.Token;
import nl.thecapitals.util.PrefUtils;

public class AuthHelper {
    public static String getAuthorizationHeader() {
        Token token = getToken();
        // Joins the token type and access token with a space, e.g. type "Bearer" gives "Bearer "
        // followed by the token; returns null when no token is stored.
        return token != null ? token.token_type + " " + token.access_token : null;
    }

    public static String getAccessToken() {
        return hasToken() ? getToken().access_token : null;
    }

    public static String getRefreshToken() {
        return PrefUtils.getStringPref("refresh_token", null);
    }

    public static Token getToken() {
        return PrefUtils.getObjectPref("access_token", Token.class);
    }

    public static void setMe(Me me) {
        setMe(me, false);
    }

    public static void setMe(Me me, boolean invokedByUser) {
        if (invokedByUser) {
            TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, TrackingManager.Categories.AUTHENTICATION, TrackingManager.Actions.LOGIN_SUCCESS);
        }
        PrefUtils.setObjectPref("me", me);
    }

    public static Me getMe() {
        return PrefUtils.getObjectPref("me", Me.class);
    }

    public static boolean hasMe() {
        return getMe() != null;
    }

    public static void setToken(Token token) {
        PrefUtils.setObjectPref("access_token", token);
        // The refresh token is also copied to its own string pref, so it stays after clearToken;
        // token must be non-null here.
        setRefreshToken(token.refresh_token);
    }

    public static void setRefreshToken(String refreshToken) {
        PrefUtils.setStringPref("refresh_token", refreshToken);
    }

    public static boolean hasToken() {
        return getToken() != null;
    }

    public static void clearToken() {
        // Removes only the token object; the refresh token stays until clearRefresh runs.
        PrefUtils.setObjectPref("access_token", null);
    }

    public static void clearMe() {
        PrefUtils.setObjectPref("me", null);
    }

    public static void clearRefresh() {
        PrefUtils.setStringPref("refresh_token", null);
    }

    public static void logout() {
        logout(false);
    }

    public static void logout(boolean invokedByUser) {
        if (invokedByUser) {
            TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, TrackingManager.Categories.AUTHENTICATION, TrackingManager.Actions.LOGGED_OUT);
        }
        clearToken();
        clearMe();
        clearRefresh();
    }

    public static boolean isLoggedIn() {
        return hasToken() && hasMe();
    }
}
