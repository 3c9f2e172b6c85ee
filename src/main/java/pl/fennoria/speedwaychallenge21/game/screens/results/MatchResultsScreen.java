/*
 * Shows the outcome of a team meeting. On tab 0 each team gets a header with logo, short name and
 * score, plus a scroll pane listing its lineup slots with rider name, heat entries and points. Tab
 * 5 shows a session ranking through showDetails, called by the base constructor, and no tab 1
 * button is added. The table and label-array fields are rebuilt for each team, so one team's list
 * is built and filled before the next starts.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.game.AppGame;
import app.league.season.CareerManager;
import app.match.squad.SquadBuilder;
import app.match.squad.SquadRules;
import app.match.squad.SubstitutionMeeting;
import app.textures.TeamLogoTextures;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.RankingTable;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class MatchResultsScreen extends ResultsScreenBase {

	private Label[] nLabels;
	private Label[] fLabels;
	private Label[] tLabels;
	private Label[] pLabels;
	/**
	 * Read from the application singleton when the screen is constructed, and used for team logos.
	 */
	private TeamLogoTextures iconFactory=AppGame.getInstance().getServices().getSetup();
	private Table table;
	private SubstitutionMeeting model;

	public MatchResultsScreen(CareerManager career, SubstitutionMeeting model) {
		this(career, model, 0);
	}

	/**
	 * Replaces the shared table and all four label arrays, with one row per lane. Column widths
	 * 60+430+275+40 plus 20 padding on each side total 845, inside the 875-wide stack.
	 */
	private void buildTable(int rows) {
		table=new Table();
		int s=60;
		int n=20;
		int f=430;
		int t=275;
		int p=40;
		table.columnDefaults(0).width(s).padLeft(n);
		table.columnDefaults(1).width(f);
		table.columnDefaults(2).width(t);
		table.columnDefaults(3).width(p).padRight(n);
		nLabels=createLabels(rows);
		fLabels=createLabels(rows);
		tLabels=createLabels(rows);
		pLabels=createLabels(rows);
		for(int i=0; i<model.getRules().getLanesPerHeat(); i++) {
			table.row().height(s).padBottom(5).padTop(5);
			table.add(nLabels[i]);
			table.add(fLabels[i]);
			table.add(tLabels[i]);
			table.add(pLabels[i]);
		}
	}

	/**
	 * Draws an 875x120 window offset 20 left and 10 down, with the h-square logo at (x2, y2).
	 * Short name and score go in 2h-wide, h/3-high labels at y2+0.35h. With h = 100 the name sits
	 * at x2+250 and the score at x2+550, both at y2+35 and 33 high after integer division.
	 */
	private void addRow(Team team, int x2, int y2, int h) {
		Actor background=widgets.createDefaultWindow("");
		background.setBounds(x2-20, y2-10, 875, 120);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);
		Label name=widgets.createAlignedColoredXLargeLabel(
				team.getShortName(), WidgetFactory.whiteColor, Align.center);
		float a=y2+h*0.35f;
		name.setBounds(x2+ h+150, a, 2*h, h/3);
		stage.addActor(name);
		name=widgets.createAlignedColoredXLargeLabel(
				model.getTeamScore(team)+"", WidgetFactory.whiteColor, Align.center);
		name.setBounds(x2+ h+450, a, 2*h, h/3);
		stage.addActor(name);
		Actor logo=iconFactory.teamLogoIcon(team);
		logo.setBounds(x2, y2, h, h);
		stage.addActor(logo);
	}

	/**
	 * The number comes from the rules' slot for the one-based team index and lane, and the rider
	 * from the lineup at the one-based lane. With no rider there, only the number changes and the
	 * other columns keep ' - '.
	 */
	private void fillLabels(SquadBuilder f, int heat) {
		SquadRules rules=model.getRules();
		Rider r;
		for(int i=0; i<rules.getLanesPerHeat(); i++) {
			int n=rules.getRiderSlot(heat+1, i+1);
			nLabels[i].setText(n+". ");
			r=f.getRiderAt(i+1);
			if(r!=null) {
				fLabels[i].setText(r.getFullName());
				tLabels[i].setText(model.formatHeatEntries(translator,  r));
				pLabels[i].setText(model.sumPoints(r)+"");
			}
		}
	}

	private Label[] createLabels(int rows) {
		Label[] labels=new Label[rows];
		for(int i=0; i<rows; i++) {
			labels[i]=widgets.createColoredNormalLabel(" - ", WidgetFactory.whiteColor);
		}
		return labels;
	}

	/**
	 * Even indices go at x 60 and odd ones at x 1000; the first two headers sit at y 840 and the
	 * rest at 510. With two teams each lineup pane is 525 high at y 300. With four, the top pair's
	 * panes sit at y 630 and the bottom pair's at 295, each 190 high. Any other count uses y 300
	 * and height 190.
	 */
	private void buildColumns() {
		int teams=model.getTeams().length;
		int x;
		int y;
		int h=100;
		int h2=190;
		int a=300;
		for(int i=0; i<teams; i++) {
			x= i%2==0 ? 60 : 1000;
			y= i>=2 ? 510 : 840;
			h2= teams==2 ? 525 : 190;
			a= teams==4 ? (i>=2 ? 295 : 630) : 300;
			addRow(model.getTeams()[i], x, y, h);
			addScrollStack(i, x-20, a, h2);
		}
	}

	/**
	 * The heat argument is the team index. buildTable must run before fillLabels, which writes
	 * into the arrays it just created, and before the pane wraps the table field.
	 */
	private void addScrollStack(int heat, int x, int y, int h) {
		int rows=model.getRules().getLanesPerHeat();
		SquadBuilder f=model.getLineup(model.getTeamAt(heat));
		buildTable(rows);
		fillLabels(f, heat);
		ScrollPane pane=widgets.createTransparentScrollPane(table);
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);
		Table wrapper=new Table();
		wrapper.row().height(100);
		wrapper.row().padBottom(20).padTop(20);
		wrapper.add(pane);
		Actor background=widgets.createDefaultWindow("");
		background.setTouchable(Touchable.disabled);
		Stack s2=new Stack();
		s2.setBounds(x, y, 875, h);
		s2.addActor(background);
		s2.addActor(wrapper);
		stage.addActor(s2);
	}

	@Override
	protected void showDetails(Session model) {
		RankingTable t2=new RankingTable(translator, model, widgets.getStyleProvider().getLabelStyle(LabelStyleType.NORMAL));
		addBackground(300, 650);
		addTablePane(t2.buildRows(), 350, 550);
	}

	@Override
	protected ResultsScreenBase createTab(int tab) {
		return new MatchResultsScreen(career, model, tab);
	}

	/**
	 * The base constructor runs first and may call showDetails for tab 5 before model is set here.
	 * buildColumns reads this.model, so it must come after the assignment.
	 */
	private MatchResultsScreen(CareerManager career, SubstitutionMeeting model, int tab) {
		super(career, "MatchResult", model, tab);
		this.model=model;
		if(tab==0) buildColumns();
	}
}
