/*
 * Adds a riders panel to the start-competition screen: a background window, a header and the
 * race's riders as numbered labels, placed after the parent layout. Riders from the reserve index
 * on get their own reserve numbering below a one-row gap. More than eight riders are split into
 * two columns, and the host's rider is shown in yellow when the host is a season session.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.league.season.SeasonSession;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class LobbyBaseScreen extends StartCompetitionScreen
{
	public LobbyBaseScreen(LeagueSession host, RaceRules startInfo)
	{
		super(host, startInfo);
	}

	protected void addBackground4()
	{
		Actor background = widgets.createDefaultWindow("");
		background.setTouchable(Touchable.disabled);
		background.setBounds(50f, 260f, 1050f, 705f);
		stage.addActor(background);
	}

	protected void addRankingList()
	{
		LeagueSession league = host;
		SeasonSession player = null;
		// Only a SeasonSession can name the player's rider; for other hosts player stays null and
		// no label is highlighted.
		if (league instanceof SeasonSession)
		{
			player = (SeasonSession) league;
		}
		// Throws ClassCastException unless the race is a RaceRanking whose config is an
		// IndividualRace.
		RaceRanking session = (RaceRanking) startInfo.getRace();
		IndividualRace race = (IndividualRace) session.getConfig();
		// riders from this index onward are listed as reserves
		int place = race.getPosition() - race.getWindow();

		Rider[] riders = session.getRiders();
		int y;
		int x;
		// Up to eight riders fit one column starting at (100, 700); larger fields start higher at
		// (80, 800) so that two columns fit.
		if (riders.length <= 8)
		{
			y = 700;
			x = 100;
		} else
		{
			y = 800;
			x = 80;
		}

		for (int i = 0; i < riders.length; i++)
		{
			// With 10 riders, index 5 restarts at (600, 800); with 11, index 5 also starts the
			// right column, which then holds six riders.
			if (riders.length > 8 && i == riders.length / 2)
			{
				y = 800;
				x = 600;
			}

			Rider rider = null;
			String name;
			if (i >= place)
			{
				if (i == place)
				{
					// With place 6, index 6 drops an extra 50 below the starters and is labelled
					// "Rez. 1.".
					y -= 50;
				}

				name = translate("Rez.") + " " + (i - place + 1) + ". ";
			} else
			{
				name = (i + 1) + ". ";
			}
			rider = riders[i];
			// An empty slot still gets its number label, with no name after it.
			if (rider != null)
			{
				name += rider.getFullName();
			}

			Actor actor = widgets.createColoredNormalLabel(name, WidgetFactory.whiteColor);
			actor.setBounds(x, y, 550f, 50f);

			if (player != null)
			{
				if (player.getPlayer() == rider)
				{
					actor.setColor(WidgetFactory.yellowColor);
				}
			}

			stage.addActor(actor);

			y -= 50;
		}
	}

	protected void addRidersHeader()
	{
		Actor actor = widgets.createAlignedColoredLargeLabel(translate("Riders"), WidgetFactory.whiteColor, Align.center);
		actor.setBounds(50f, 850f, 1100f, 100f);
		stage.addActor(actor);
	}

	@Override
	protected void buildLayout()
	{
		super.buildLayout();
		addBackground4();
		addRidersHeader();
		addRankingList();
	}
}
