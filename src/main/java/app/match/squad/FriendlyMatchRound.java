/*
 * Runs a single friendly meeting between two teams on a given track. Rules, track and the two-team
 * array go straight to SubstitutionMeeting, which runs the heats. The crowd comes from the lowest
 * band used among these round types, 0.1 to 0.3.
 */
package app.match.squad;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * Mecz towarzyski
 */
public class FriendlyMatchRound extends SubstitutionMeeting {
    public FriendlyMatchRound(SquadRules rules, TrackInfo track, GameDate todayDate, Team team1, Team team2) {
        // The order of the teams is kept: team1 sits at index 0 of the teams array.
        super(rules, track, todayDate, new Team[] { team1, team2 });
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("FriendlyMatch");
    }

    @Override
    protected int randomRating(Random random) {
        int crowd;
        crowd = getDistribution().randomSpectators(random, 0.1f, 0.3f);
        return crowd;
    }

    @Override
    public int getRoundCount() {
        return 1;
    }
}
