package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which can't be had here: it starts no kit and reports nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
