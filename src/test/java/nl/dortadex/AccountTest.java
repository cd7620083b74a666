/*
 * Drives the account screen under Robolectric by typing an e-mail and password into its fields and
 * clicking login. It then checks the error text, the login dialog, AuthHelper's login state and
 * which containers show. Expected texts come from TagHelper keys, so they follow the default
 * container rather than literals.
 */
package nl.dortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import nl.dortadex.activity.AccountActivity;
import nl.dortadex.helper.AuthHelper;
import nl.dortadex.helper.TagHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestCase {

    @Test
    public void invalidFormShowsPasswordErrorAndSendsNothing() throws Exception {
        // Each form is expected to be rejected on the device: the password error shows and no
        // dialog was ever opened, so no request went out.
        for (String[] form : new String[][] {{"fan@example", "groen-wit"}, {"fan@example.com", " 123456 "}}) {
            AccountActivity activity = login(start(), form[0], form[1]);
            assertEquals(TagHelper.getString("account_subscription_error_password"), shownError(activity));
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void refusedLoginShowsTheTextOfItsErrorCode() throws Exception {
        AccountActivity activity = start();
        // One activity logs in three times with a wrong password. The first two refusals are
        // expected to show the password-combination text and the third the too-many-attempts text,
        // each AuthError code mapping to its own key.
        for (String code : new String[] {"password", "password", "attempts"}) {
            login(activity, "nobody@example.com", "geen-idee");
            awaitResponse();
            assertEquals(TagHelper.getString("account_subscription_error_" + code), shownError(activity));
            assertFalse(AuthHelper.isLoggedIn());
        }
    }

    @Test
    public void loginShowsTheAccountAndLogoutTheFormAgain() throws Exception {
        AccountActivity activity = start();
        login(activity, "fan@example.com", "groen-wit");
        awaitResponse();
        assertTrue(AuthHelper.isLoggedIn());
        // The account container replaces the form, and name and e-mail are those of the profile of
        // this login.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_account_container_account).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_account_container_form).getVisibility());
        assertEquals("Anna de Vries", text(activity, R.id.activity_account_account_name));
        assertEquals("fan@example.com", text(activity, R.id.activity_account_account_email));
        assertEquals(TagHelper.getString("account_subscription_live"), text(activity, R.id.activity_account_account_subscription));
        assertEquals("3.0.5", text(activity, R.id.activity_account_account_version));

        // Logout takes effect at once with no response awaited, and the logout button hides along
        // with the account.
        activity.findViewById(R.id.activity_account_logout).performClick();
        assertFalse(AuthHelper.isLoggedIn());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_account_container_account).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_account_container_form).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_account_logout).getVisibility());
    }

    private static AccountActivity start() {
        // setup takes the activity through creation to resumed, so its views and click handlers
        // are ready.
        return Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    private static AccountActivity login(AccountActivity activity, String email, String password) {
        ((TextView) activity.findViewById(R.id.activity_account_email)).setText(email);
        ((TextView) activity.findViewById(R.id.activity_account_password)).setText(password);
        // The click sends only a form that passes its checks, so callers await a response only
        // after forms expected to be sent.
        activity.findViewById(R.id.activity_account_login).performClick();
        return activity;
    }

    /** The login dialog is shown while the request runs; its callbacks hide it. */
    private static void awaitResponse() throws Exception {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        idleUntil(() -> !dialog.isShowing());
    }

    private static String shownError(Activity activity) {
        View error = activity.findViewById(R.id.activity_account_error);
        // Returns null while the error view is hidden, so a test can tell "no error" from an empty
        // one.
        return error.getVisibility() == View.VISIBLE ? text(activity, R.id.activity_account_error) : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
