/*
 * Common frame for results screens. It keeps the session, loads heats through the career when the
 * session has none, and adds tab buttons. Each button opens a new screen built by the subclass's
 * createTab. The tab 0 and tab 5 buttons are added here and tab 5 is drawn at once through
 * showDetails; other tabs belong to subclasses.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

public abstract class ResultsScreenBase extends BaseCareerScreen {
	private Session model;
	private ArrayList<Button> tabButtons;

	public ResultsScreenBase(CareerManager career, String title, Session model, int tab) {
		super(career, title, true);
		this.model=model;

		// heats that are not there yet are loaded before the screen is built
		if (!model.hasHeats()) career.refreshResultsFromDb(this.model);
		tabButtons=new ArrayList<Button>();
		initTabs(tab);
	}

	private void initTabs(int tab) {
		addTabButton(100, 0);
		addTabButton(250, 5);

		if(tab==5) {
			// This runs inside the constructor, before subclass field initialisers and
			// assignments, so showDetails implementations must rely only on their argument and
			// base state.
			showDetails(model);
		}
	}

	/* adds a button that reopens this screen on the given tab */
	protected void addTabButton(int pos, int which) {
		Actor tabButton;
		// Tab 5 gets the race button, 0 the scores button, and any other number the stats button,
		// each 145 square at y 92.
		if(which==5) tabButton=widgets.createProfileRaceButton();
		else if(which==0) tabButton=widgets.createScoresButton();
		else tabButton=widgets.createProfileStatsButton();
		tabButton.setBounds(pos, 92, 145, 145);
		tabButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Builds a fresh screen for that tab and switches to it while keeping the screen
				// stack.
				changeScreenKeepStack(createTab(which));
			}
		});
		((ArrayList) tabButtons).add(tabButton);
		stage.addActor(tabButton);
	}

	/**
	 * Vertical-only scroll pane, 1820 wide at x 30, used by the details tab.
	 */
	protected void addTablePane(Table rows, int y, int h) {
		ScrollPane pane=widgets.createTransparentScrollPane(rows);
		pane.setBounds(30, y, 1820, h);
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);
		stage.addActor(pane);
	}

	protected void addBackground(int y, int h) {
		Actor background=widgets.createDefaultWindow("");
		background.setBounds(50, y, 1820, h);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);
	}

	protected abstract ResultsScreenBase createTab(int which);

	protected abstract void showDetails(Session model);

}
