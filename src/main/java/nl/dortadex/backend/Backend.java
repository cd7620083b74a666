/*
 * Builds one Retrofit client on first request and hands that same client out through all four
 * getters. Its request interceptor asks AuthHelper for the header on every call, so a token saved
 * after the client was built is still sent.
 */
package nl.dortadex.backend;

import android.content.Context;

import nl.dortadex.R;
import nl.dortadex.helper.AuthHelper;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/** The one Retrofit client of the club's backend; sends the stored token with each call. */
public class Backend {
    private static Backend sInstance;
    private final Webservice mWebservice;

    private Backend(Context context) {
        mWebservice = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.endpoint))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Null means no stored token, and the request then goes out without an
                        // Authorization header.
                        String header = AuthHelper.getAuthorizationHeader();
                        if (header != null) {
                            request.addHeader("Authorization", header);
                        }
                    }
                })
                .build()
                .create(Webservice.class);
    }

    /**
     * Synchronized so that two threads arriving together cannot build two clients.
     */
    public static synchronized Backend getInstance(Context context) {
        if (sInstance == null) {
            // The application context outlives any activity, so the singleton keeps no screen
            // alive.
            sInstance = new Backend(context.getApplicationContext());
        }
        return sInstance;
    }

    public Webservice getWebservice() {
        return mWebservice;
    }

    public Webservice getAuthWebservice() {
        return mWebservice;
    }

    public Webservice getUserWebservice() {
        return mWebservice;
    }

    public Webservice getVideoWebservice() {
        return mWebservice;
    }
}
