package nl.dortadex.util;

import android.widget.Toast;

import nl.dortadex.App;

/**
 * Short messages to the user on the active screen.
 */
public class MessageUtils {

    public static void show(String message) {
        Toast.makeText(App.getActiveActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
