/*
 * Collects a new player's name, birth country, start division, start team, ride difficulty and
 * finance difficulty. onUpdate then builds a Racer, configures the career tables with it and
 * switches to a CreatingDatabaseScreen. The rows are stacked by addLabel's position index. The
 * select boxes are chained by change listeners: choosing a country selects a division, and
 * choosing a division refills the team box. Each listener refers to a box created earlier, so
 * buildLayout builds the team row before the division row and the division row before the country
 * row.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.CountryItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackTypeItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import app.league.season.TutorialSession;
import app.league.League;
import app.league.LeagueTeam;
import renlenex.rider.gear.Racer;

/*
 * Screen used to create new player
 */

public class NewPlayerScreen extends BaseScreen {

    private TextField firstNameField;
    private TextField lastNameField;
    private TextAndIconSelectBox<CountryItem> countryBox;
    private OneSideExpandSelectBox<Difficulty> rideDifficultyBox;
    private OneSideExpandSelectBox<Difficulty> financeDifficultyBox;
    private TextAndIconSelectBox<TrackTypeItem> divisionBox;
    private OneSideExpandSelectBox<Team> teamBox;
    /**
     * Passed to changeScreenWithFlag together with the database-creation screen.
     */
    private final int nextScreenIndex;
    private TutorialSession tutorialSession;
    private PlayerCareerTables careerTables;

    public NewPlayerScreen(TutorialSession session, PlayerCareerTables careerTables, int nextScreenIndex) {
        super(session);
        this.nextScreenIndex = nextScreenIndex;
        this.tutorialSession = session;
        this.careerTables = careerTables;

        buildLayout();
    }

    /**
     * Labels are right-aligned to the left of their input. Position 0 is the lowest row at y 264
     * and each step adds 100, so position 6 (first name) sits at y 864, which matches the bounds
     * each row sets on its own widget.
     */
    private void addLabel(String text, int pos) {

        Actor label = widgets.createLargeLabel(text + ":", Align.right);
        label.setBounds(243, 264 + 100 * pos, 400, 100);
        stage.addActor(label);
    }

