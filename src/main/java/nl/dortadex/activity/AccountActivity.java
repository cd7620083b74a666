/*
 * Shows either a login form or the signed-in account, and logs in with the entered credentials. A
 * valid form runs attemptLogin, which shows a progress dialog and asks the backend for a token,
 * with this activity as the callback. On success the token is stored and a second request fetches
 * the profile. A fetched profile is stored and switches the screen to account view. On either
 * failure the stored login is cleared and the dialog hidden. setError is the one place messages
 * are shown, and every visible error also sends a tracking event.
 */
package nl.dortadex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import hugo.weaving.DebugLog;

import nl.dortadex.R;
import nl.dortadex.backend.Backend;
import nl.dortadex.helper.AuthHelper;
import nl.dortadex.helper.TagHelper;
import nl.dortadex.manager.ga.TrackingManager;
import nl.dortadex.model.auth.AuthError;
import nl.dortadex.model.auth.Me;
import nl.dortadex.model.auth.Token;
import nl.dortadex.model.auth.TokenBody;
import nl.dortadex.util.ImageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own Callback<Token>, so the token request's result arrives in success and
 * failure below.
 */
public class AccountActivity extends BaseActivity implements Callback<Token> {

    private final static String LOG_TAG = "AccountActivity";

    @InjectView(R.id.activity_account_scroll) ScrollView mScrollView;
    @InjectView(R.id.activity_account_error) TextView mErrorView;
    @InjectView(R.id.activity_account_container_form) View mFormContainer;
    @InjectView(R.id.activity_account_email) EditText mFormEmail;
    @InjectView(R.id.activity_account_password) EditText mFormPassword;
    @InjectView(R.id.activity_account_container_account) View mAccountContainer;
    @InjectView(R.id.activity_account_account_name) TextView mAccountName;
    @InjectView(R.id.activity_account_account_email) TextView mAccountEmail;
    @InjectView(R.id.activity_account_account_subscription) TextView mAccountSubscription;
    @InjectView(R.id.activity_account_account_version) TextView mAccountVersion;
    @InjectView(R.id.activity_account_logout) Button mAccountLogout;

    /**
     * Created on the first showLoading(true) and reused after that.
     */
    private ProgressDialog mProgressDialog;


    public static void start(Activity a){
        Intent intent = new Intent(a, AccountActivity.class);
        a.startActivity(intent);
    }

    /***
     * Activity methods
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_account);

        // If logged in, show the stored account information.
        if(AuthHelper.isLoggedIn()){
            Me me = AuthHelper.getMe();
            // A logged-in state can still have no stored profile; the screen then keeps its layout
            // defaults.
            if(me != null) {
                setAccountInformation(me);
            }
        } else {
            Log.w(LOG_TAG, "token is not yet available.");
        }

        // Various optional methods
        setSupportActionBar(getToolbar());
        // The toolbar can be missing from the layout, and then there is no support action bar to
        // set up.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Login");
            getSupportActionBar().setHomeAsUpIndicator(ImageUtils.getTintedDrawable(this, R.drawable.btn_back, R.color.text_toolbar));
        }

        // Track
        track();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Events
     */
    @OnClick(R.id.activity_account_login)
    public void onLoginClicked(){
        // Invalid input has already set an error message in isFormValid, so nothing more happens
        // here.
        if(isFormValid()){
            attemptLogin();
        }
    }



    // Intentionally does nothing
    @OnClick(R.id.activity_account_forgot_password)
    public void onForgotPassClicked(){

    }

    @OnClick(R.id.activity_account_signup)
    public void onRegisterClicked(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appstudio.example"));
        startActivity(browserIntent);
    }


    @OnClick(R.id.activity_account_logout)
    public void onLogoutClicked(){
        AuthHelper.logout(true);
        // Passing null switches the screen back to the login form.
        setAccountInformation(null);
    }


    /**
     * Internal methods
     */
    private boolean isFormValid(){
        // The email is checked first, and the password only once the email passes, so at most one
        // field is marked selected.
        boolean result = false;

        String email = mFormEmail.getText().toString().trim();
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            setError(TagHelper.getString("account_subscription_error_password"));
            mFormEmail.setSelected(true);
        } else {
            setError(null);
            mFormEmail.setSelected(false);

            String password = mFormPassword.getText().toString().trim();
            // The trimmed password must have at least seven characters: "secret" (6) is rejected
            // and "secret1" (7) passes.
            if(password.length() <= 6) {
                setError(TagHelper.getString("account_subscription_error_password"));
                mFormPassword.setSelected(true);
            } else {
                setError(null);
                mFormPassword.setSelected(false);
                result = true;
            }
        }

