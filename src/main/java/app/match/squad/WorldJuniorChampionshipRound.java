/*
 * Tournament round for a playoff stage that takes its context from the stage's series and supplies
 * its own title, spectator draw and round count. The title joins three parts with dashes: the
 * translated short championship name, the translated round-type name and the distribution's title.
 */
package app.match.squad;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;

public class WorldJuniorChampionshipRound extends TournamentRound {
	public WorldJuniorChampionshipRound(TrackInfo track, GameDate gameDate, PlayoffStage stage, RoundType roundType) {
		super(stage.getSeries().getContext(), track, gameDate, roundType, stage);
	}

	@Override
	public String getTitle(Translator translator) {
		return translator.translate("WorldJuniorChampionship_Short") + " - " + translator.translate(this.roundType.name()) + " - " + getDistribution().getTitle();
	}

	@Override
	protected int randomRating(Random random) {
		return getDistribution().randomSpectators(random, 0.7f, 1.0f);
	}

	@Override
	public int getRoundCount() {
		return 104;
	}
}
