/*
 * Wraps Google Analytics so the app can send screen views and events to one or both of two
 * trackers, chosen by integer constant. initialise must run first with an application context: it
 * stores that context and creates the trackers, skipping the second one when its id is "NULL".
 * Trackers are cached in a static map keyed by constant. TRACKER_ALL sends a hit to every cached
 * tracker, so it reaches nothing before initialise. Category, action, label and screen strings are
 * lower-cased before sending, and the nested classes hold the string constants callers pass in.
 */
package nl.dortadex.manager.ga;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import nl.dortadex.database.model.Match;

public class TrackingManager {

    private static final String TAG = TrackingManager.class.getSimpleName();

    /**
     * Set by initialise; getTracker and getMatchLabel both use it, so calling them earlier passes
     * a null context onward.
     */
    private static Context mAppContext;
    /**
     * Cache of created trackers keyed by the TRACKER_ constants; only TRACKER_CAPITALS and
     * TRACKER_CUSTOMER can ever get entries.
     */
    private static HashMap<Integer, Tracker> mTrackers = new HashMap<Integer, Tracker>();

    // SETTINGS
    public static final boolean DEBUG_MODE = false;

    // PRIMARY TRACKER ID'S
    public static final String UA_CAPITALS = "UA-00000000-1";
    public static final String UA_CUSTOMER = "UA-00000000-2";

    // TRACKER INTS, USED AS CONSTANTS
    public static final int TRACKER_CAPITALS = 1;
    public static final int TRACKER_CUSTOMER = 2;
    /**
     * Not a real tracker: sendView and sendEvent read it as "every tracker in the cache", and
     * getTracker creates nothing for it.
     */
    public static final int TRACKER_ALL = 3;

    public static void initialise(Context appContext) {
        // Store reference to context
        mAppContext = appContext;
        // Pre-initialisate main trackers
        getTracker(TRACKER_CAPITALS);
        // If the customer id is the literal "NULL", that tracker is never cached and so never
        // receives TRACKER_ALL hits.
        if (!UA_CUSTOMER.equals("NULL")) {
            getTracker(TRACKER_CUSTOMER);
        }
    }

