/*
 * Runs a round of the Golden, Silver or Bronze Helmet tournament as a play-off stage round. The
 * stage's helmet type picks the title key, the crowd band and, for the Golden Helmet, a
 * three-group line-up. Every other helmet type uses the pairing from TournamentRound.
 */
package app.match.squad;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetStage;

/**
 * Turniej o Złoty, Srebrny lub Brązowy Kask
 */
public class HelmetChampionshipRound extends TournamentRound {
    /**
     * Kept as a HelmetStage as well as passed to the superclass, so the helmet type can be read
     * without a cast.
     */
    private final HelmetStage championship;

    public HelmetChampionshipRound(TrackInfo track, GameDate date, HelmetStage tournament, RoundType type) {
        super(tournament.getSeries().getContext(), track, date, type, tournament);
        championship = tournament;
    }

    private HelmetChampionshipType helmetType() {
        return championship.getChampionship().getHelmetType();
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate(helmetType().getNameKey()) + " - " + translator.translate(roundType.name()) +
                " - " + getDistribution().getTitle();
    }

    @Override
    protected ArrayList<Rider> pairTeams() {
        // A Golden Helmet round merges the top six from groups 1, 2 and 3 of the previous round
        // type. The order is all six of group 1, places 1 to 5 of group 2, places 1 to 5 of group
        // 3, then the sixth of group 2 and the sixth of group 3, 18 riders in all. Groups 2 and 3
        // must each return at least six riders, or subList throws IndexOutOfBoundsException.
        if (championship.getChampionship().getHelmetType() == HelmetChampionshipType.GOLDEN_HELMET) {
            RoundType previousType = roundType.previous();
            ArrayList<Rider> t1 = championship.getRoundCompetitors(previousType, 1, 6);
            ArrayList<Rider> t2 = championship.getRoundCompetitors(previousType, 2, 6);
            ArrayList<Rider> t3 = championship.getRoundCompetitors(previousType, 3, 6);
            ArrayList<Rider> competitors = new ArrayList<Rider>();

            competitors.addAll(t1);
            competitors.addAll(t2.subList(0, 5));
            competitors.addAll(t3.subList(0, 5));
            competitors.addAll(t2.subList(5, 6));
            competitors.addAll(t3.subList(5, 6));

            return competitors;
        }

        return super.pairTeams();
    }

    public HelmetStage getChampionship() {
        return championship;
    }

    @Override
    protected int randomRating(Random random) {
        int crowd;
        TrackInfo track = getDistribution();
        HelmetChampionshipType type = helmetType();
        // The bands drop with the helmet's rank: Golden 0.6 to 0.9, Silver 0.4 to 0.7. Any other
        // type falls to 0.2 to 0.4.
        if (type == HelmetChampionshipType.GOLDEN_HELMET) {
            crowd = track.randomSpectators(random, 0.6f, 0.9f);
        } else if (type == HelmetChampionshipType.SILVER_HELMET) {
            crowd = track.randomSpectators(random, 0.4f, 0.7f);
        } else {
            crowd = track.randomSpectators(random, 0.2f, 0.4f);
        }

        return crowd;
    }

    @Override
    public int getRoundCount() {
        return 92;
    }
}
