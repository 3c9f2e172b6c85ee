/*
 * Ties a year and rank to a tournament series; describe returns the series' short name through the
 * given Translator.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public class RewardEntry extends DescribedItem {

    private TournamentSeries2 reward;

    public RewardEntry(int aYear, int aRank, TournamentSeries2 aSuccess) {
        super(aYear, aRank);
        this.reward = aSuccess;
    }

    @Override
    public String describe(Translator translator) {
        return reward.getShortName(translator);
    }

}
