/*
 * Runs one round of the world championship qualification as a play-off stage round. The
 * constructor passes the qualification stage and its series context to TournamentRound, which
 * selects and pairs riders. This class only builds the title from a fixed key, the translated
 * round type and the track title. It draws the crowd from the 0.7 to 1.0 band.
 */
package app.match.squad;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.QualificationStage;

/**
 * Turniej kwalifikacyjny do Indywidualnych Mistrzostw Świata
 */
public class WorldQualificationRound extends TournamentRound {
    public WorldQualificationRound(TrackInfo track, GameDate date, QualificationStage tournament, RoundType type) {
        super(tournament.getSeries().getContext(), track, date, type, tournament);
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("IndividualWorldChampionshipQualifications_Short") + " - " + translator.translate(roundType.name()) +
                " - " + getDistribution().getTitle();
    }

    @Override
    protected int randomRating(Random random) {
        int crowd;
        crowd = getDistribution().randomSpectators(random, 0.7f, 1.f);
        return crowd;
    }

    @Override
    public int getRoundCount() {
        return 106;
    }
}
