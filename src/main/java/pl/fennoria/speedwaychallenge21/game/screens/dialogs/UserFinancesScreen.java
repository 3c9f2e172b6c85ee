/*
 * Shows the current season's budget entries from the career's BudgetTracker in a scrollable
 * three-column table with a balance line. Two icon buttons lead to extra cash and to a sponsor
 * meeting. The layout is built once in the constructor. refresh, called from show() and after a
 * sponsor callback, clears and refills the table and rewrites the balance label.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetIncomeEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;
import app.league.season.CareerManager;
import app.archive.NumberFormatter;
import app.archive.TargetListener;

public class UserFinancesScreen extends BaseCareerScreen {
	private Table financesTable;
	private Label balanceLabel;

	public UserFinancesScreen(CareerManager career) {
		super(career, "UserFinances", true);
		buildLayout();
	}

	private void addStatisticsButton() {
		Actor b2 = assets.cashButton();
		b2.setBounds(1700, 600, 145, 145);
		b2.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onShopClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(b2);
	}

	private void buildFinancesTable() {
        Actor panel = widgets.createDefaultWindow("");
        panel.setTouchable(Touchable.disabled);
        panel.setBounds(100, 190, 1500, 740);
		stage.addActor(panel);

		financesTable = new Table();
		// Columns hold the entry's entity text, the translated entry type and the signed amount.
		financesTable.columnDefaults(0).width(360);
        financesTable.columnDefaults(1).width(660);
        financesTable.columnDefaults(2).width(360);

		ScrollPane s = widgets.createTransparentScrollPane(financesTable);
		// The scroll pane sits inside the backdrop window, with only vertical scrolling and scroll
		// bars kept visible.
		s.setBounds(150, 300, 1435, 600);
		s.setScrollingDisabled(true, false);
		s.setFadeScrollBars(false);
		stage.addActor(s);

        Label label = widgets.createColoredLargeLabel("----------------------------------------------------------------------", WidgetFactory.yellowColor);
		label.setBounds(150, 300, 1500, 10);
		stage.addActor(label);

        balanceLabel = widgets.createAlignedColoredLargeLabel("", WidgetFactory.whiteColor, Align.right);
		balanceLabel.setBounds(1360, 200, 200, 100);
		stage.addActor(balanceLabel);
	}

	private void addSponsorButton() {
		Actor b = assets.sponsorButton();
		b.setBounds(1700, 300, 145, 145);
		b.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onSponsorClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(b);
	}

	private void fillTransactions(BudgetTracker statistics) {
		financesTable.clear();
		// Sorting a copy leaves the order of the tracker's own list untouched.
		ArrayList<BudgetIncomeEntry> entries = new ArrayList<>(statistics.getIncomeEntries());
		Collections.sort(entries, new Comparator<BudgetIncomeEntry>() {
			@Override
			public int compare(BudgetIncomeEntry a, BudgetIncomeEntry b) {
				return a.getEntity().toString().compareTo(b.getEntity().toString());
			}
		});
		// Sorting ascending by entity text and then reversing gives descending text order; for
		// example, entities "A" and "B" list as "B" then "A".
		Collections.reverse(entries);
		int season = career.getYear();
		for (BudgetIncomeEntry entry : entries) {
			// Entries from other years are skipped, so only the career's current year appears,
			// matching the balance total.
			if (entry.getEntity().getYear() == season) {
				financesTable.row().height(80);
                financesTable.add(widgets.createColoredNormalLabel(entry.getEntity().toString(), WidgetFactory.whiteColor));
                financesTable.add(widgets.createColoredNormalLabel(translator.translate(entry.getType().name()), WidgetFactory.whiteColor));
				int amount = entry.getAmount();
                Actor label = widgets.createAlignedColoredNormalLabel(NumberFormatter.formatScc(amount), WidgetFactory.whiteColor, Align.right);
				// Positive amounts turn green, negative ones red, and zero keeps the white label
				// color.
				if (amount > 0) {
					label.setColor(Color.GREEN);
				} else if (amount < 0) {
					label.setColor(Color.RED);
				}
				financesTable.add(label);
			}
		}
	}

	private void showBalance(BudgetTracker statistics) {
		// The total comes from sumIncomeFor the current year, not from the rows on screen.
		balanceLabel.setText(translate("Balance") + ": " + NumberFormatter.formatScc(statistics.sumIncomeFor(career.getYear())));
	}

	private void refresh() {
		BudgetTracker statistics = career.getStatisticsRepository();
		fillTransactions(statistics);
		showBalance(statistics);
	}

	private void onShopClicked(InputEvent event, float x, float y, int pointer, int button) {
		// A positive getMinusTime on the device profile opens the extra cash screen; zero or less
		// shows the not-enough popup.
		if (game.getDeviceInfo().getProfile().getMinusTime() > 0) {
			changeScreen(new GetExtraCashScreen(career));
		} else {
			showPopup(widgets.createDialogWithText(translate("NotEnoughSCS")));
		}
	}

	private void onSponsorClicked(InputEvent event, float x, float y, int pointer, int button) {
		// Outside the final week only a failure popup appears.
		if (career.isFinalWeek()) {
			showPopup(widgets.createOneButtonDialog(translate("SponsorMeetingQuery"), new TargetListener() {
				@Override
				public void onAttach() {
					// Confirming installs an ads callback: its onAttach resets the career session
					// and refreshes the table and balance, and its onDetach shows the popup saying
					// the rewarded video did not load.
					game.getAds().setCallback(new TargetListener() {
						@Override
						public void onAttach() {
							career.resetSession();
							refresh();
						}

						@Override
						public void onDetach() {
							showPopup(widgets.createDialogWithText(translate("RewardedVideoAdNotLoaded")));
						}
					});
				}
			}));
		} else {
			showPopup(widgets.createDialogWithText(translate("SponsorMeetingFailure")));
		}
	}

	private void buildLayout() {
        // The table and balance label must exist before show() calls refresh.
        buildFinancesTable();
        addSponsorButton();
        addStatisticsButton();
	}

	@Override
	public void show() {
		super.show();
		refresh();
	}
}
