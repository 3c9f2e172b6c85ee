/*
 * Lays out the results of a round contested by individual riders. It draws a header strip with a
 * flag, a title and the environment, then three tab buttons and one body picked by the tab number.
 * Tab 0 lists riders in two columns through buildRanking, and tab 1 shows rows with heat entries
 * and point sums in a vertical scroll pane through buildTable. Tab 5 is drawn by the base
 * constructor through showDetails. Switching tabs builds a new instance through the subclass's
 * createTab instead of changing this one, and riders the career reports as locked are coloured
 * yellow.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.RankingTable;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public abstract class CompetitionResultsScreen extends ResultsScreenBase {

	private Label[] nLabels;
	private Label[] fLabels;
	private Label[] tLabels;
	private Label[] pLabels;
	/**
	 * Same instance the base class stores as a Session; subclasses cast it back to their concrete
	 * round type in createTab.
	 */
	protected RaceRanking model;

	protected CompetitionResultsScreen(CareerManager career, String title, RaceRanking model, int rows, int tab) {
		super(career, title, model, tab);
		this.model=model;
		setup(tab);
	}

	/**
	 * The row number is always written. Name, heat entries and point sum are written only when the
	 * list holds a non-null rider at i; otherwise those labels keep the '-' placeholder from
	 * fillLabels.
	 */
	private void fillRow(int i, ArrayList<Rider> ranking) {
		nLabels[i].setText((i+1)+". ");
		Rider f=null;
		if(i<ranking.size()) {
			f=ranking.get(i);
			if(f!=null) {
				fLabels[i].setText(f.getFullName());
				tLabels[i].setText(model.formatHeatEntries(translator, f));
				pLabels[i].setText(model.sumPoints(f)+"");

			 	if(career.isRiderLocked(f)) {
					nLabels[i].setColor(WidgetFactory.yellowColor);
					fLabels[i].setColor(WidgetFactory.yellowColor);
					tLabels[i].setColor(WidgetFactory.yellowColor);
					pLabels[i].setColor(WidgetFactory.yellowColor);
				 }
			}
		}
	}

	/**
	 * One row per rider, each with number, name, heat entries, points and an empty 400-wide fifth
	 * cell, with the first column pushed 300 in from the left. The table scrolls only vertically
	 * and sits over a non-touchable window, in a stack with the same bounds buildRanking uses.
	 */
	private void buildTable(int rows) {
		Table table=new Table();
		int s=80;
		int n=300;
		int f=620;
		int t=300;
		int p=80;
		int m=400;
		table.columnDefaults(0).width(s).padLeft(n);
		table.columnDefaults(1).width(f);
		table.columnDefaults(2).width(t);
		table.columnDefaults(3).width(p);
		table.columnDefaults(4).width(m);
		ArrayList<Rider> ranking=model.getRanking();
		for(int i=0; i<rows; i++) {
			table.row().height(s);
			table.add(nLabels[i]);
			table.add(fLabels[i]);
			table.add(tLabels[i]);
			table.add(pLabels[i]);
			table.add();

			fillRow(i, ranking);
		}
		ScrollPane pane=widgets.createTransparentScrollPane(table);
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);
		Table wrapper=new Table();
		wrapper.row().height(20);
		wrapper.add(pane);
		wrapper.row().padBottom(20);
		wrapper.add(pane);


		Actor background=widgets.createDefaultWindow("");
		background.setTouchable(Touchable.disabled);
		Stack s2=new Stack();
		s2.setBounds(50, 300, 1820, 500);
		s2.addActor(background);
		s2.addActor(wrapper);
		stage.addActor(s2);
	}

	/**
	 * Alignments are libGDX Align bits: 1 centres the number, heat and point columns, and 8
	 * left-aligns the name column. These arrays must exist before buildTable reads them.
	 */
	private void createLabels(int rows) {
		nLabels=new Label[rows];
		fillLabels(nLabels, 1);
		fLabels=new Label[rows];
		fillLabels(fLabels, 8);
		tLabels=new Label[rows];
		fillLabels(tLabels, 1);
		pLabels=new Label[rows];
		fillLabels(pLabels, 1);
	}

	/**
	 * Runs after the base constructor has added the tab 0 and tab 5 buttons and drawn tab 5 if
	 * asked. It adds the header, the tab 1 button at x 400, and the tab 0 or tab 1 body, with the
	 * row count taken from the rider array. Any other tab shows only the header and buttons.
	 */
	private void setup(int tab) {
		buildHeader();
		int rows=model.getRiders().length;
		createLabels(rows);

		addTabButton(400, 1);
		if(tab==0) buildRanking();
		else if(tab==1) buildTable(rows);
	}

	private void fillLabels(Label[] labels, int align) {
		for(int i=0; i<labels.length; i++) {
			labels[i]=widgets.createAlignedColoredNormalLabel("-", WidgetFactory.whiteColor, align);
		}
	}

	/**
	 * Called from the base constructor before this.model is assigned, so it works only on the
	 * passed session.
	 */
	@Override
	protected void showDetails(Session model) {
		RankingTable table=new RankingTable(translator, model,  widgets.getStyleProvider().getLabelStyle(LabelStyleType.NORMAL));
		addBackground(300, 500);
		addTablePane(table.buildRows(), 350, 400);
	}

	/**
	 * Fills the left column top-down and then the right one, and the left column takes the larger
	 * half, n = ceil(length/2). With 9 riders n is 5: rows 1-5 sit at x = 50 + 1820*0.125 = 277.5
	 * with y 728, 678 … 528. At i = 5, x moves to 50 + 1820*0.625 = 1187.5 and y restarts at 728
	 * for rows 6-9. A null slot adds no labels but still uses its vertical place.
	 */
	protected void buildRanking() {
		Rider[] ranking=model.getRiders();
		Actor background=widgets.createDefaultWindow("");
		background.setBounds(50, 300, 1820, 500);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);
		Rider f;
		float x = 50+background.getWidth()*0.125f;
		int t=0;
		int m=50;
		Actor nLabel, fLabel;

		for(int i=1; i<=ranking.length; i++) {
			f=ranking[i-1];
			nLabel=widgets.createAlignedColoredNormalLabel(i+".", WidgetFactory.whiteColor, Align.right);
			nLabel.setBounds(x, 778-m-t, 90, 47);
			if(f!=null) {
				fLabel=widgets.createColoredNormalLabel(model.formatRider(f), WidgetFactory.whiteColor);
				fLabel.setBounds(x+100, 778-m-t, 420, 47);

			 	if(career.isRiderLocked(f)) {
					nLabel.setColor(WidgetFactory.yellowColor);
					fLabel.setColor(WidgetFactory.yellowColor);
				 }

				stage.addActor(nLabel);
				stage.addActor(fLabel);
			}
			t+=50;
			// the ranking is split into two columns, the first one holding the larger half
			int n = ranking.length%2==0 ? ranking.length/2 : ranking.length/2+1;

			if (i%n==0) {
				x = 50+background.getWidth()*0.625f;
				t=0;
			}
		}
	}

	/**
	 * Draws a 140-high strip with the flag of the distribution country on the left, the translated
	 * title in the middle and the environment's toString on the right.
	 */
	protected void buildHeader() {
		Actor compBackground=widgets.createDefaultWindow("");
		compBackground.setBounds(50, 810, 1820, 140);
		compBackground.setTouchable(Touchable.disabled);
		stage.addActor(compBackground);

		Label title=widgets.createColoredLargeLabel(model.getTitle(translator), WidgetFactory.whiteColor);
		title.setBounds(200, 830, 1360, 100);
		stage.addActor(title);

		Label category=widgets.createColoredLargeLabel(model.getEnvironment().toString(), WidgetFactory.whiteColor);
		category.setBounds(1560, 830, 250, 100);
		stage.addActor(category);
		Actor icon=hud.flagIcon(model.getDistribution().getCountry());
		icon.setBounds(80, 830, 100, 100);
		stage.addActor(icon);
	}
}
