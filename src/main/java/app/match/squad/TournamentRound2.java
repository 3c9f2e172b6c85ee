/*
 * Base for a tournament round that is ranked as a race and belongs to a stage of a series. The
 * constructor fetches the stage's series once and keeps it, so finishRound asks that same series
 * to compute this round's stage. Subclasses decide through isCompleted when the round is done.
 */
package app.match.squad;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;

public abstract class TournamentRound2 extends RaceRanking {
	TournamentStage stage;
	private TournamentSeries2 ranking;

	protected TournamentRound2(IndividualRace session, TrackInfo track, GameDate gameDate, TournamentStage stage) {
		super(session, track, gameDate, true);
		this.stage = stage;
		ranking = stage.getSeries();
	}

	public void finishRound() {
		ranking.computeStage(stage);
	}

	public TournamentSeries2 getRanking2() {
		return ranking;
	}

	public TournamentStage getStage() {
		return stage;
	}

	public abstract boolean isCompleted();
}