        return result;
    }

    private void attemptLogin(){
        String email = mFormEmail.getText().toString().trim();
        String password = mFormPassword.getText().toString().trim();

        showLoading(true);
        // The request runs asynchronously; success or failure on this activity hides the dialog
        // again.
        Backend.getInstance(this)
                .getAuthWebservice()
                .getToken(new TokenBody(email, password), this);
    }


    private void setError(String error){
        // Null and empty both hide the view, so setError(null) clears the message without sending
        // a tracking event.
        if(TextUtils.isEmpty(error)) {
            mErrorView.setVisibility(View.GONE);
        } else {
            // Every shown error, validation errors included, counts as a login error in tracking.
            TrackingManager.sendEvent(TrackingManager.TRACKER_ALL, TrackingManager.Categories.AUTHENTICATION, TrackingManager.Actions.LOGIN_ERROR);
            // Scrolls to the top, where the error view sits, so the message is in sight.
            mScrollView.smoothScrollTo(0, 0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setText(error);
        }
    }


    private void setAccountInformation(Me me){

        // A null profile means logged out: form visible, account details and logout button hidden.
        if(me == null) {
            mAccountContainer.setVisibility(View.GONE);
            mFormContainer.setVisibility(View.VISIBLE);
            mAccountLogout.setVisibility(View.GONE);
        } else {
            mAccountContainer.setVisibility(View.VISIBLE);
            mFormContainer.setVisibility(View.GONE);
            mAccountLogout.setVisibility(View.VISIBLE);
            mAccountName.setText(me.getFirstName() + " " + me.getLastName());
            mAccountEmail.setText(me.getEmail());
            mAccountSubscription.setText(me.hasRights() ? TagHelper.getString("account_subscription_live") : TagHelper.getString("account_subscription_none"));
            mAccountVersion.setText(getAppVersion());
        }
        mScrollView.smoothScrollTo(0, 0);
    }


    private String getAppVersion(){
        // This fallback is returned when the package lookup throws.
        String versionName = "0.1a";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {}

        return versionName;
    }



    /**
     * Callback methods
     */
    @Override
    @DebugLog
    public void success(Token token, Response response) {
        setError(null);
        AuthHelper.setToken(token);
        // The token is stored before this call, which the profile request may need.
        Backend.getInstance(this)
                .getUserWebservice()
                .getMe(new Callback<Me>() {
                    @Override
                    public void success(Me me, Response response) {
                        AuthHelper.setMe(me, true);
                        setAccountInformation(me);
                        showLoading(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Without a profile the stored token is cleared too, so a half-finished
                        // login is not kept and the form stays visible.
                        AuthHelper.logout();
                        showLoading(false);
                    }
                });


    }

    @Override
    @DebugLog
    public void failure(RetrofitError error) {
        // The dialog is hidden and any stored login cleared before the error is worked out.
        showLoading(false);
        AuthHelper.logout();
        if(error != null) {
            try {
                // Any exception from parsing the body or switching on its error, as with no body
                // or a null error, lands in the catch and shows the generic message.
                AuthError authError = (AuthError) error.getBodyAs(AuthError.class);
                switch (authError.error) {
                    case LoginPasswordCombinationIncorrect:
                        setError(TagHelper.getString("account_subscription_error_password"));
                        break;
                    case LoginPasswordTooManyAttempts:
                        setError(TagHelper.getString("account_subscription_error_attempts"));
                        break;
                    default:
                        setError(TagHelper.getString("account_subscription_error_other"));
                }
            } catch(Exception ex) {
                setError(TagHelper.getString("account_subscription_error_other"));
            }
        } else {
            setError(TagHelper.getString("account_subscription_error_other"));
        }
    }


    public void showLoading(boolean show) {
        if (show) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Logging in...");

            }
            mProgressDialog.show();
        } else {
            // The hide branch needs the dialog to exist, so showLoading(true) must have run first.
            mProgressDialog.dismiss();
        }
    }

    public void track(){
        TrackingManager.sendView(TrackingManager.TRACKER_ALL, TrackingManager.Screens.ACCOUNT);
    }
}
