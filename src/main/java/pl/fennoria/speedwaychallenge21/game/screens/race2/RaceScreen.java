/*
 * Race screen that supplies a NotificationHud, a LocalRaceSession controller and an
 * app.race.RaceSession model through the superclass's factory hooks, keeping a reference to each.
 * Rider removals can be reported off the render thread, so they are queued under a lock and
 * applied at the start of the next render, before the superclass draws. The screen registers a
 * message listener in the constructor and removes it in dispose, and it starts pinging on show and
 * stops on hide. File listings from the message service are passed to the HUD as invitations on
 * the render thread.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.game.AppGame;
import app.league.season.LeagueSession;
import app.online.NoOpOnlineListener;
import app.physics.BaseRider;
import app.physics.RaceController;
import app.race.LocalRaceSession;
import app.race.RiderController;
import app.race.RiderRemovalListener;
import app.resources.GameAssets;

import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud2.NotificationHud;

import java.util.ArrayList;

public class RaceScreen extends RaceScreen2 implements RiderRemovalListener
{
	private NotificationHud raceView;
	private LocalRaceSession rankingView;
    private app.race.RaceSession presenter;
	/**
	 * Guarded by its own monitor: filled by onRiderRemoved, drained by render.
	 */
	private final ArrayList<SteerableRider> pendingEvents = new ArrayList<SteerableRider>();
	private NoOpOnlineListener riderListener = new NoOpOnlineListener() {
		@Override
		public void onFileListing(final String[] filenames, final String[] sizes, final long[] timestamps) {
			// The callback may arrive on another thread, so the HUD is only touched inside a
			// runnable that runs on the render thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					raceView.onInvitationReceived(sizes);
				}
			});
		}
	};

    public RaceScreen(LeagueSession league, RaceSession session2)
    {
        super(league, session2);
	    AppGame.getInstance().getMessages().addListener(riderListener);
    }

	@Override
	public void onRiderRemoved(BaseRider rider) {
		synchronized (pendingEvents) {
			pendingEvents.add(rider.getRider());
		}
	}

	@Override
	public void dispose() {
		AppGame.getInstance().getMessages().removeListener(riderListener);
		// Relies on createRaceModel having assigned presenter; otherwise this line throws.
		presenter.unregisterSoundController(this);
		super.dispose();
	}

	@Override
    protected RaceHud createHud(MenuSkin skin, GameAssets assets, Translator translator, SpriteBatch batch, RaceStandings raceStandings) {
        return raceView = new NotificationHud(skin, assets, translator, batch, raceStandings, AppGame.getInstance().getMessages());
    }

	@Override
	public void hide() {
		super.hide();
		AppGame.getInstance().getMessages().stopPinging();
	}

	@Override
    protected RiderController createController(RaceController race) {
        // Passes presenter, so it only gets a non-null model if createRaceModel has already run.
        return rankingView = new LocalRaceSession(AppGame.getInstance().getCache(), presenter);
    }

    @Override
    protected RaceController createRaceModel(RaceSession race)
    {
        presenter = new app.race.RaceSession(AppGame.getInstance().getMessages(), AppGame.getInstance().getResources(), race);
		// Paired with the unregister call in dispose.
		presenter.registerSoundController(this);
        return presenter;
    }

	@Override
	public void render(float dt)
	{
		synchronized (pendingEvents) {
			// Drains in arrival order, removing each rider from the controller, the HUD and the
			// renderer together so the three stay in step.
			while(pendingEvents.size() > 0) {
				SteerableRider rider = pendingEvents.remove(0);
				rankingView.removeRider(rider);
				raceView.onRiderRemoved(rider);
				renderer.detachRider(rider);
			}
		}
		super.render(dt);
	}

    @Override
    public void show()
    {
        super.show();
	    // Runs after super.show so the model and HUD already exist.
	    presenter.sendClockSync();
		AppGame.getInstance().getMessages().startPinging();
    }
}
