package nl.dortadex.model;

/**
 * Holder of the home page types, in menu and pager order.
 */
public class MenuItemSkeleton {

    public enum Type { MATCH_LIST, PLAY_ROUND }
}
