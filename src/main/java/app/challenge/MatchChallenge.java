/*
 * Turns a substitution meeting into a challenge match that also reports a lap count and a
 * difficulty, both set once in the constructor.
 */
package app.challenge;

import app.match.squad.SquadRules;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class MatchChallenge extends SubstitutionMeeting implements DifficultyRated {

    private int laps;
    private Difficulty difficulty;

    /**
     * Rules, track, date and teams go to the superclass; laps and difficulty are kept here to
     * answer DifficultyRated.
     */
    public MatchChallenge(int laps, SquadRules rules, TrackInfo track, GameDate date, Team[] teams, Difficulty difficulty){
        super(rules, track, date, teams);
        this.laps = laps;
        this.difficulty = difficulty;
    }

    @Override
    public int getRoundCount() {
        // Always zero, whatever rules or teams were given.
        return 0;
    }

    @Override
    public String getTitle(Translator translator){
        // One fixed translation key, so every instance has the same title.
        return translator.translate("ChallengeMatch");
    }

    @Override
    public int getLaps() {
        return laps;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }
}
