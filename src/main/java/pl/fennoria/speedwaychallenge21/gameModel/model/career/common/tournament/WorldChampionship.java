/*
 * Names the world championship through the Translator, using a fixed key for the full name and the
 * same key with _Short appended for the short name; the rest is inherited from TournamentSeries2.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * Individual world championship.
 */
public class WorldChampionship extends TournamentSeries2 {
    public WorldChampionship(IndividualRace context) {
        super(context);
    }

    @Override
    public String getName(Translator translator) {
        return translator.translate("IndividualWorldChampionship");
    }

    @Override
    public String getShortName(Translator translator) {
        return translator.translate("IndividualWorldChampionship_Short");
    }
}
