/*
 * Wraps one race, built by TrackFactory from a track id, as a ranking of the riders passed in, and
 * exposes that ranking as a standings list. The constructor does all the work, and the overrides
 * only read the inherited state.
 */
package app.competition;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class IndividualCompetition extends RaceRanking {

	public IndividualCompetition( final int trackID, final TrackInfo trackInfo, final ArrayList<Rider> riders )
	{
		// Only the track id and track info vary here; the date and the flag are fixed.
		super( TrackFactory.buildTrack( trackID ), trackInfo, new GameDate(), false );

		// rankRiders is called once, here; nothing in this class calls it again.
		this.rankRiders( riders );
	}



	@Override
	public String getTitle( final Translator translator )
	{
		return translator.translate( "OnlineIndividualCompetition" );
	}

	@Override
	public ArrayList<Rider> getStandings()
	{
		// The new ArrayList copies the inherited riders array, so callers can change the returned
		// list without changing the array.
		return new ArrayList<Rider>( Arrays.asList( this.riders ) );
	}

	@Override
	public int getRoundCount() {
		return 0;
	}

}
