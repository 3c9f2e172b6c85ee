/*
 * Shows the career's entries for one season as a scrollable six-column list, optionally limited to
 * one league, with the entry count in the header. A league checkbox, a league select and a season
 * select each rebuild the list through refreshList, which also runs whenever the screen is shown.
 * refreshList fetches the season's entries, drops those outside the chosen league, sorts them and
 * recreates every row. Each row has an info icon that carries its rider, and one shared click
 * listener opens that rider's screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;

import app.league.season.CareerManager;
import app.league.League;
import app.league.LeagueTeam;
import app.league.MatchEntry;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackTypeItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class TransfersScreen extends BaseCareerScreen {
    private TextAndIconSelectBox<TrackTypeItem> teamSelect;
    private OneSideExpandSelectBox<Integer> seasonSelect;
    private Table rowsTable;
    private CheckBox teamFilterBox;
    private Label countLabel;
    /**
     * Shared by every row's info icon; it finds the row's rider through the clicked actor's user
     * object.
     */
    private EnabledClickListener rowTouchListener;

    public TransfersScreen(CareerManager career) {
        super(career, "Transfers", true);
        buildLayout();
    }

    private CheckBox addCheckBox(int x, int y, boolean checked) {
        CheckBox checkBox = widgets.createOrangeCheckBox("");
        checkBox.setPosition(x, y);
        // The checked state is set before the listener is attached, so no refresh runs during
        // setup while the rows table does not exist yet.
        checkBox.setChecked(checked);
        checkBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshList();
            }
        });
        stage.addActor(checkBox);
        return checkBox;
    }

    /* LAYOUT */
    private void initFilters() {
        // Starts unchecked, so the list shows every league until the box is ticked.
        teamFilterBox = addCheckBox(270, 50, false);

        Actor leagueLabel = widgets.createAlignedColoredNormalLabel(translate("League"), WidgetFactory.orangeColor, 16);
        leagueLabel.setBounds(50, 50, 200, 100);
        stage.addActor(leagueLabel);

        teamSelect = widgets.createDefaultTextAndIconSelectBox();
        teamSelect.setBounds(400, 50, 500, 100);
        // Items are set before the listener is attached, for the same reason as the checkbox.
        TrackTypeItem[] items = TrackTypeItem.createAll(hud, career.getDivisions().getLeagueArray());
        teamSelect.setItems(items);
        teamSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshList();
            }
        });
        stage.addActor(teamSelect);
    }

    private void initTransferTable() {
        Actor placeholder = widgets.createDefaultWindow("");
        placeholder.setTouchable(Touchable.disabled);
        placeholder.setBounds(100, 240, 1740, 710);
        stage.addActor(placeholder);

        Label riderLabel = widgets.createColoredNormalLabel(translate("Name"), WidgetFactory.whiteColor);
        Label teamRiderLabel = widgets.createColoredNormalLabel(translate("Team"), WidgetFactory.whiteColor);
        Label dateLabel = widgets.createColoredNormalLabel(translate("Date"), WidgetFactory.whiteColor);
        countLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);

        // Header row: the count sits over the icon column, two empty cells cover the other narrow
        // columns, then come the name, team and date titles.
        Table headerTable = createColumnTable();
        headerTable.row().height(60);
        headerTable.add(countLabel);
        headerTable.add();
        headerTable.add();
        headerTable.add(riderLabel);
        headerTable.add(teamRiderLabel);
        headerTable.add(dateLabel);
        headerTable.row().height(10);
        Actor line = widgets.createAlignedColoredNormalLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor, 1);
        // The dashed separator spans all six columns on a 10-high row.
        headerTable.add(line).colspan(headerTable.getColumns()).padLeft(30);

        // Header and rows both come from createColumnTable, so titles line up with the row cells
        // beneath them.
        rowsTable = createColumnTable();
        ScrollPane scrollPane = widgets.createTransparentScrollPane(rowsTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table headers = new Table();
        headers.top();
        headers.row().height(100);
        headers.add(headerTable);
        headers.row().padBottom(20);
        headers.add(scrollPane);
        headers.setBounds(placeholder.getX(), placeholder.getY(), placeholder.getWidth(), placeholder.getHeight());
        stage.addActor(headers);

        rowTouchListener = new EnabledClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Column 0 in createCell sets the user object from entry.getRace(), and that is
                // the value this cast reads.
                Rider rider = (Rider)event.getListenerActor().getUserObject();
                changeScreen(game.getScreens().createScreen(career, rider));
            }
        };
    }

    private Table createColumnTable() {
        Table table = new Table();
        // Widths: three 50-wide narrow columns (icon, blank, flag), then 550 each for the name and
        // the team move, then 250 for the date.
        table.columnDefaults(0).width(50).padRight(10).padLeft(20);
        table.columnDefaults(1).width(50).padRight(10);
        table.columnDefaults(2).width(50).padRight(10);
        table.columnDefaults(3).width(550).padRight(10);
        table.columnDefaults(4).width(550).padRight(20);
        table.columnDefaults(5).width(250).padRight(25);
        return table;
    }


    private void initSeasonSelect() {
        seasonSelect =  widgets.createDefaultSelectBox();
        seasonSelect.setBounds(1570, 50, 250, 100);
        seasonSelect.setItems(career.getSeasonYears());
        // Starts on the career's current year; items and selection are set before the listener,
        // like the other filters.
        seasonSelect.setSelected(career.getYear());
        seasonSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshList();
            }
        });
        stage.addActor(seasonSelect);
    }

    /**
     * Filter match list by league
     */
    private void filterByTeam(ArrayList<MatchEntry> match) {
        // Does nothing when the checkbox is off; otherwise removes from the list, in place, every
        // entry whose team is not in the selected league.
        if(teamFilterBox.isChecked()) {
            League leagueToFind = teamSelect.getSelected().getTrackType();
            for (int i = 0; i < match.size(); i++) {
                MatchEntry item = match.get(i);
                // The first team is checked when present, else the second: an entry with no first
                // team and a second team in the chosen league is kept.
                Team team = item.getFirstTeam() != null ? item.getFirstTeam() : item.getSecondTeam();
                if (!matchesTeam(team, leagueToFind)) {
                    match.remove(i);
                    // Stepping i back after a removal stops the next entry, which has shifted into
                    // slot i, from being skipped.
                    i--;
                }
            }
        }
    }
    private Actor createCell(MatchEntry entry, int column) {
        // Column 1 has no case, so it gets null, as any unlisted column would.
        switch(column) {
            case 0:
                Actor button = assets.infoIcon();
                // The rider stored here is what rowTouchListener reads back when this icon is
                // clicked.
                button.setUserObject(entry.getRace());
                button.addListener(rowTouchListener);
                return button;
            case 2:
                return hud.miniFlagIcon(entry.getRace().getCountry());
            case 3:
                // The name turns red when isInSection holds for the career's cloned environment,
                // otherwise it stays white.
                Color nameColor = entry.getRace().isInSection(career.cloneEnvironment()) ? Color.RED : WidgetFactory.whiteColor;
                return widgets.createColoredNormalLabel(entry.getRace().getFullName(), nameColor);
            case 4:
                // Builds "from -> to" from the two short names and leaves a side blank when that
                // team is null: no first team and a second team named WRO gives " -> WRO".
                String text = "";
                if(entry.getFirstTeam() != null) {
                    text += entry.getFirstTeam().getShortName();
                }
                text += " -> ";
                if(entry.getSecondTeam() != null) {
                    text += entry.getSecondTeam().getShortName();
                }
                return widgets.createColoredNormalLabel(text, WidgetFactory.whiteColor);
            case 5:
                return widgets.createColoredNormalLabel(entry.getTime().toString(), WidgetFactory.whiteColor);
        }
        return null;
    }
    private boolean matchesTeam(Team team, League leagueType) {
        // A null team fails the instanceof test, so an entry with neither team is removed while
        // filtering; leagues are compared by reference.
        return team instanceof LeagueTeam && ((LeagueTeam)team).getLeague() == leagueType;
    }

    private void refreshList() {
        // The fetched list is filtered and sorted in place.
        ArrayList<MatchEntry> list = career.getRules().entriesInSeason(seasonSelect.getSelected());
        filterByTeam(list);
        // Sorting by time, then owner, happens after filtering, so the count and the rows cover
        // only kept entries.
        Collections.sort(list, MatchEntry.byTimeThenOwner);
        // Old rows are cleared before new ones are added, and the count shows the filtered total.
        rowsTable.clear();
        countLabel.setText(Integer.toString(list.size()));
        for(MatchEntry match : list)
        {
            // Six cells per entry in column order: the icon cells are 50 high and the flag is 42,
            // while the rest take the row height.
            rowsTable.add(createCell(match, 0)).height(50);
            rowsTable.add(createCell(match, 1)).height(50);
            rowsTable.add(createCell(match, 2)).height(42);
            rowsTable.add(createCell(match, 3));
            rowsTable.add(createCell(match, 4));
            rowsTable.add(createCell(match, 5));
            rowsTable.row().height(60);
        }
    }

    private void buildLayout() {
        initFilters();
        // rowsTable, countLabel and rowTouchListener are set only in initTransferTable, so
        // refreshList can work only once all three steps have run.
        initSeasonSelect();
        initTransferTable();
    }

    @Override
    public void show() {
        // The list is rebuilt each time the screen is shown, using the current season selection
        // and filter.
        super.show();
        refreshList();
    }
}
