/*
 * Runs one round of a national individual championship as a play-off stage round. The constructor
 * passes the stage's series context and the stage itself to TournamentRound, so rider selection
 * and pairing come from there. This class only builds the title and draws the crowd.
 */
package app.match.squad;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryStage;

/**
 * Krajowy turniej indywidualny
 */
public class CountryChampionshipRound extends TournamentRound {
    public CountryChampionshipRound(TrackInfo track, GameDate date, CountryStage tournament, RoundType type) {
        super(tournament.getSeries().getContext(), track, date, type, tournament);
    }

    @Override
    public String getTitle(Translator translator) {
        // When isFinalPhase() is true the title uses the junior championship key. Otherwise it
        // uses the senior key. Both variants add the translated round type and the track title.
        if (isFinalPhase()) {
            return translator.translate("IndividualCountryJuniorChampionship_Short") + " - " + translator.translate(roundType.name()) +
                    " - " + getDistribution().getTitle();
        } else {
            return translator.translate("IndividualCountryChampionship_Short") + " - " + translator.translate(roundType.name()) +
                    " - " + getDistribution().getTitle();
        }
    }

    @Override
    protected int randomRating(Random random) {
        int crowd;
        // Passes the range 0.7 to 1.0 to the track's spectator draw, the same band
        // WorldQualificationRound uses.
        crowd = getDistribution().randomSpectators(random, 0.7f, 1.f);
        return crowd;
    }

    @Override
    public int getRoundCount() {
        return 103;
    }
}