    private void addCountryRow() {

        addLabel(translate("BirthCountry"), 4);

        countryBox = widgets.createDefaultTextAndIconSelectBox();
        countryBox.setMaxListCount(10);
        countryBox.setBounds(693, 664, 763, 86);
        countryBox.setItems(CountryItem.createAll(hud));
        countryBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // The chosen country is first mapped to a region, and that region's league picks
                // the division item. Selecting the division then refreshes the team list through
                // the division listener.
                Country country = toRegion(countryBox.getSelected().getCountry());
                League newLeague = tutorialSession.getDivisions().findLeagueByCountry(country);

                divisionBox.setSelected(findDivisionItem(newLeague));
            }
        });

        // Poland is the default country. findCountryItem returns null if no item carries that
        // country.
        countryBox.setSelected(findCountryItem(Country.Poland));

        stage.addActor(countryBox);
    }

    private void addFinanceRow() {

        addLabel(translate("FinanceDifficulty"), 0);

        financeDifficultyBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Difficulty>() {
            @Override
            public String format(Difficulty value) {
                return translate(value.name());
            }
        });

        financeDifficultyBox.setBounds(693, 264, 763, 86);
        financeDifficultyBox.setItems(Difficulty.values());
        financeDifficultyBox.setSelected(Difficulty.Normal);
        stage.addActor(financeDifficultyBox);
    }

    private void addFirstNameRow() {

        addLabel(translate("FirstName"), 6);

        firstNameField = widgets.createDefaultTextField("");
        firstNameField.setBounds(693, 864, 763, 86);
        firstNameField.setMaxLength(14);
        stage.addActor(firstNameField);
    }

    private void addLastNameRow() {
        addLabel(translate("LastName"), 5);

        lastNameField = widgets.createDefaultTextField("");
        lastNameField.setBounds(693, 764, 763, 86);
        lastNameField.setMaxLength(19);
        stage.addActor(lastNameField);
    }

    private void addDivisionRow() {

        addLabel(translate("StartDivision"), 3);

        divisionBox = widgets.createDefaultTextAndIconSelectBox();
        divisionBox.setBounds(693, 564, 763, 86);
        divisionBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Teams come from the selected league's last stage, using the match found for
                // 2021. If the first team's name contains Daugavpils, index 1 becomes the default
                // start team; otherwise index 0 does.
                LeagueTeam[] teams = divisionBox.getSelected().getTrackType().getLastStage().findMatch(2021).getTeams();

                teamBox.setItems(teams);
                if (teams[0].getName().contains("Daugavpils"))
                    teamBox.setSelectedIndex(1);
                else
                    teamBox.setSelectedIndex(0);
            }
        });

        // Only active leagues are offered, and the first one is selected as soon as the items are
        // set.
        League[] allLeagues = tutorialSession.getDivisions().getActiveLeagues();
        divisionBox.setItems(TrackTypeItem.createAll(hud, allLeagues));

        divisionBox.setSelectedIndex(0);

        stage.addActor(divisionBox);
    }

    private void addConfirmButton() {

        Actor startButton = widgets.createPlayButton();
        startButton.setBounds(1517, 92, 240, 145);
        startButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onUpdate();
            }
        });

        stage.addActor(startButton);
    }

    private void addRideDifficultyRow() {

        addLabel(translate("RideDifficulty"), 1);

        rideDifficultyBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Difficulty>() {
            @Override
            public String format(Difficulty value) {
                return translate(value.name());
            }
        });

        rideDifficultyBox.setBounds(693, 364, 763, 86);
        rideDifficultyBox.setItems(Difficulty.values());
        rideDifficultyBox.setSelected(Difficulty.Normal);
        stage.addActor(rideDifficultyBox);
    }

    private void addTeamRow() {

        addLabel(translate("StartTeam"), 2);

        teamBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Team>() {
            @Override
            public String format(Team value) {
                return value.getCity();
            }
        });
        // Teams are shown by city, with at most six entries visible in the open list.
        teamBox.setMaxListCount(6);
        teamBox.setBounds(693, 464, 763, 86);

        stage.addActor(teamBox);
    }

    /**
     * Maps any birth country onto Poland, GreatBritain or Sweden for choosing a start league.
     * Example: Latvia maps to Poland; CzechRepublic, Germany and Denmark map to Sweden; Russia,
     * Australia and every unlisted country map to GreatBritain.
     */
    private static Country toRegion(Country country) {

        switch (country) {
            case Poland:
                return Country.Poland;

            case GreatBritain:
                return Country.GreatBritain;

            case Sweden:
                return Country.Sweden;

            case Latvia:
                return Country.Poland;

            case CzechRepublic:
                return Country.Sweden;

            case Germany:
                return Country.Sweden;

            case Denmark:
                return Country.Sweden;

            case Russia:
                return Country.GreatBritain;
            case Australia:
                return Country.GreatBritain;

            default:
                return Country.GreatBritain;
        }
    }

    /**
     * Linear search comparing enum identity. Returns null when no item matches.
     */
    private CountryItem findCountryItem(Country country) {

        for (CountryItem item : countryBox.getItems())
            if (item.getCountry() == country)
                return item;

        return null;
    }

    /**
     * Items are matched by reference to the League, so the result of findLeagueByCountry has to be
     * the same instance used to build the items. If it is not, null is returned.
     */
    private TrackTypeItem findDivisionItem(League league) {

        for (TrackTypeItem item : divisionBox.getItems())
            if (item.getTrackType() == league)
                return item;

        return null;
    }

    private void buildLayout() {

        addFirstNameRow();
        addLastNameRow();
        addTeamRow();
        addDivisionRow();
        addCountryRow();
        addRideDifficultyRow();
        addFinanceRow();

        addConfirmButton();
    }

    @Override
    public void onUpdate() {

        // Both trimmed names must be non-empty. Otherwise pressing play does nothing and shows no
        // message.
        String firstName = firstNameField.getText().trim();
        String lastName = lastNameField.getText().trim();

        if (firstName.length() == 0 || lastName.length() == 0)
            return;

        Difficulty rideDifficulty = rideDifficultyBox.getSelected();

        float startExperience;
        int ageOffset;

        // Ride difficulty sets the age offset and starting experience: Normal gives 17 and 0.2,
        // Hard gives 18 and 0.2, and any other value gives 16 and 0.4. The resulting value is 2021
        // minus the offset, for example 2004 for Normal, and it is passed in the Racer
        // constructor's age position.
        switch (rideDifficulty) {

            case Normal:

                ageOffset = 17;
                startExperience = 0.2f;
                break;

            case Hard:

                ageOffset = 18;
                startExperience = 0.2f;
                break;

            default:
                ageOffset = 16;
                startExperience = 0.4f;
                break;
        }

        Integer age = 2021 - ageOffset;
        // The Racer receives the selected birth country itself, not the region toRegion used to
        // choose the division.
        Country country = countryBox.getSelected().getCountry();
        Difficulty financeDifficulty = financeDifficultyBox.getSelected();
        // The cast depends on the team box holding LeagueTeam instances, which the division
        // listener supplies.
        LeagueTeam team = (LeagueTeam) teamBox.getSelected();

        Racer rider = new Racer(0, firstName, lastName, country, age, startExperience, 0, team.getOwner(), team);

        // The tables must be configured before the switch, because CreatingDatabaseScreen later
        // calls createDatabase on this same object.
        careerTables.configure(rider, rideDifficulty, financeDifficulty);
        changeScreenWithFlag(new CreatingDatabaseScreen(careerTables), nextScreenIndex);
    }

}
