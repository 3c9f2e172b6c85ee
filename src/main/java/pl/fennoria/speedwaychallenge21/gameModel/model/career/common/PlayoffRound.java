/*
 * A playoff round keyed by playoff type, round number and index. LeagueSchedule and
 * CareerCompetitionGenerator find rounds through these three values, and the title shows the
 * translated type with the index.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.LeagueRoundType;

public class PlayoffRound extends LeagueRound {
    private PlayoffRoundType playoffType;
    private int round;
    private int index;

    public PlayoffRound(Division league, PlayoffRoundType playoffType, int round, int index) {
        super(league, LeagueRoundType.Playoff);

        this.playoffType = playoffType;
        this.round = round;
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public PlayoffRoundType getPlayoffType() {
        return playoffType;
    }

    @Override
    public int getRoundNumber() {
        return round;
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate(playoffType.name()) + " (" + index + ")";
    }

    /**
     * All three keys must match; for example, a Final with round 1 and index 2 matches (Final, 1,
     * 2) but not (Final, 1, 1).
     */
    public boolean matches(PlayoffRoundType type, int roundNumber, int idx) {
        if (playoffType != type)
            return false;

        if (this.round != roundNumber)
            return false;

        return index == idx;
    }
}
