/*
 * A helmet championship series whose full and short names are translations of its type's name
 * keys; the type is fixed at construction and read back through getHelmetType for lookups.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class HelmetChampionship extends TournamentSeries2
{
    /**
     * Fixed type that decides the names here and, in HelmetStage, the round count.
     */
    private final HelmetChampionshipType type;

    public HelmetChampionship(IndividualRace context, HelmetChampionshipType type)
    {
        super(context);
        this.type = type;
    }

    @Override
    public String getName(Translator dict)
    {
        return dict.translate(type.getNameKey());
    }
    
    @Override
    public String getShortName(Translator dict)
    {
        return dict.translate(type.getShortNameKey());
    }

    public HelmetChampionshipType getHelmetType() {
        return type;
    }
}
