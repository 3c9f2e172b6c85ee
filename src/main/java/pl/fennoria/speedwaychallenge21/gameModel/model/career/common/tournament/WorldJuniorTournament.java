/*
 * Junior world series with no state of its own beyond the base context; its names are translations
 * of fixed keys.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class WorldJuniorTournament extends TournamentSeries2
{
    /**
     * The constructor only stores the context; stages are added later through addStage.
     */
    public WorldJuniorTournament(IndividualRace context)
    {
        super(context);
    }
    
    @Override
    public String getName(Translator dict)
    {
        return dict.translate("WorldJuniorChampionship");
    }
    
    @Override
    public String getShortName(Translator dict)
    {
        return dict.translate("WorldJuniorChampionship_Short");
    }
}
