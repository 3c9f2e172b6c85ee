/*
 * Shows the player's best finish time on each track for four record types (easy, normal, hard and
 * online) in a vertically scrolling table inside a window. A fixed header table and the scrolling
 * records table come from the same column layout, so their columns line up. Rows are filled once
 * at construction by walking every TrackGroup and each of its tracks for the host's season, and
 * each record is read from the device profile.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.archive.NumberFormatter;
import app.profile.PlayerProfile;
import app.league.season.LeagueSession;

public class RecordTableScreen extends BaseScreen {

    private Table recordsTable;

    public RecordTableScreen(LeagueSession host) {
        super(host, "RecordTable");

        buildLayout();

    }

    /**
     * The header holds five centred titles, then a yellow dashed rule that spans all columns. The
     * records table scrolls only vertically, and its scroll bars stay visible instead of fading.
     */
    private void buildHeader() {

        Table header = createColumnTable();
        header.row().height(50).padBottom(20).padTop(30);
        header.add(widgets.createAlignedColoredNormalLabel(translate("Tracks"), WidgetFactory.whiteColor, Align.center));
        header.add(widgets.createAlignedColoredNormalLabel(translate("Easy"), WidgetFactory.whiteColor, Align.center));
        header.add(widgets.createAlignedColoredNormalLabel(translate("Normal"), WidgetFactory.whiteColor, Align.center));
        header.add(widgets.createAlignedColoredNormalLabel(translate("Hard"), WidgetFactory.whiteColor, Align.center));
        header.add(widgets.createAlignedColoredNormalLabel(translate("Online"), WidgetFactory.whiteColor, Align.center));

        header.row().height(15);
        header.add(widgets.createAlignedColoredNormalLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor, Align.center)).colspan(header.getColumns()).padLeft(30);

        // recordsTable is created here, so buildLayout has to run buildHeader before fillRecords.
        recordsTable = createColumnTable();
        ScrollPane scrollPane = widgets.createTransparentScrollPane(recordsTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table container = new Table();
        container.row().height(100);
        container.add(header);
        container.row().pad(20);
        container.add(scrollPane);

        // The window frame sits under the content in the Stack and ignores touch, so drags reach
        // the scroll pane.
        Actor ui = widgets.createDefaultWindow("");
        ui.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(100, 50, 1720, 880);
        stack.addActor(ui);
        stack.addActor(container);

        stage.addActor(stack);
    }

    /**
     * Column 0 is 470 wide plus a 50 left pad, and the four record columns are 300 each. The total
     * of 1720 matches the stack width.
     */
    private Table createColumnTable() {

        Table table = new Table();
        table.columnDefaults(0).width(470).padLeft(50);
        table.columnDefaults(1).width(300);
        table.columnDefaults(2).width(300);
        table.columnDefaults(3).width(300);
        table.columnDefaults(4).width(300);

        return table;
    }

    private void fillRecords() {

        // Clearing first means a second call replaces the rows instead of duplicating them.
        recordsTable.clear();

        for (TrackGroup type : TrackGroup.values()) {

            TrackInfo[] tracks = type.getTracks(host.getSeason());

            for (int i = 0; i < tracks.length; i++) {

                recordsTable.row().height(80);
                recordsTable.add(widgets.createColoredNormalLabel(tracks[i].getTitle(), WidgetFactory.whiteColor));

                recordsTable.add(widgets.createAlignedColoredNormalLabel(formatRecordTime(TrackRecordType.EASY, tracks[i]), WidgetFactory.whiteColor, Align.center));
                recordsTable.add(widgets.createAlignedColoredNormalLabel(formatRecordTime(TrackRecordType.NORMAL, tracks[i]), WidgetFactory.whiteColor, Align.center));
                recordsTable.add(widgets.createAlignedColoredNormalLabel(formatRecordTime(TrackRecordType.HARD, tracks[i]), WidgetFactory.whiteColor, Align.center));
                recordsTable.add(widgets.createAlignedColoredNormalLabel(formatRecordTime(TrackRecordType.ONLINE, tracks[i]), WidgetFactory.whiteColor, Align.center));
            }
        }
    }

    /**
     * Record times are stored in milliseconds. Multiplying by 0.001 gives seconds, so 61234 ms
     * becomes 61.234, which is formatted with NumberFormatter's 5 and 2 arguments and given an s
     * suffix. A track with no record shows a dash.
     */
    private String formatRecordTime(TrackRecordType type, TrackInfo track) {

        PlayerProfile profile = game.getDeviceInfo().getProfile();
        TrackRecord record = profile.getRecord(type, track.getTrackId());

        if (record != null)
            return NumberFormatter.format(record.getFinishTimeInMS() * 0.001f, 5, 2) + "s";

        return "-";
    }


    private void buildLayout() {

        buildHeader();
        fillRecords();
    }


}
