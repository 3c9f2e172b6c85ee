/*
 * Shows the device profile's career statistics as title and value rows in a vertically scrolling
 * table inside a window. buildLayout first creates the table and its container, then
 * fillStatistics reads the profile once and adds rows in a fixed order: total races, counts for
 * places one to four, average points, then the exclusion counts.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.archive.NumberFormatter;
import app.profile.PlayerProfile;
import app.league.season.LeagueSession;

public class StatisticsScreen extends BaseScreen {


    private Table statsTable;

    public StatisticsScreen(LeagueSession host) {
        super(host, "StatisticsPlayer");

        buildLayout();

    }

    private void fillStatistics() {

        PlayerProfile profile = game.getDeviceInfo().getProfile();

        // Clearing first lets a refill replace the existing rows instead of appending to them.
        statsTable.clear();

        addStatRow(translate("RacesCount"), Integer.toString(profile.getRaceTotal()));
        addStatRow(translate("Places1Count"), Integer.toString(profile.getFirstPlaceCount()));
        addStatRow(translate("Places2Count"), Integer.toString(profile.getSecondPlaceCount()));
        addStatRow(translate("Places3Count"), Integer.toString(profile.getThirdPlaceCount()));
        addStatRow(translate("Places4Count"), Integer.toString(profile.getFourthPlaceCount()));

        // The average is the only fractional value, and NumberFormatter receives 5 and 3 for it.
        addStatRow(translate("AveragePointsPerRace"), NumberFormatter.format(profile.getAverageScore(),5,3));

        addStatRow(translate("ExcludedFor2MinutesCount"), Integer.toString(profile.getExcludedFor2MinutesCount()));
        addStatRow(translate("ExcludedForDownfallsCauseCount"), Integer.toString(profile.getExcludedForDownfallCauseCount()));
        addStatRow(translate("ExcludedForGrassRidingCount"), Integer.toString(profile.getExcludedForGrassRidingCount()));
        // The translation keys and getters pair up as shown: the Tapes row shows the false-start
        // exclusion count, and the Downfalls row shows the downfall exclusion count.
        addStatRow(translate("TapesCount"), Integer.toString(profile.getExcludedForFalseStartCount()));
        addStatRow(translate("DownfallsCount"), Integer.toString(profile.getExcludedForDownfallCount()));
        addStatRow(translate("DefectsCount"), Integer.toString(profile.getExcludedForDefectCount()));
    }

    /**
     * Column 0 is 860 wide with a 700 left pad, and column 1 is 860 wide with a 20 right pad. The
     * untouchable window under the content lets scroll input reach the pane. Both are stacked in
     * the same 1720 by 880 frame at 100, 50 that RecordTableScreen uses.
     */
    private void buildLayout4() {

        statsTable = new Table();
        statsTable.columnDefaults(0).width(860).padLeft(700);
        statsTable.columnDefaults(1).width(860).padRight(20);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(statsTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table container = new Table();
        container.row().pad(20);
        container.add(scrollPane);

        Actor ui = widgets.createDefaultWindow("");
        ui.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(100, 50, 1720, 880);
        stack.addActor(ui);
        stack.addActor(container);

        stage.addActor(stack);
    }

    /**
     * Each row is 100 high, with the title in the first column and the value in the second.
     */
    private void addStatRow(String title, String value) {

        statsTable.row().height(100);
        statsTable.add(widgets.createColoredNormalLabel(title, WidgetFactory.whiteColor));
        statsTable.add(widgets.createColoredNormalLabel(value, WidgetFactory.whiteColor));
    }


    private void buildLayout() {

        buildLayout4();

        fillStatistics();

    }


}