    public static Tracker getTracker(int trackerInt) {
        // Creates and caches a tracker on first request. Unknown constants, including TRACKER_ALL,
        // create nothing: the exception is caught at once just to print a stack trace, and the
        // lookup below returns null.
        if (!mTrackers.containsKey(trackerInt)) {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(mAppContext);
            Tracker tracker = null;
            switch (trackerInt) {
                case TRACKER_CAPITALS:
                    tracker = googleAnalytics.newTracker(UA_CAPITALS);
                    break;
                case TRACKER_CUSTOMER:
                    tracker = googleAnalytics.newTracker(UA_CUSTOMER);
                    break;
            }
            if (tracker != null) {
                mTrackers.put(trackerInt, tracker);
            } else {
                try {
                    throw new Exception("TRACKER ID: " + trackerInt + " IS NOT EXISTENT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mTrackers.get(trackerInt);
    }

    /**
     * Maps a constant to a display name, and gives a fallback message for any other value.
     */
    public static String getTrackerName(int trackerInt) {
        String name = "";
        switch (trackerInt) {
            case TRACKER_CAPITALS:
                name = "Agency Tracker";
                break;
            case TRACKER_CUSTOMER:
                name = "Customer Tracker";
                break;
            case TRACKER_ALL:
                name = "All Trackers";
                break;
            default:
                name = "Unknown tracker, has it been declared in TrackingManager.getTrackerName()?";
                break;
        }
        return name;
    }

    public static void sendView(int trackerInt, String sScreenName) {
        if (trackerInt == TRACKER_ALL) {
            // Sends only to trackers already created, in the map's iteration order.
            for (Tracker t : mTrackers.values()) {
                sendView(t, sScreenName);
            }
        } else {
            Tracker t = getTracker(trackerInt);
            sendView(t, sScreenName);
        }
    }

    public static void sendView(Tracker t, String sScreenName) {
        if (t != null) {
            // Screen names are lower-cased, e.g. "Game Rounds" is sent as "game rounds";
            // sScreenName must be non-null.
            t.setScreenName(sScreenName.toLowerCase());
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    public static void sendEvent(int trackerInt, String category, String action) {
        // The short form sends an empty label and a value of 0.
        sendEvent(trackerInt, category, action, "", 0L);
    }

    public static void sendEvent(int trackerInt, String category, String action, HashMap<String, String> events) {
        String label = "";
        int i = 0;
        // Joins the map into "key:value" pairs separated by ", ", with no separator after the last
        // pair. For example, a=1 and b=2 give "a:1, b:2", in whatever order the HashMap iterates.
        // An empty map gives an empty label.
        for (String key : events.keySet()) {
            i++;
            String separator = i == events.size() ? "" : ", ";
            label = label + key + ":" + events.get(key) + separator;
        }

        sendEvent(trackerInt, category, action, label);
    }

    public static void sendEvent(int trackerInt, String category, String action, String label) {
        sendEvent(trackerInt, category, action, label, 0L);
    }

    public static void sendEvent(int trackerInt, String category, String action, String label, Long value) {
        if (trackerInt == TRACKER_ALL) {
            for (Tracker t : mTrackers.values()) {
                sendEvent(t, category, action, label, value);
            }
        } else {
            Tracker t = getTracker(trackerInt);
            sendEvent(t, category, action, label, value);
        }
    }

    public static void sendEvent(Tracker t, String category, String action, String label, Long value) {
        // Null strings pass through unchanged; non-null ones are lower-cased even if the tracker
        // turns out to be null.
        category = category != null ? category.toLowerCase() : category;
        action = action != null ? action.toLowerCase() : action;
        label = label != null ? label.toLowerCase() : label;
        if (t != null) {

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category).setAction(action);
            // A null label or value is left off the hit instead of being set.
            if (label != null)
                builder.setLabel(label);
            if (value != null)
                builder.setValue(value);

            t.send(builder.build());

        }
    }

    public static void startTimer() {

    }

    public static void sendTimer(Tracker t, String category, String screenname, String time) {

        // Builds a timing hit with a value of 0, the screen name as variable and the time string
        // as label; t must be non-null because send is called on it directly.
        HitBuilders.TimingBuilder timingTracker = new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(0)
                .setVariable(screenname)
                .setLabel(time);

        t.send(timingTracker.build());
    }

    /**
     * Action strings for sendEvent, grouped by feature like the categories below.
     */
    public class Actions {
        // Geolocation
        public static final String START_SIGNUP = "start signup";
        public static final String OPEN_CLUB_PAGE = "open club page";

        // Authentication
        public static final String LOGIN_SUCCESS = "login success";
        public static final String LOGIN_ERROR = "login error";
        public static final String EXPIRED_SESSION = "expired session";
        public static final String LOGGED_OUT = "logged out";

        // Video
        public static final String START_LIVESTREAM = "start livestream";
        public static final String STOP_LIVE = "stop livestream";
        public static final String START_VOD = "start video on demand";

        // Navigation
        public static final String ACTIVATE_MENU_ITEM = "activate menu item";
        public static final String DEACTIVATE_MENU_ITEM = "deactivate menu item";
        public static final String MOVE_MENU_ITEM = "move menu item";

        // News
        public static final String OPEN_RELATED_NEWS = "open related news";
        public static final String SHARE_ARTICLE = "share article";
        public static final String SHARE_ARTICLE_SUCCESS = "share article success";
        public static final String DOWNLOAD_PHOTO = "download photo";

        // Chromecast
        public static final String CONNECT_CHROMECAST = "connect with chromecast";
        public static final String DISCONNECT_CHROMECAST = "disconnect chromecast";
        public static final String CAST_LIVE = "cast livestream";
        public static final String CAST_VOD = "cast vod";

        // Push
        public static final String PUSH_OFF = "push off";
        public static final String PUSH_ON = "push on";

        // Radio
        public static final String RADIO_ON = "radio on";
        public static final String RADIO_OFF = "radio off";

        // Favourite
        public static final String FAVOURITE_PLAYER = "favourite player";
        public static final String UNFAVOURITE_PLAYER = "unfavourite player";
    }

    public class Keys {

    }

    /**
     * Fragments that are joined with other text, e.g. MATCH is put in front of a match label to
     * form "match/Home - Away".
     */
    public class Values {
        // Navigation
        public static final String MATCH = "match/";

        // Push
        public static final String PUSH_VIDEO = "video";
        public static final String PUSH_NEWS = "news";
        public static final String PUSH_GOALS = "goals";
        public static final String PUSH_CARDS = "cards";
        public static final String PUSH_SUB = "sub";
        public static final String PUSH_BREAKING = "breaking";
        public static final String PUSH_MATCHES = "matches";
    }

    /**
     * Category strings for sendEvent; they are already lower case, which is the form sendEvent
     * sends.
     */
    public class Categories {
        // Geolocation
        public static final String PERSONALISATION = "personalisation";

        // Authentication
        public static final String AUTHENTICATION = "authentication";

        // Video
        public static final String VIDEO = "video";

        // Navigation
        public static final String NAVIGATION = "navigation";

        // News
        public static final String NEWS = "news";
        public static final String SOCIAL = "social";

        // Chromecast
        public static final String CHROMECAST = "chromecast";

        // Push
        public static final String PUSH = "push";

        // Radio
        public static final String RADIO = "radio";

        //Favourite
        public static final String FAVOURITES = "favourites";
    }

    /**
     * Uses the given match when there is one. Otherwise it looks the match up by id through the
     * stored context's content resolver. A match gives "Home - Away" from its club names; if no
     * match is given or found, the result is "{unknown} - {unknown}".
     */
    public static String getMatchLabel(long matchId, Match match) {
        if (match == null) {
            match = Match.getById(mAppContext.getContentResolver(), matchId, 1);
        }
        return match != null ?
                match.getClubNameHome() + " - " + match.getClubNameAway() :
                "{unknown} - {unknown}";
    }

    /**
     * Screen names for sendView. Entries with a leading or trailing slash are path pieces, such as
     * "matchday/" and "/events", rather than whole names.
     */
    public class Screens {
        // Navigation
        public static final String MENU = "menu";
        public static final String GAME_ROUNDS = "game rounds";
        public static final String CLUBINFO = "clubinfo";
        public static final String TEAM = "team";
        public static final String TEAM_WITH_PLAYERNAME = "team/";
        public static final String TEAM_PASSPORT = "/passport";
        public static final String TEAM_CAREER = "/career";
        public static final String TEAM_SEASON = "/season";
        public static final String TEAM_SOCIAL = "/social";
        public static final String FACEBOOK = "facebook";
        public static final String MATCHES = "matches";
        public static final String SOCIAL = "social";
        public static final String ACCOUNT = "account";
        public static final String STANDINGS = "standings";
        public static final String PHOTO_GALLERY = "photogallery";
        public static final String PHOTO_GALLERY_ARTICLE = "photogallery/";
        public static final String NEWS = "news";
        public static final String NEWS_ARTICLE = "news/";
        public static final String MATCHDAY = "matchday/";
        public static final String MATCHDAY_EVENTS = "/events";
        public static final String MATCHDAY_HISTORY = "/history";
        public static final String MATCHDAY_LINEUP = "/lineup";
        public static final String MATCHDAY_MOTM = "/manofthematch";
        public static final String MATCHDAY_MIN2MIN = "/min2min";
        public static final String MATCHDAY_SOCIAL = "/social";
        public static final String MATCHDAY_STATS = "/statistics";
        public static final String MATCHDAY_VIDEO = "/video";
        public static final String PUSHMESSAGES = "pushmessages";
        public static final String ABOUT = "about";
    }


}
