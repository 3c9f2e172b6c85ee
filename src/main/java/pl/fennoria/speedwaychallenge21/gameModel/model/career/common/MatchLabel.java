/*
 * Describes a league fixture as text: the translated country of the division's league, the
 * division name, and the opponent's short name in parentheses. The week and creator are kept by
 * the parent.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class MatchLabel extends DescribedItem {
    private Division match;
    private Team competitor;

    public MatchLabel(int week, int creator, Division match, Team opponent) {
        super(week, creator);
        this.match = match;
        this.competitor = opponent;
    }

    /**
     * Returns description of item.
     */
    @Override
    public String describe(Translator texts) {
        return texts.translate(this.match.getLeague().getCountry().name()) +
            " " + this.match.getName() +
            " (" + this.competitor.getShortName() + ")";
    }
}
