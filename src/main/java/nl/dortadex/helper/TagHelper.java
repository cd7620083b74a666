package nl.dortadex.helper;

import nl.dortadex.App;
import nl.dortadex.R;

/**
 * Texts by key from the tag manager's container, whose defaults ship with the app (res/raw/gtm_default).
 */
public class TagHelper {

    public static String getString(String key) {
        return App.getTagManager().loadContainerDefaultOnly(R.raw.gtm_default).getString(key);
    }
}
