/*
 * A selection row for one league round. Its children are that round's matches, and its title
 * combines the translated league name, the round number and the round's own title.
 */
package pl.fennoria.speedwaychallenge21.game.screens.selection.rows;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;

public class TournamentRow extends RowItem {
    private LeagueRound season;

    public TournamentRow(GameDate context, LeagueRound season) {
        super(context);
        this.season = season;
    }

    @Override
    protected ArrayList<Session> getChildren() {
        ArrayList<Session> longRounds = new ArrayList<>();
        for (Session round : season.getMatches()) {
            longRounds.add(round);
        }
        return longRounds;
    }

    @Override
    public String getTitle(Translator translator) {
        // For example, round number 3 gives "league - 3 - title", with the parts joined by " - ".
        return translator.translate(season.getLeague().getDisplayName()) + " - " + season.getRoundNumber() + " - " + season.getTitle(translator);
    }

    @Override
    public boolean equals(Object object) {
        if (!(super.equals(object))) {
            return false;
        }
        if (!(object instanceof TournamentRow)) {
            return false;
        }
        TournamentRow section = ((TournamentRow) object);
        // The league round is compared by reference, so TeamMatchRounds share a row only if they
        // return the same LeagueRound instance on an equal date.
        if (section.getSeason() != season) {
            return false;
        }
        return true;
    }

    public LeagueRound getSeason() {
        return season;
    }
}
