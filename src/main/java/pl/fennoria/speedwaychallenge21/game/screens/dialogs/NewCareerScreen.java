/*
 * Builds the new-career settings form: five labelled select boxes stacked in rows and a start
 * button, then hands the chosen team and difficulties to the career storage. The boxes are
 * chained. Picking a country fills the division box with that league's divisions. Picking a
 * division fills the club box with the teams of that division's 2021 schedule. Start reads the
 * team and both difficulties, configures the storage and switches to the database creation screen,
 * passing the same storage and the transition id along.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.league.Division;
import app.league.LeagueTeam;
import app.league.Season;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackTypeItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;

/**
 * Screen to choose settings for new career and then generate it
 */
public class NewCareerScreen extends BaseScreen {
    /**
     * Gets its items only from the division listener, so it stays empty until a division is
     * chosen.
     */
    private OneSideExpandSelectBox<LeagueTeam> clubSelect;
    private OneSideExpandSelectBox<Division> divisionSelect;
    private TextAndIconSelectBox<TrackTypeItem> countrySelect;
    private OneSideExpandSelectBox<Difficulty> rideDifficultySelect;
    private OneSideExpandSelectBox<Difficulty> financeDifficultySelect;

    private TeamCareerTables careerStore;
    private Season leagueData;
    private final int transitionId;

    /**
     * Screen with settings displayed before starting new game.
     * @param leagueData source of the leagues offered in the country select
     * @param careerStore storage for new career, it will be configured after Start button is pressed
     * @param transitionId passed on when switching to the database creation screen
     */
    public NewCareerScreen(Season leagueData, TeamCareerTables careerStore, int transitionId) {
        super(null);
        this.careerStore = careerStore;
        this.leagueData = leagueData;
        this.transitionId = transitionId;
        // Layout is built only after leagueData is set, because the country select reads the
        // league array from it while it is being built.
        buildLayout();
    }

    /* LAYOUT */

    private void initDivisionSelect() {
        // Row 3 puts the label at y 564, level with the division box.
        addLabel(translate("StartDivision"), 3);
        divisionSelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Division>() {
            @Override
            public String format(Division value) {
                return value.getName();
            }
        });
        divisionSelect.setBounds(693, 564,763, 86);
        divisionSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Division division = divisionSelect.getSelected();
                // teams are taken from the 2021 season
                LeagueSchedule schedule = division.findMatch(2021);
                clubSelect.setItems(schedule.getTeams());
            }
        });
        stage.addActor(divisionSelect);
    }
    private void initFinanceSelect() {
        addLabel(translate("FinanceDifficulty"), 0);
        financeDifficultySelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Difficulty>() {
            @Override
            public String format(Difficulty value) {
                // The enum constant's name serves as the translation key for its label.
                return translate(value.name());
            }
        });
        financeDifficultySelect.setBounds(693, 264,763, 86);
        financeDifficultySelect.setItems(Difficulty.values());
        // Starts on Normal, as the ride difficulty box does.
        financeDifficultySelect.setSelected(Difficulty.Normal);
        stage.addActor(financeDifficultySelect);
    }
    private void initCountrySelect() {
        addLabel(translate("StartCountry"), 4);
        countrySelect = widgets.createDefaultTextAndIconSelectBox();
        countrySelect.setBounds(693, 664, 763, 86);
        countrySelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                TrackTypeItem action = countrySelect.getSelected();
                // The chosen item's league supplies the divisions, copied into an array for the
                // select box.
                divisionSelect.setItems(action.getTrackType().getDivisions().toArray(new Division[0]));
            }
        });
        // Items are set and the Polish league selected only after the listener is attached. If
        // setting the selection fires a change event, the listener then fills the division box,
        // and that box's listener fills the club box. So divisionSelect and clubSelect must
        // already exist at this point.
        TrackTypeItem[] items = TrackTypeItem.createAll(hud, leagueData.getLeagueArray());
        countrySelect.setItems(items);
        countrySelect.setSelected(findPolishTeam(items));
        stage.addActor(countrySelect);
    }
    private void addLabel(String text, int rowIndex) {
        Actor label = widgets.createLargeLabel(text + ":", 16);
        // Rows sit 100 units apart from y 264 upwards: row 0 (finance) lands at 264 and row 4
        // (country) at 4 * 100 + 264 = 664, each matching the y of its select box.
        label.setBounds(243, rowIndex * 100 + 264, 400, 100);
        stage.addActor(label);
    }

    private void initStartButton() {
        Actor actor = widgets.createPlayButton();
        actor.setBounds(1517, 92, 240, 145);
        actor.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The base listener's handling runs first, then the form is submitted.
                super.touchUp(event, x, y, pointer, button);
                onUpdate();
            }
        });
        stage.addActor(actor);
    }
    private void initRideSelect() {
        addLabel(translate("RideDifficulty"), 1);
        rideDifficultySelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Difficulty>() {
            @Override
            public String format(Difficulty value) {
                return translate(value.name());
            }
        });
        rideDifficultySelect.setBounds(693, 364, 763, 86);
        rideDifficultySelect.setItems(Difficulty.values());
        rideDifficultySelect.setSelected(Difficulty.Normal);
        stage.addActor(rideDifficultySelect);
    }
    private void initClubSelect() {
        addLabel(translate("StartTeam"), 2);
        clubSelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<LeagueTeam>() {
            @Override
            public String format(LeagueTeam value) {
                return value.getFullName();
            }
        });
        clubSelect.setBounds(693, 464, 763, 86);
        stage.addActor(clubSelect);
    }

    /**
     * @return entry of tracksTypes whose league is in Poland, or null if there is none
     */
    private static TrackTypeItem findPolishTeam(TrackTypeItem[] tracksTypes) {
        // Returns the first match in array order, comparing countries by enum identity.
        for(TrackTypeItem track : tracksTypes) {
            if(track.getTrackType().getCountry() == Country.Poland) {
                return track;
            }
        }
        return null;
    }

    private void buildLayout() {
        // Order matters: the division listener writes into clubSelect and the country listener
        // writes into divisionSelect. Both targets must be created before the country box gets its
        // items and selection.
        initClubSelect();
        initDivisionSelect();
        initCountrySelect();
        initRideSelect();
        initFinanceSelect();
        initStartButton();
    }

    @Override
    public void onUpdate() {
        LeagueTeam selectedTeam = clubSelect.getSelected();
        Difficulty rideDifficulty = rideDifficultySelect.getSelected();
        Difficulty financeDifficulty = financeDifficultySelect.getSelected();
        // The storage is configured before CreatingDatabaseScreen receives it, and that screen
        // gets this same instance.
        careerStore.configure(selectedTeam, rideDifficulty, financeDifficulty);
        changeScreenWithFlag(new CreatingDatabaseScreen(careerStore), transitionId);
    }
}
