package nl.dortadex.service;

/**
 * Bus event asking the visible screen to reload; a forced one reloads hidden pages too.
 */
public class Refresh {

    private final boolean mForced;

    public Refresh(boolean forced) {
        mForced = forced;
    }

    public boolean isForced() {
        return mForced;
    }
}
