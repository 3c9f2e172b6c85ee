/*
 * A league round for one numbered barrage of a division. The barrage number doubles as the round's
 * index, and that index is the only key LeagueSchedule uses to detect duplicate barrages and to
 * look one up.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.LeagueRoundType;

public class BarrageRound extends LeagueRound {
    private int barrageNumber;

    public BarrageRound(Division league, int barrageNumber) {
        super(league, LeagueRoundType.Barage);

        this.barrageNumber = barrageNumber;
    }

    @Override
    public int getIndex() {
        return barrageNumber;
    }

    @Override
    public PlayoffRoundType getPlayoffType() {
        return null;
    }

    /**
     * Barrages have no round number or playoff type, so this returns 0 and getPlayoffType returns
     * null.
     */
    @Override
    public int getRoundNumber() {
        return 0;
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("Barage") + " (" + barrageNumber + ")";
    }
}
