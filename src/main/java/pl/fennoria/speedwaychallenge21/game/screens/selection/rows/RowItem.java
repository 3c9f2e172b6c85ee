/*
 * Base type for rows in a session selection list: each row has a date, and its subclass supplies
 * its child sessions. buildRows turns a flat session list into rows, choosing the subclass by
 * session type. It uses equals to fold sessions into an existing row. The lookup methods then
 * search a row's children for a session holding a given team or rider.
 */
package pl.fennoria.speedwaychallenge21.game.screens.selection.rows;

import app.match.squad.FriendlyMatchRound;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.TeamMatchRound;
import app.match.squad.TournamentRound;
import renlenex.rider.gear.Racer;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public abstract class RowItem {
    private GameDate context;

    public RowItem(GameDate context) {
        this.context = context;
    }

    /**
     * Rows keep the order in which their first session appears. For example, two TeamMatchRounds
     * with the same LeagueRound instance and an equal date give only one TournamentRow.
     */
    public static ArrayList<RowItem> buildRows(ArrayList<Session> sessions) {
        ArrayList<RowItem> rows = new ArrayList<>();
        RowItem targetItem = null;
        for (Session session : sessions) {
            if (session instanceof TeamMatchRound) {
                TeamMatchRound teamMatchRound = (TeamMatchRound) session;
                targetItem = new TournamentRow(teamMatchRound.getEnvironment(), teamMatchRound.getLeagueRound());
            } else if (session instanceof FriendlyMatchRound) {
                FriendlyMatchRound friendlyMatchRound = (FriendlyMatchRound) session;
                targetItem = new FriendlyMatchRow(friendlyMatchRound.getEnvironment());
                // friendly rounds of the same date are grouped into one row
                if (rows.contains(targetItem)) {
                    targetItem = rows.get(rows.indexOf(targetItem));
                }
                ((FriendlyMatchRow) targetItem).addRound(friendlyMatchRound);
            } else if (session instanceof TournamentRound) {
                TournamentRound tournamentRound = (TournamentRound) session;
                targetItem = new RoundRow(tournamentRound.getEnvironment(), tournamentRound);
            } else {
                // Any other session type gets its own row unless a SingleRow for the same session
                // instance and an equal date already exists.
                targetItem = new SingleRow(session.getEnvironment(), session);
            }
            // contains uses the subclasses' equals, and each of them first checks RowItem.equals
            // on the date.
            if (!rows.contains(targetItem)) {
                rows.add(targetItem);
            }
        }
        return rows;
    }

    public boolean containsItem(Session session) {
        return getChildren().contains(session);
    }

    public GameDate getContext() {
        return context;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RowItem)) {
            return false;
        }
        RowItem item = (RowItem) obj;
        if (!item.getContext().equals(context)) {
            return false;
        }
        return true;
    }

    /**
     * Only children that are SubstitutionMeeting instances are checked; it returns the first one
     * containing the team, or null if none does.
     */
    public Session findItemFor(Team team) {
        for (Session child : getChildren()) {
            if (child instanceof SubstitutionMeeting) {
                if (((SubstitutionMeeting) child).containsTeam(team)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first child, in getChildren order, that contains the rider, or null if none
     * does.
     */
    public Session findItemMatching(Racer rider) {
        for (Session child : getChildren()) {
            if (child.containsRider(rider)) {
                return child;
            }
        }
        return null;
    }

    protected abstract ArrayList<Session> getChildren();

    public abstract String getTitle(Translator translator);
}
