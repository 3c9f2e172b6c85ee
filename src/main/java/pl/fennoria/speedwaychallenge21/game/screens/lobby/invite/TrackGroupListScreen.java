/*
 * Lets the user pick a track group; the chosen group opens a TrackGroupDetailScreen built from the
 * inherited gameContext.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import pl.fennoria.speedwaychallenge21.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.SelectTrackGroupScreen;
import app.league.season.TutorialSession;

public class TrackGroupListScreen extends SelectTrackGroupScreen
{
	public TrackGroupListScreen(TutorialSession gameContext)
	{
		super(gameContext, null);
	}

	@Override
	protected void openTrackGroup(TrackGroup group)
	{
		changeScreen(new TrackGroupDetailScreen(gameContext, group));
	}
}
