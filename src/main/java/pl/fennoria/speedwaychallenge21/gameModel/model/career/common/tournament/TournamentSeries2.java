/*
 * Base of a rider series: it holds an IndividualRace context and an ordered list of stages looked
 * up by number, and leaves the names to subclasses.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public abstract class TournamentSeries2
{
    /**
     * Stages are appended in call order without checks; findStage returns the first one with a
     * matching number, or null.
     */
    private ArrayList<TournamentStage> stages;
    protected IndividualRace context;

    public TournamentSeries2(IndividualRace context)
    {
        this.context = context;
        stages = new ArrayList<TournamentStage>();
    }

    public void addStage(TournamentStage stage)
    {
    	stages.add(stage);
    }
    
    public void computeStage(TournamentStage stage)
    {
        // Ranking is delegated to the stage's own computePlaces.
        stage.computePlaces();
    }

    public IndividualRace getContext()
    {
        return context;
    }
    
    public abstract String getName(Translator translator);
    public abstract String getShortName(Translator translator);

    public TournamentStage findStage( int stageNr)
    {
        for (TournamentStage stage : stages)
        {
            if (stage.getNumber() == stageNr)
            	return stage;
        }
        
        return null;
    }

    public boolean isEnabled() {
        // A series is enabled only when its context does not allow restarts.
        return !context.isRestartAllowed();
    }
}
