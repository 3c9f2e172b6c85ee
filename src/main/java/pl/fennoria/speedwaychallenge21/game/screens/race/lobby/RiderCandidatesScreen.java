/*
 * Start screen for a license exam that, on top of the parent layout, lists the exam's candidate
 * riders as numbered labels, with riders that the career manager reports as locked shown in
 * yellow.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.league.season.CareerManager;
import app.league.season.LeagueSession;

import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;

public class RiderCandidatesScreen extends StartCompetitionScreen
{
	private LicenseExam riderCandidates;
	private CareerManager activity;

	public RiderCandidatesScreen(LeagueSession activity, RaceRules startInfo)
	{
		// The parent constructor has already built its layout and started loading, so the
		// candidate list can only be added once the fields below are set.
		super(activity, startInfo);

		// Throws ClassCastException unless the race is a LicenseExam and the session is a
		// CareerManager.
		riderCandidates = (LicenseExam) startInfo.getRace();
		this.activity = (CareerManager) activity;

		buildCandidates();
	}

	private void addBackground5()
	{
		Actor background = widgets.createDefaultWindow("");
		background.setBounds(50f, 260f, 1050f, 705f);
		stage.addActor(background);
	}

	private void addCandidate(int place, Rider rider)
	{
		Color color = WidgetFactory.whiteColor;
		if (activity.isRiderLocked(rider))
		{
			color = WidgetFactory.yellowColor;
		}

		Actor actor = widgets.createColoredNormalLabel((place + 1) + ". " + rider.getFullName(), color);
		// Rows step down 50 from y 700, so place 3 sits at y 550 and is labelled "4. " followed by
		// the name.
		actor.setBounds(100f, 700 - place * 50, 550f, 50f);
		stage.addActor(actor);
	}

	private void addHeader()
	{
		Actor actor = widgets.createAlignedColoredLargeLabel(translate("RiderCandidates"), WidgetFactory.whiteColor, Align.center);
		actor.setBounds(50f, 850f, 1100f, 100f);
		stage.addActor(actor);
	}

	private void buildCandidates()
	{
		addBackground5();
		addHeader();

		Rider[] candidates = riderCandidates.getRiders();
		for (int i = 0; i < candidates.length; i++)
		{
			addCandidate(i, candidates[i]);
		}
	}
}
