package nl.dortadex;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide constants.
 */
public class C {

    /** Article date, e.g. "17 december 2026 14:05". */
    public static final SimpleDateFormat SDF_NEWS = new SimpleDateFormat("d MMMM yyyy HH:mm", new Locale("nl", "NL"));
}
