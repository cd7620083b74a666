package nl.dortadex.adapter.recycler;

import android.content.Context;

/**
 * Match rows of the play round, with a lookup of a club's match.
 */
public class PlayRoundRecyclerAdapter extends MatchListRecyclerAdapter {

    public PlayRoundRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * The first row where the club plays home or away, 0 when none.
     */
    public int getPositionForTeam(int clubId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).homeClubId == clubId || getItem(i).awayClubId == clubId) {
                return i;
            }
        }
        return 0;
    }
}
