package nl.dortadex.adapter.recycler;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

import nl.dortadex.C;
import nl.dortadex.database.model.Match;

/**
 * Match rows: "home - away" and the kick-off.
 */
public class MatchListRecyclerAdapter extends BaseRecyclerAdapter<Match> {

    /** A match is over this long after kick-off. */
    private static final long MATCH_DURATION_MS = 2 * 60 * 60 * 1000L;

    public MatchListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Match match, TextView text1, TextView text2) {
        text1.setText(match.getClubNameHome() + " - " + match.getClubNameAway());
        text2.setText(C.SDF_NEWS.format(new Date(match.getStartingTime())));
    }

    /**
     * The match nearest to now that is not yet over, else the latest one; null when empty.
     */
    public Integer getMostRelevantPosition() {
        long now = System.currentTimeMillis();
        Integer nearest = null;
        Integer latest = null;
        for (int i = 0; i < getItemCount(); i++) {
            long start = getItem(i).getStartingTime();
            if (start + MATCH_DURATION_MS > now && (nearest == null
                    || Math.abs(start - now) < Math.abs(getItem(nearest).getStartingTime() - now))) {
                nearest = i;
            }
            if (latest == null || start > getItem(latest).getStartingTime()) {
                latest = i;
            }
        }
        return nearest != null ? nearest : latest;
    }
}
