package app.challenge;

import java.util.ArrayList;

import app.match.squad.StandingsBase;
import app.race.factory.RaceFactory;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * Base challenge with a number, a base count scaled by difficulty, track settings and segments
 */
public abstract class Challenge {
    /**
     * Numbers the translation keys, so each challenge needs a distinct number.
     */
    protected int number;
    private final int baseCount;
    protected TrackInfo settings;
    private final Rider[] segments;

    public Challenge(int number, int baseCount, TrackInfo settings, Rider... segments){
        this.number = number;
        this.baseCount = baseCount;
        this.settings = settings;
        // The varargs array is kept as given, not copied, so later caller changes show through.
        this.segments = segments;
    }

    /**
     * Get description of challenge
     */
    public String getDescription(Translator translator){
        return translator.translate("ChallengeDescription_" + number);
    }

    /**
     * Get number of challenge
     */
    public int getNumber(){
        return number;
    }

    /**
     * Get name of challenge
     */
    public String getName(Translator translator) {
        return translator.translate("ChallengeName_" + number);
    }

    /**
     * Get segment by index
     */
    protected Rider getSegment(int index){
        // An index outside the segments given to the constructor throws
        // ArrayIndexOutOfBoundsException.
        return segments[index];
    }

    /**
     * Scale by difficulty
     * @param difficulty diff
     * @return scaled base count
     */
    public int scaleByDifficulty(Difficulty difficulty){
        // A null difficulty throws NullPointerException here.
        switch (difficulty){
            case Hard:
                // Baseline counts above Integer.MAX_VALUE / 2 overflow when doubled.
                return baseCount * 2;
            case Easy:
                // Halving truncates toward zero: 5 gives 2, and 1 gives 0.
                return (int) (baseCount * 0.5f);
            case Normal:
            default:
                return baseCount;
        }
    }

    /**
     * Return track settings
     * @return track settings
     */
    public TrackInfo getSettings(){
        return settings;
    }


    /**
     * Check if challenge has no items
     * @return if participants is empty
     */
    public boolean isEmpty(){return getItems().size() == 0;}
    
    public abstract ArrayList<Participant> getItems();
    public abstract boolean matches(Session session);
    public abstract RaceRules createOutcome(StandingsBase standings, Difficulty difficulty, RaceFactory raceFactory);
}
