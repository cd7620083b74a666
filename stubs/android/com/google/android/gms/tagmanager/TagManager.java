package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * Stand-in for Google Tag Manager, which can't be had here: a container holds the values of the
 * defaults that ship with the app (a JSON object in res/raw); nothing is fetched.
 */
public class TagManager {

    private final Resources mResources;

    private TagManager(Context context) {
        mResources = context.getResources();
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    public void setVerboseLoggingEnabled(boolean enable) {
    }

    public Container loadContainerDefaultOnly(int defaultContainerResourceId) {
        Scanner scanner = new Scanner(mResources.openRawResource(defaultContainerResourceId), "UTF-8").useDelimiter("\\A");
        try {
            return new Container(new JSONObject(scanner.next()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            scanner.close();
        }
    }

    public static class Container {
        private final JSONObject mValues;

        Container(JSONObject values) {
            mValues = values;
        }

        /** The value for the key, "" when the container has none. */
        public String getString(String key) {
            return mValues.optString(key);
        }
    }
}
