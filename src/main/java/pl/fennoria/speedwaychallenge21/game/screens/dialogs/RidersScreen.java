/*
 * Lists career riders in a scrollable table and sorts them by a comparator picked from the column
 * headers. Seniors, juniors, retired, nationality and free-agent checkboxes filter the list,
 * together with two select boxes. The screen never updates in place: every filter or sort change
 * calls reload, which builds a new RidersScreen from the current widget states and passes it to
 * changeScreenKeepStack. Widgets are built in the constructor through buildUi, and rows are filled
 * and headers highlighted only in show(), so the listeners and tables from buildTable already
 * exist when createCell runs.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.CountryItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackTypeItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.league.season.CareerManager;
import app.league.League;
import app.archive.NumberFormatter;

public class RidersScreen extends BaseCareerScreen {
    private TextAndIconSelectBox<CountryItem> nationalitySelect;
    private TextAndIconSelectBox<TrackTypeItem> freeAgentSelect;
    private Label nameLabel;
    private Label skillLabel;
    private Label ageLabel;
    private Label countLabel;
    private EnabledClickListener riderClickListener;
    private Table riderTable;
    private CheckBox seniorsBox;
    private CheckBox juniorsBox;
    private CheckBox retiredBox;
    private CheckBox nationalityBox;
    private CheckBox freeAgentsBox;

    /**
     * Career year captured at construction; it is the season used for filtering and for the
     * elapsed value in column 5.
     */
    protected int season;
    private Comparator<Rider> sortOrder;

    public RidersScreen(CareerManager career) {
        // Default view: seniors and juniors shown, with no nationality, free-agent or retired
        // filter, sorted by Rider.reverseProgressOrder.
        this(career, true, true, false, null, false, null, Rider.reverseProgressOrder, false);
    }

    private CheckBox createCheckBox(int x, int y, boolean checked) {
        CheckBox cb = widgets.createOrangeCheckBox("");
        cb.setPosition(x, y);
        cb.setChecked(checked);
        // Every toggle rebuilds the screen through reload, so a checkbox's state survives only
        // because reload passes it to the new instance.
        cb.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                reload();
            }
        });
        stage.addActor(cb);
        return cb;
    }

    private void buildFilters(boolean seniors, boolean junior, boolean nationality, Country country, boolean freeAgents, League league, boolean retirement) {
        seniorsBox = createCheckBox(100, 120, seniors);
        Label label = widgets.createColoredLargeLabel(translate("Seniors"), WidgetFactory.orangeColor);
        label.setPosition(220, 140);
        stage.addActor(label);
        juniorsBox = createCheckBox(450, 120, junior);
        label = widgets.createColoredLargeLabel(translate("Juniors"), WidgetFactory.orangeColor);
        label.setPosition(570, 140);
        stage.addActor(label);

        retiredBox = createCheckBox(100, 10, retirement);
        label = widgets.createColoredLargeLabel(translate("Retired"), WidgetFactory.orangeColor);
        label.setPosition(220, 30);
        stage.addActor(label);

        nationalityBox = createCheckBox(1210, 120, nationality);
        label = widgets.createAlignedColoredLargeLabel(translate("Nationality"), WidgetFactory.orangeColor, Align.right);
        label.setBounds(800, 120, 380, 100);
        stage.addActor(label);

        nationalitySelect = widgets.createDefaultTextAndIconSelectBox();
        nationalitySelect.setBounds(815, 10, 500, 100);
        CountryItem[] ni = CountryItem.createAll(hud);
        nationalitySelect.setItems(ni);
        // With a null country the select keeps whatever setItems left selected; otherwise the
        // first item with the same Country, compared by identity, is selected.
        if (country != null) {
            for (CountryItem cii : ni) {
                if (cii.getCountry() == country) {
                    nationalitySelect.setSelected(cii);
                    break;
                }
            }
        }
        nationalitySelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The nationality choice only affects the list while its checkbox is ticked, so
                // other changes need no rebuild.
                if (nationalityBox.isChecked()) {
                    reload();
                }
            }
        });
        stage.addActor(nationalitySelect);

        freeAgentsBox = createCheckBox(1760, 120, freeAgents);
        label = widgets.createAlignedColoredLargeLabel(translate("FreeAgents"), WidgetFactory.orangeColor, Align.right);
        label.setBounds(1350, 120, 380, 100);
        stage.addActor(label);

        freeAgentSelect = widgets.createDefaultTextAndIconSelectBox();
        freeAgentSelect.setBounds(1365, 10, 500, 100);
        TrackTypeItem[] li = TrackTypeItem.createAll(hud, career.getDivisions().getLeagueArray());
        freeAgentSelect.setItems(li);
        if (league != null) {
            for (TrackTypeItem cii : li) {
                if (cii.getTrackType() == league) {
                    freeAgentSelect.setSelected(cii);
                    break;
                }
            }
        }
        // The league choice is read by column 4 for the team lookup even when the free-agent box
        // is unticked, so every change reloads.
        freeAgentSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                reload();
            }
        });
        stage.addActor(freeAgentSelect);
    }

    private void buildTable() {
        Actor panel = widgets.createDefaultWindow("");
        // The window is only a backdrop; with touches disabled it takes no input from the table
        // added over it.
        panel.setTouchable(Touchable.disabled);
        panel.setBounds(100, 240, 1740, 710);
        stage.addActor(panel);
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each sortable header stores its comparator as its user object, and the unchecked
                // cast relies on that; the chosen order reaches the new screen through reload.
                sortOrder = (Comparator<Rider>) event.getListenerActor().getUserObject();
                reload();
            }
        };
        Label teamHeader = widgets.createColoredLargeLabel(translate("Team"), WidgetFactory.whiteColor);
        ageLabel = widgets.createColoredLargeLabel(translate("Age"), WidgetFactory.whiteColor);
        ageLabel.setUserObject(Rider.startOffsetOrder);
        ageLabel.addListener(clickListener);
        nameLabel = widgets.createColoredLargeLabel(translate("Name"), WidgetFactory.whiteColor);
        nameLabel.setUserObject(Rider.nameOrder);
        nameLabel.addListener(clickListener);
        skillLabel = widgets.createColoredLargeLabel(translate("Skill"), WidgetFactory.whiteColor);
        skillLabel.setUserObject(Rider.reverseProgressOrder);
        skillLabel.addListener(clickListener);
        countLabel = widgets.createColoredLargeLabel("", WidgetFactory.whiteColor);
        // Header and rider rows come from the same createColumnTable, so their seven column widths
        // line up.
        Table t = createColumnTable();
        t.row().height(60);
        t.add(countLabel);
        t.add();
        t.add();
        t.add(nameLabel);
        t.add(teamHeader);
        t.add(ageLabel);
        t.add(skillLabel);
        t.row().height(10);
        // Spans every column of the header row, seven at this point, to draw one separator line.
        t.add(widgets.createAlignedColoredNormalLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor, Align.center)).colspan(t.getColumns()).padLeft(30);

        riderTable = createColumnTable();
        ScrollPane s = widgets.createTransparentScrollPane(riderTable);
        // Only vertical scrolling is allowed, and the scroll bars stay visible.
        s.setScrollingDisabled(true, false);
        s.setFadeScrollBars(false);

        Table all = new Table();
        all.top();
        all.row().height(100);
        all.add(t);
        all.row().padBottom(20);
        all.add(s);
        all.setBounds(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
        stage.addActor(all);

        // Opens the rider's screen from the Rider stored on the info icon in createCell column 1;
        // this listener must exist before show() fills rows.
        riderClickListener = new EnabledClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Rider rider = (Rider) event.getListenerActor().getUserObject();
                changeScreen(game.getScreens().createScreen(career, rider));
            }
        };
    }

    private Table createColumnTable() {
        Table t = new Table();
        // Column 0 holds the count header and an empty cell per rider, 1 the info icon, 2 the
        // flag, 3 the name, 4 the team, 5 the age value and 6 the skill percentage.
        t.columnDefaults(0).width(50).padRight(10).padLeft(20);
        t.columnDefaults(1).width(50).padRight(10);
        t.columnDefaults(2).width(50).padRight(10);
        t.columnDefaults(3).width(600).padRight(10);
        t.columnDefaults(4).width(400).padRight(20);
        t.columnDefaults(5).width(85).padRight(130);
        t.columnDefaults(6).width(250).padRight(20);
        return t;
    }

    private Actor createCell(Rider rider, int col) {
        // There is no case 0, so column 0 yields null and that cell stays empty.
        switch (col) {
            case 1: {
                Actor icon = assets.infoIcon();
                icon.setUserObject(rider);
                icon.addListener(riderClickListener);
                return icon;
            }
            case 2: {
                return hud.miniFlagIcon(rider.getCountry());
            }
            case 3: {
                Color color = WidgetFactory.whiteColor;
                // Names are drawn red when isInSection holds for a cloned career environment,
                // otherwise white.
                if (rider.isInSection(career.cloneEnvironment())) {
                    color = Color.RED;
                }
                return widgets.createColoredNormalLabel(rider.getFullName(), color);
            }
            case 4: {
                // The team shown is looked up only for the league picked in the free-agent select;
                // when no team is found the cell shows "-".
                League league = freeAgentSelect.getSelected().getTrackType();
                Team team = career.findRiderTeamInCountry(rider, league);
                String teamName = "-";
                if (team != null) {
                    teamName = team.getShortName();
                }
                return widgets.createColoredNormalLabel(teamName, WidgetFactory.whiteColor);
            }
            case 5: {
                String value = "-";
                // Riders for whom hasCompletedLap is true show "-" in this column and the next.
                if (!rider.hasCompletedLap()) {
                    final int N = rider.getElapsed(season);
                    value = Integer.toString(N);
                }
                return widgets.createAlignedColoredNormalLabel(value, WidgetFactory.whiteColor, Align.center);
            }
            case 6: {
                String value = "-";
                if (!rider.hasCompletedLap()) {
                    // Speed is scaled to a whole percentage before formatting; for example 0.756
                    // becomes 75.6 and rounds to 76.
                    int potential = Math.round(rider.getSpeed() * 100);
                    value = NumberFormatter.format(potential, 3, 0) + "%";
                }
                return widgets.createColoredNormalLabel(value, WidgetFactory.whiteColor);
            }
        }
        return null;
    }

    private ArrayList<Rider> getFilteredRiders() {
        Country c = null;
        // Country stays null unless the nationality box is ticked; the selected item matters only
        // then.
        if (nationalityBox.isChecked()) {
            c = nationalitySelect.getSelected().getCountry();
        }
        ArrayList<Rider> riders = career.getTeams().getFilteredRiders(season, seniorsBox.isChecked(), juniorsBox.isChecked(), c, retiredBox.isChecked());
        if (freeAgentsBox.isChecked()) {
            TrackTypeItem tti = freeAgentSelect.getSelected();
            Country selectedCountry = tti.getTrackType().getCountry();
            ArrayList<Rider> freeAgents = career.getTeams().getFreeAgents(selectedCountry);
            // Free-agent mode keeps the intersection: riders that passed the other filters and
            // also appear among free agents of the selected league's country, matched by equals.
            riders.retainAll(freeAgents);
        }
        return riders;
    }

    private void buildUi(boolean seniors, boolean junior, boolean nationality, Country country, boolean freeAgents, League league, boolean retirement) {
        buildFilters(seniors, junior, nationality, country, freeAgents, league, retirement);
        buildTable();
    }

    private void updateHeaders() {
        ageLabel.setColor(WidgetFactory.whiteColor);
        nameLabel.setColor(WidgetFactory.whiteColor);
        skillLabel.setColor(WidgetFactory.whiteColor);
        // Headers are compared with the stored comparator by identity; any other comparator leaves
        // all three white.
        if (sortOrder == Rider.startOffsetOrder) {
            ageLabel.setColor(WidgetFactory.yellowColor);
        } else if (sortOrder == Rider.nameOrder) {
            nameLabel.setColor(WidgetFactory.yellowColor);
        } else if (sortOrder == Rider.reverseProgressOrder) {
            skillLabel.setColor(WidgetFactory.yellowColor);
        }

        // fillRiders ends every rider with row(), so the row count equals the number of listed
        // riders; for example, 12 riders show "12".
        int count = riderTable.getRows();
        countLabel.setText(Integer.toString(count));
    }

    private void fillRiders() {
        ArrayList<Rider> list = getFilteredRiders();
        // Sorts the filtered list in place with the current comparator before any cell is made.
        Collections.sort(list, sortOrder);
        // Clearing drops rows from an earlier fill, so a repeated show() does not append
        // duplicates.
        riderTable.clear();
        for (int i = 0; i < list.size(); i++) {
            Rider rider = list.get(i);
            riderTable.add(createCell(rider, 0)).height(50);
            riderTable.add(createCell(rider, 1)).height(50);
            riderTable.add(createCell(rider, 2)).height(42);
            riderTable.add(createCell(rider, 3));
            riderTable.add(createCell(rider, 4)).width(400);
            riderTable.add(createCell(rider, 5));
            riderTable.add(createCell(rider, 6));
            riderTable.row().height(60);
        }
    }

    // Recreates the screen with the current filter and sort settings
    private void reload() {
        // Both select boxes are read even when their checkboxes are unticked, so the new instance
        // preselects the same items.
        changeScreenKeepStack(new RidersScreen(career, seniorsBox.isChecked(), juniorsBox.isChecked(), nationalityBox.isChecked(), nationalitySelect.getSelected().getCountry(), freeAgentsBox.isChecked(), freeAgentSelect.getSelected().getTrackType(), sortOrder, retiredBox.isChecked()));
    }

    @Override
    public void show() {
        super.show();
        // Rows must be filled before updateHeaders, which counts them.
        fillRiders();
        updateHeaders();
    }

    private RidersScreen(CareerManager career, boolean seniors, boolean junior, boolean nationality, Country country, boolean freeAgents, League league, Comparator<Rider> sortOrder, boolean retirement) {
        super(career, "Riders", true);
        // season and sortOrder are set before buildUi so they are ready when show() fills the
        // rows.
        this.season = career.getYear();
        this.sortOrder = sortOrder;
        buildUi(seniors, junior, nationality, country, freeAgents, league, retirement);
    }
}
