/*
 * Lists one team's riders in a scrollable table, with four filter checkboxes and three clickable
 * column headers that choose the sort order. Filter changes and header clicks both call
 * refreshList, which filters, sorts and rebuilds every row. show does the same and restores the
 * header highlight. The header and row tables take their column layout from createColumnTable so
 * headings line up with cells, and the info icon in each row opens a screen for that rider from
 * the screen factory. createCell and getListHeight are protected, so subclasses can change cells
 * and list height.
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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.archive.NumberFormatter;
import app.league.RiderPool;
import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class RiderListScreen extends BaseCareerScreen {

    private CheckBox seniorsBox;
    private CheckBox juniorsBox;
    private CheckBox nativesBox;
    private CheckBox foreignersBox;
    private Label ageLabel;
    private Label nameLabel;
    private Label skillLabel;
    private Table riderTable;
    /**
     * The team whose riders are listed; its country drives the native and foreign filters.
     */
    protected Team career3;
    /**
     * Session year, used for filtering and for the age column.
     */
    protected int season;
    /**
     * Starts as reverseProgressOrder, so the skill header is highlighted when the screen first
     * shows.
     */
    private Comparator<Rider> sortOrder;
    private EnabledClickListener riderListener;

    public RiderListScreen(CareerManager career, Team team) {
        super(career, "", true);
        // The title is the translated name of the team's city.
        setTitle(translator.translate(team.getCity()));
        career3 = team;
        season = career.getYear();
        sortOrder = Rider.reverseProgressOrder;
        buildLayout();
    }

    private CheckBox addFilterBox(String title, int x) {
        CheckBox checkbox = widgets.createOrangeCheckBox(title);
        // Boxes are 400 wide at x = 50, 500, 950 and 1400, spaced 450 apart.
        checkbox.setBounds(x, 90, 400, 100);
        // All filters start checked, and the listener is added after setChecked, so building the
        // boxes calls no refreshList before riderTable exists.
        checkbox.setChecked(true);
        ChangeListener listener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshList();
            }
        };
        checkbox.addListener(listener);
        stage.addActor(checkbox);
        return checkbox;
    }

    private void buildFilters() {
        seniorsBox = addFilterBox(translate("Seniors"), 50);
        juniorsBox = addFilterBox(translate("Juniors"), 500);
        foreignersBox = addFilterBox(translate("Foreigners"), 950);
        nativesBox = addFilterBox(translate("Natives"), 1400);
    }

    private void buildList() {
        // create background window
        Actor window = widgets.createDefaultWindow("");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100,200,1720, getListHeight());
        stage.addActor(window);
        // create column headers for sorting
        ClickListener sortButtonListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sortOrder = (Comparator<Rider>)event.getListenerActor().getUserObject();
                refreshList();
                updateSortHighlight();
            }
        };
        ageLabel = widgets.createColoredLargeLabel(translate("Age"), WidgetFactory.whiteColor);
        ageLabel.setUserObject(Rider.startOffsetOrder);
        ageLabel.addListener(sortButtonListener);
        nameLabel = widgets.createColoredLargeLabel(translate("Name"), WidgetFactory.whiteColor);
        nameLabel.setUserObject(Rider.nameOrder);
        nameLabel.addListener(sortButtonListener);
        skillLabel = widgets.createColoredLargeLabel(translate("Skill"), WidgetFactory.whiteColor);
        skillLabel.setUserObject(Rider.reverseProgressOrder);
        skillLabel.addListener(sortButtonListener);
        Table headerTable = createColumnTable();
        headerTable.row().height(60);
        // Four empty cells fill columns 0 to 3, so the name, age and skill labels fall in columns
        // 4 to 6 above the matching cells.
        headerTable.add();
        headerTable.add();
        headerTable.add();
        headerTable.add();
        headerTable.add(nameLabel);
        headerTable.add(ageLabel);
        headerTable.add(skillLabel);
        headerTable.row().height(10);
        Label line = widgets.createColoredNormalLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor);
        line.setAlignment(Align.center);
        // The separator spans every header column.
        headerTable.add(line).colspan(headerTable.getColumns()).padLeft(30);
        // scrollable rider list
        riderTable = createColumnTable();
        ScrollPane menuPane = widgets.createTransparentScrollPane(riderTable);
        // Only vertical scrolling is enabled, and the scroll bars stay visible.
        menuPane.setScrollingDisabled(true, false);
        menuPane.setFadeScrollBars(false);
        // layout container
        Table layoutContainer = new Table();
        layoutContainer.top();
        layoutContainer.row().height(100);
        layoutContainer.add(headerTable);
        layoutContainer.row().padBottom(20);
        layoutContainer.add(menuPane);
        layoutContainer.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());
        stage.addActor(layoutContainer);
        // click listeners
        riderListener = new EnabledClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Rider rider = (Rider)event.getListenerActor().getUserObject();
                changeScreen(game.getScreens().createScreen(career, rider));
            }
        };
    }

    private Table createColumnTable() {
        Table content1 = new Table();
        // Per row, width plus pads is 80, 60, 60, 60, 960, 215 and 270, a total of 1705 inside the
        // 1720-wide window.
        content1.columnDefaults(0).width(50).padRight(10).padLeft(20);
        content1.columnDefaults(1).width(50).padRight(10);
        content1.columnDefaults(2).width(50).padRight(10);
        content1.columnDefaults(3).width(50).padRight(10);
        content1.columnDefaults(4).width(950).padRight(10);
        content1.columnDefaults(5).width(85).padRight(130);
        content1.columnDefaults(6).width(250).padRight(20);
        return content1;
    }

    private ArrayList<Rider> getFilteredRiders() {
        Country filterCountry = null;
        // With foreigners unchecked, the team's country is passed to filterRiders; otherwise the
        // country argument is null.
        if (!foreignersBox.isChecked()) filterCountry = career3.getCountry();
        ArrayList<Rider> filteredRiders = RiderPool.filterRiders(career3.getRiders(),
                season, seniorsBox.isChecked(), juniorsBox.isChecked(), filterCountry, false);
        if (!nativesBox.isChecked()) {
            // remove native riders
            for (int i = 0; i < filteredRiders.size(); i++) {
                if (filteredRiders.get(i).getCountry() == career3.getCountry()) {
                    filteredRiders.remove(i);
                    i--;
                }
            }
        }
        return filteredRiders;
    }

    /**
     * All three headers are reset to white first; only a comparator matching one of the three
     * turns its header yellow.
     */
    private void updateSortHighlight() {
        ageLabel.setColor(WidgetFactory.whiteColor);
        nameLabel.setColor(WidgetFactory.whiteColor);
        skillLabel.setColor(WidgetFactory.whiteColor);
        if (sortOrder == Rider.startOffsetOrder) {
            ageLabel.setColor(WidgetFactory.yellowColor);
        }
        else if (sortOrder == Rider.nameOrder) {
            nameLabel.setColor(WidgetFactory.yellowColor);
        }
        else if (sortOrder == Rider.reverseProgressOrder) {
            skillLabel.setColor(WidgetFactory.yellowColor);
        }
    }

    private void refreshList() {
        ArrayList<Rider> riders = getFilteredRiders();
        // Sorting the filtered copy in place, then clearing, rebuilds every row in the new order.
        Collections.sort(riders, sortOrder);
        riderTable.clear();
        for (int i = 0; i < riders.size(); i++) {
            Rider rider = riders.get(i);
            riderTable.row().height(60);
            riderTable.add(createCell(rider, 0)).height(50);
            riderTable.add(createCell(rider, 1)).height(50);
            // The flag cell is 42 high while the other icon cells are 50.
            riderTable.add(createCell(rider, 2)).height(42);
            riderTable.add(createCell(rider, 3)).height(50);
            riderTable.add(createCell(rider, 4));
            riderTable.add(createCell(rider, 5));
            riderTable.add(createCell(rider, 6));
        }
    }

    private void buildLayout() {
        buildFilters();
        buildList();
    }

    protected Actor createCell(Rider rider, int column) {
        if (column == 0) {
            Actor button = assets.infoIcon();
            button.setUserObject(rider);
            button.addListener(riderListener);
            return button;
        }
        // Columns 1 and 3 return null and stay empty spacer cells.
        if (column == 1) return null;
        if (column == 2) {
            return hud.miniFlagIcon(rider.getCountry());
        }
        if (column == 3) return null;
        if (column == 4) {
            Color color = WidgetFactory.whiteColor;
            // The name turns red when isInSection is true for the career's cloned environment.
            if (rider.isInSection(career.cloneEnvironment())) color = Color.RED;
            return widgets.createColoredNormalLabel(rider.getFullName(), color);
        }
        if (column == 5) {
            return widgets.createColoredNormalLabel(Integer.toString(rider.getElapsed(season)), WidgetFactory.whiteColor);
        }
        if (column == 6) {
            // Speed is scaled to a percent and rounded before formatting; for example, 0.875 gives
            // Math.round(87.5) = 88, then "%" is appended.
            return widgets.createColoredNormalLabel(NumberFormatter.format(Math.round(rider.getSpeed() * 100.0F), 3, 0) + "%", WidgetFactory.whiteColor);
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
        refreshList();
        // Runs after refreshList, so the highlight matches the sort just applied.
        updateSortHighlight();
    }

    /**
     * With the window at y = 200, a height of 760 makes the list reach y = 960.
     */
    protected int getListHeight() {
        return 760;
    }
}
