/*
 * Builds a race for a track id: it picks a fixed list of rounds for that id, wraps them in one
 * phase and one schedule, and hands the schedule to IndividualRace. Every round has four lanes,
 * and in every call a lane value keeps the same colour (1 RED, 2 BLUE, 3 WHITE, 4 YELLOW).
 */
package app.competition;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Phase;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;

public class TrackFactory
{

	/**
	 * Lanes are always numbered 1 to 4 in argument order, so u1x and u1c go to lane 1, u2x and u2c
	 * to lane 2, and so on. For example, createLayout(2, 3, WHITE, 1, RED, 4, YELLOW, 2, BLUE)
	 * gives lane 1 the value 3 in white and lane 2 the value 1 in red.
	 */
	private static Round createLayout( final int n, final int u1x, final Color u1c, final int u2x, final Color u2c, final int u3x, final Color u3c, final int u4x, final Color u4c )
	{
		final Round round = new Round( n );

		round.addLane( new Lane( 1, u1x, u1c ) );
		round.addLane( new Lane( 2, u2x, u2c ) );
		round.addLane( new Lane( 3, u3x, u3c ) );
		round.addLane( new Lane( 4, u4x, u4c ) );

		return round;
	}

	/**
	 * Ids 1 to 4 have their own layouts. Any other id, including zero or a negative one, falls to
	 * the default branch with four rounds.
	 */
	public static IndividualRace buildTrack( final int id )
	{

		Phase seriesOne;

		switch ( id )
		{
		case 1:
			// The second Phase argument equals the number of rounds added in each branch: 8 here,
			// 1 for ids 2 to 4, and 4 in the default. Keep them in step when adding or removing
			// rounds.
			seriesOne = new Phase( 1, 8 );
			seriesOne.addRound( TrackFactory.createLayout( 1, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE, 4, Color.YELLOW ) );
			seriesOne.addRound( TrackFactory.createLayout( 2, 3, Color.WHITE, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE ) );
			seriesOne.addRound( TrackFactory.createLayout( 3, 2, Color.BLUE, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE ) );
			seriesOne.addRound( TrackFactory.createLayout( 4, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE, 1, Color.RED ) );
			seriesOne.addRound( TrackFactory.createLayout( 5, 3, Color.WHITE, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE ) );
			seriesOne.addRound( TrackFactory.createLayout( 6, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE, 4, Color.YELLOW ) );
			seriesOne.addRound( TrackFactory.createLayout( 7, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE, 1, Color.RED ) );
			seriesOne.addRound( TrackFactory.createLayout( 8, 2, Color.BLUE, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE ) );
			break;
		case 2:
			// Ids 2, 3 and 4 differ only in how the four value and colour pairs are spread across
			// the lanes.
			seriesOne = new Phase( 1, 1 );
			seriesOne.addRound( TrackFactory.createLayout( 1, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE ) );
			break;
		case 3:
			seriesOne = new Phase( 1, 1 );
			seriesOne.addRound( TrackFactory.createLayout( 1, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE ) );
			break;
		case 4:
			seriesOne = new Phase( 1, 1 );
			seriesOne.addRound( TrackFactory.createLayout( 1, 1, Color.RED, 2, Color.BLUE, 3, Color.WHITE, 4, Color.YELLOW ) );
			break;

		default:
			seriesOne = new Phase( 1, 4 );
			seriesOne.addRound( TrackFactory.createLayout( 1, 3, Color.WHITE, 2, Color.BLUE, 1, Color.RED, 4, Color.YELLOW ) );
			seriesOne.addRound( TrackFactory.createLayout( 2, 1, Color.RED, 4, Color.YELLOW, 2, Color.BLUE, 3, Color.WHITE ) );
			seriesOne.addRound( TrackFactory.createLayout( 3, 4, Color.YELLOW, 1, Color.RED, 3, Color.WHITE, 2, Color.BLUE ) );
			seriesOne.addRound( TrackFactory.createLayout( 4, 2, Color.BLUE, 3, Color.WHITE, 4, Color.YELLOW, 1, Color.RED ) );
			break;
		}

		// The schedule holds exactly one phase, whichever branch was taken.
		final Schedule s = new Schedule();
		s.addPhase( seriesOne );

		// The 4 here matches the four lanes that createLayout builds for every round.
		final IndividualRace i = new IndividualRace( s, 4, false, false, null, 4, 0, 0 );

		return i;
	}

}
