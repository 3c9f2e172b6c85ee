/*
 * Base start screen shown before a race: it lays out the race title, date, track panel, flag and a
 * random loading text, then starts loading the race assets. On each frame, render checks whether
 * loading has finished; the first time it has, it builds the race engine from the loaded maps and
 * reveals the continue button, or shows an error popup if a map is missing. Pressing continue
 * creates the heats and opens either the track screen or the next start screen. Going back
 * releases audio and assets according to how far loading got.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.profile.GameOptions;
import app.profile.PurchaseManager2;
import app.profile.StoreObserver;
import app.resources.GameAssets;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.track.SpawnLayout;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackMap;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackInfoPanel;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public abstract class StartCompetitionScreen extends BaseScreen
{
	private Label titleLabel5;
	protected Label loadingLabel;
	protected Button continueButton;
	private TrackInfoPanel trackPreview;
	private Image trackImage;
	private Label dateLabel;
	private GameAssets loader;
	protected RaceRules startInfo;
	/**
	 * Set once render has handled the finished load, so that block runs at most once.
	 */
	private boolean loaded;
	/**
	 * Set once asset loading has been requested; goBack unloads assets only in that case.
	 */
	private boolean waitingForLoad;

	public StartCompetitionScreen(LeagueSession host, RaceRules startInfo)
	{
		super(host, "StartCompetition", true);

		// With a non-null startInfo, buildLayout runs inside this constructor, so subclass
		// overrides run before the subclass constructor body; a null startInfo leaves layout and
		// loading to a later setStartInfo call.
		if (startInfo != null)
		{
			setStartInfo(startInfo);
		}
	}

	private void addLoadingLabel()
	{
		// nextInt(21) returns 0 to 20, which picks one of 21 keys from LoadingText_0 to
		// LoadingText_20.
		int index = new Random().nextInt(21);
		loadingLabel = widgets.createXLargeLabel(translate("LoadingText_" + index) + "...", 16);
		loadingLabel.setBounds(1250f, 115f, 600f, 100f);
		stage.addActor(loadingLabel);
	}

	private void addContinueButton()
	{
		continueButton = widgets.createPlayButton();
		continueButton.setBounds(1517f, 92f, 240f, 145f);
		continueButton.addListener(new EnabledClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				onUpdate();
			}
		});
		// Stays hidden until render confirms that the race engine was created; onUpdate checks
		// this visibility.
		continueButton.setVisible(false);
		stage.addActor(continueButton);
	}

	private void addTrackInfo()
	{
		trackPreview = new TrackInfoPanel(host, widgets);
		trackPreview.setBounds(1110f, 260f, 750f, 705f);
		trackPreview.showTrackRecord(startInfo);
		stage.addActor(trackPreview);

		TrackInfo distribution = startInfo.getRace().getDistribution();
		trackImage = hud.flagIcon(distribution.getCountry());
		trackImage.setBounds(1190f, 845f, 100f, 100f);
		stage.addActor(trackImage);

		dateLabel = widgets.createAlignedColoredNormalLabel(distribution.getTitle(), WidgetFactory.whiteColor, Align.left);
		dateLabel.setBounds(1325f, 865f, 565f, 50f);
		stage.addActor(dateLabel);
	}

	protected void addTitle(String title)
	{
		titleLabel5 = widgets.createLargeLabel(title, Align.left);
		titleLabel5.setBounds(100f, 150f, 1000f, 100f);
		stage.addActor(titleLabel5);
	}

	protected void addDescription(GameDate time)
	{
		Actor actor = widgets.createAlignedNormalLabel(time.toString(), Align.left);
		actor.setBounds(100f, 80f, 1000f, 100f);
		stage.addActor(actor);
	}

	/**
	 * Requires addTrackInfo to have run first, or these fields are null.
	 */
	protected void hideTrackInfo()
	{
		this.trackPreview.setVisible(false);
		this.trackImage.setVisible(false);
		this.dateLabel.setVisible(false);
	}

	protected void setStartInfo(RaceRules startInfo)
	{
		this.startInfo = startInfo;
		// The layout is built before loading starts, and waitingForLoad is set only after loadRace
		// has been requested.
		this.buildLayout();

		loader = game.getServices();
		loader.loadRace(startInfo.getRace());

		waitingForLoad = true;
	}

	@Override
	public void goBack()
	{
		// Audio is reset only when loading completed. Assets are unloaded whenever loading began.
		if (loaded)
		{
			game.getCache().restartAudio();
			game.getCache().stopAllSounds();
		}
		if (waitingForLoad)
		{
			game.getServices().unloadGameAssets();
		}

		super.goBack();
	}

	protected void buildLayout()
	{
		Session session = startInfo.getRace();
		addTitle(session.getTitle(translator));
		addDescription(session.getEnvironment());
		addContinueButton();
		addTrackInfo();
		addLoadingLabel();
	}

	@Override
	public void render(float tpf)
	{
		super.render(tpf);

		// once the race assets are loaded, build the race engine and reveal the continue button
		if (waitingForLoad && !loaded && loader.isRaceLoaded())
		{
			// Marked before the map check, so a failed load also shows its error popup only once.
			loaded = true;

			boolean ready = true;
			TrackMap map = loader.getModelAssets().loadMainMap();
			Track track = loader.getModelAssets().loadEastMap();
			if (map != null && track != null)
			{
				startInfo.createEngine(map, track, new SpawnLayout(track));
			} else
			{
				ready = false;
			}

			if (ready)
			{
				continueButton.setVisible(true);

				GameOptions.getInstance().isDustEnabled();
				game.getCache().startRaceAudio(startInfo.getRace());
			} else
			{
				showPopup(widgets.createDialogWithText(translate("TrackLoadingError")));
			}

			// The loading text is hidden on success and on failure alike.
			loadingLabel.setVisible(false);
		}
	}

	@Override
	public void show()
	{
		super.show();

		PurchaseManager2 purchases = game.getPayments();
		// Notifies the ads observer only when payments exist, a trial is available and the
		// subclass allows auto start.
		if (purchases != null && purchases.isTrialAvailable() && canAutoStart())
		{
			StoreObserver launcher = game.getAds();
			if (launcher != null)
			{
				launcher.onPurchaseFinished();
			}
		}
	}

	@Override
	public void onUpdate()
	{
		// Calls made before the engine is ready do nothing, since the button becomes visible only
		// after a successful load.
		if (continueButton.isVisible())
		{
			boolean canJoin = false;
			// Heats are created only once; if the heat has already started, canJoin stays false
			// and the next start screen opens.
			if (!startInfo.getRace().hasHeatStarted())
			{
				startInfo.getRace().createHeats();

				if (host.isRetired(startInfo))
				{
					canJoin = true;
				}
			}
			if (canJoin)
			{
				changeScreenKeepStack(game.getScreens().createTrackScreen(host, startInfo));
			} else
			{
				changeScreenKeepStack(ScreenFactory.createNextStartScreen(game.getScreens(), host, startInfo));
			}
		}
	}

	protected boolean canAutoStart()
	{
		return true;
	}
}
