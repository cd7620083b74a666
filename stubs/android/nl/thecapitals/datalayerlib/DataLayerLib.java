package nl.thecapitals.datalayerlib;

/**
 * Stand-in for the agency's data-layer library, which can't be had here: it keeps the debug flag only.
 */
public class DataLayerLib {

    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
