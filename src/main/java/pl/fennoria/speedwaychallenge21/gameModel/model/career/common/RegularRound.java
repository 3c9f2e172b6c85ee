/*
 * A numbered round of a division's regular season. It has no playoff type and a fixed index of 0,
 * so LeagueSchedule finds it and orders it by round number alone.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.LeagueRoundType;

public class RegularRound extends LeagueRound {
    private int roundNumber;

    public RegularRound(Division league, int roundNumber) {
        super(league, LeagueRoundType.Regular);

        this.roundNumber = roundNumber;
    }

    @Override
    public int getRoundNumber() {
        return roundNumber;
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("Round") + " " + roundNumber;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public PlayoffRoundType getPlayoffType() {
        return null;
    }
}
