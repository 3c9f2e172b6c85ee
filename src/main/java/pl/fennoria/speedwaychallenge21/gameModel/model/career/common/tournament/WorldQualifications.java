/*
 * Names the world championship qualifications through the Translator with a full key and a _Short
 * key; QualificationStage takes an instance of this type as its context.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class WorldQualifications extends TournamentSeries2 {
    public WorldQualifications(IndividualRace context) {
        super(context);
    }

    @Override
    public String getName(Translator translator) {
        return translator.translate("IndividualWorldChampionshipQualifications");
    }

    @Override
    public String getShortName(Translator translator) {
        return translator.translate("IndividualWorldChampionshipQualifications_Short");
    }
}
