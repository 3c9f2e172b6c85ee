/*
 * Builds the pre-race screen where each team in a substitution meeting gets a logo on a backdrop,
 * a name label, a rating bar and, where allowed, an edit button. Construction lays out every
 * widget once, and show refreshes the bars from each team's current lineup average rating. The
 * host session type and the race decide which teams get an edit button. A button tap opens either
 * the validating editor for a team season or a per-team squad screen picked by the button's stored
 * index.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.league.season.TeamSeasonManager;
import app.league.season.TutorialSession;
import app.challenge.MatchChallenge;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PercentProgressBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.LineupEditScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.LineupEditorScreenWithValidation;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.SquadLineupScreen;

public class RiderPickScreen extends StartCompetitionScreen {
    /**
     * Indexed by team position; filled for every team.
     */
    private PercentProgressBar[] riderViews;
    /**
     * Indexed by team position; entries stay null for teams without an edit button.
     */
    private Button[] riderButtons;
    private RaceRules screenModel;
    private SubstitutionMeeting race;

    public RiderPickScreen(LeagueSession session, RaceRules gamePlayScreenModel) {
        super(session, gamePlayScreenModel);
        this.screenModel = gamePlayScreenModel;
        race = (SubstitutionMeeting) gamePlayScreenModel.getRace();
        initRiders();
    }

    private void addRiderLabel(Team team, boolean fourRiders, float x, float y, float width, float height) {
        String cityName = translator.translate(team.getCity());
        // With four teams the short name is used instead of the translated city; the label wraps
        // inside 373 px either way.
        String teamLabel = fourRiders ? team.getShortName() : cityName;
        Label label = widgets.createAlignedNormalBoldLabel(teamLabel, Align.center);
        label.setWrap(true);
        label.setBounds(x, y, width, height);
        stage.addActor(label);
    }

    private Button addRiderButton(int index, float x, float y, float width, float height) {
        Button button = widgets.createEditLineupButton();
        // The team index travels on the button and is read back in onRiderTouched, so one listener
        // type serves every button.
        button.setUserObject(index);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRiderTouched(event, x, y, pointer, button);
            }
        });
        button.setBounds(x, y, width, height);
        stage.addActor(button);
        return button;
    }

    private void addRiderActor(Team team, float x, float y, float width, float height) {
        Actor actor = game.getServices().getSetup().teamLogoIcon(team);
        actor.setBounds(x, y, width, height);
        stage.addActor(actor);
    }

    private void addCarActor(float x, float y, float width, float height) {
        Actor actor = hud.logoBackgroundIcon();
        actor.setBounds(x, y, width, height);
        stage.addActor(actor);
    }

    private void layoutRiders(int teamCount,
                              boolean allowFieldTeams,
                              boolean allowNonFieldTeams) {

        // Each layout value has a four-team variant and one for any other count. With four teams,
        // team 3 gets x = 175 + 500 = 675 and y = 715 - 360 = 355.
        int car = teamCount == 4 ? 250 : 290;
        int rider = teamCount == 4 ? 190 : 230;
        int labels = teamCount == 4 ? 935 : 838;
        int images = teamCount == 4 ? 715 : 520;
        int bars = teamCount == 4 ? 650 : 401;
        int start = teamCount == 4 ? 175 : 150;

        for (int i = 0; i < teamCount; i++) {
            Team team = race.getTeamAt(i);
            // teams are laid out in a 2x2 grid
            int xDelta = i == 1 || i == 3 ? 500 : 0;
            int yDelta = i == 2 || i == 3 ? 360 : 0;
            int x = start + xDelta;
            int y = images - yDelta;
            int labelX = 85 + xDelta;

            // Centres the larger backdrop behind the logo: with four teams (250 - 190) / 2 = 30,
            // so the backdrop starts 30 px left of and below the logo.
            int carOffset = (car - rider) / 2;
            addCarActor(x - carOffset, y - carOffset, car, car);
            addRiderActor(team, x, y, rider, rider);
            addRiderLabel(team, teamCount == 4, labelX, labels - yDelta, 373, 45);
            riderViews[i] = addProgressBar(labelX, bars - yDelta, 373, 30);

            // No team is editable once the race is over. Teams the rules apply to follow
            // allowFieldTeams, the others allowNonFieldTeams.
            boolean enableTeams = !race.isOver()
                    && (screenModel.appliesTo(race.getTeamAt(i)) ? allowFieldTeams : allowNonFieldTeams);

            if (enableTeams) {
                // The button sits 10 px right of the 373 px label column and 20 px below the bar's
                // y, at 70 x 70.
                riderButtons[i] = addRiderButton(i, labelX + 373 + 10, bars - 20 - yDelta, 70, 70);
            }
        }
    }

    private PercentProgressBar addProgressBar(float x, float y, float width, float height) {
        PercentProgressBar view = widgets.createGrayProgressLabel();
        view.setBounds(x, y, width, height);
        stage.addActor(view);
        return view;
    }

    private void initRiders() {
        int teamCount = race.getTeamCount();
        riderViews = new PercentProgressBar[teamCount];
        riderButtons = new Button[teamCount];

        // A tutorial allows editing both team kinds unless the race is a MatchChallenge; a season
        // manager allows editing only teams the rules apply to; any other host allows none.
        boolean allowFieldTeams = host instanceof TutorialSession || host instanceof TeamSeasonManager;
        boolean allowNonFieldTeams = host instanceof TutorialSession && !(race instanceof MatchChallenge);
        layoutRiders(teamCount, allowFieldTeams, allowNonFieldTeams);
    }

    private void onRiderTouched(InputEvent event, float x, float y, int pointer, int button) {
        // The Integer set in addRiderButton; the cast relies on every listened button carrying
        // one.
        int index = (Integer) event.getListenerActor().getUserObject();

        LineupEditScreen lineupScreen;
        if (host instanceof TeamSeasonManager) {
            TeamSeasonManager player = (TeamSeasonManager) host;
            // In a team season, the editor opens for the player's team regardless of which button
            // was tapped, and the index is not used.
            lineupScreen = new LineupEditorScreenWithValidation(player, race.isFinalPhase());
        } else {
            lineupScreen = new SquadLineupScreen(host, race, index);
        }
        changeScreen(lineupScreen);
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so the bars reflect the lineups when the screen is shown; a team
        // with no lineup keeps its bar's previous value.
        for (int i = 0; i < race.getTeamCount(); i++) {
            Team team = race.getTeamAt(i);
            SquadBuilder roster = race.getLineup(team);
            if (roster != null) {
                float teamRate = roster.getAverageRating();
                riderViews[i].setProgress(teamRate);
            }
        }
    }
}
