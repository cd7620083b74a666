package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which can't be had here: it reports nothing.
 */
public class Crashlytics {
}
