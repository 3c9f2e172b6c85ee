/*
 * Lists the tracks of one track group; picking a track opens InviteUsersScreen for that track with
 * the same session.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TrackSelectScreen;
import app.league.season.TutorialSession;

public class TrackGroupDetailScreen extends TrackSelectScreen
{
	private TutorialSession session;

	public TrackGroupDetailScreen(TutorialSession gameContext, TrackGroup trackGroup)
	{
		super(gameContext, null, trackGroup);
		this.session = gameContext;
	}

	@Override
	protected void selectTrack(TrackInfo info)
	{
		changeScreen(new InviteUsersScreen(this.session, info));
	}
}
