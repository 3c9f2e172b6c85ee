/*
 * Draws a two-team scoreboard on top of the race results. It casts the referee to
 * SubstitutionMeeting and shows each team's logo, its meeting total and its score in this race.
 * The team from getFirstTeam goes in the left column at x 1350, and the team from getTeamAt(1)
 * goes in the right column at x 1650. The base constructor builds the rider rows first, then this
 * constructor's buildLayout adds the scoreboard, so the referee must be a SubstitutionMeeting or
 * the cast throws.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.match.squad.SubstitutionMeeting;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;

public class DuelHud extends RaceScreen {
    private SubstitutionMeeting riderData;

    public DuelHud(LeagueSession host, RaceSession race) {
        super(host, race);
        buildLayout();
    }

    private void addFirstRiderName() {
        // The label shows the meeting total of the team at index 1, placed in the right column at
        // y 450.
        Actor ranking = widgets.createXLargeLabel(riderData.getTeamScore(riderData.getTeamAt(1)) + "", Align.center);
        ranking.setBounds(1650, 450, 200, 100);
        stage.addActor(ranking);
    }

    private void addFirstRiderIcon() {
        Team firstTeam = riderData.getTeamAt(1);
        Actor icon = game.getServices().getSetup().teamLogoIcon(firstTeam);
        icon.setBounds(1650, 600, 200, 200);
        stage.addActor(icon);
    }

    private void addSeparatorColon() {
        Actor ranking = widgets.createXLargeLabel(":", Align.center);
        // The 500-wide box from x 1350 centres the colon at x 1600, midway between the left column
        // (1350–1550) and the right column (1650–1850).
        ranking.setBounds(1350, 450, 500, 100);
        stage.addActor(ranking);
    }

    private void addSecondRiderName() {
        Actor ranking = widgets.createXLargeLabel(riderData.getTeamScore(riderData.getFirstTeam()) + "", Align.center);
        ranking.setBounds(1350, 450, 200, 100);
        stage.addActor(ranking);
    }

    private void addSecondRiderIcon() {
        Team teamA = riderData.getFirstTeam();
        Actor icon = game.getServices().getSetup().teamLogoIcon(teamA);
        icon.setBounds(1350, 600, 200, 200);
        stage.addActor(icon);
    }

    private void addFirstRiderScore() {
        // This reads the score from the race itself, so the row at y 350 shows this race's points
        // while the row at y 450 shows meeting totals.
        Actor ranking = widgets.createLargeLabel(race.getRace().getTeamScore(riderData.getTeamAt(1)) + "", Align.center);
        ranking.setBounds(1650, 350, 200, 100);
        stage.addActor(ranking);
    }

    private void addScoreSeparator() {
        Actor ranking = widgets.createLargeLabel(":", Align.center);
        ranking.setBounds(1350, 350, 500, 100);
        stage.addActor(ranking);
    }

    private void addSecondRiderScore() {
        Actor ranking = widgets.createLargeLabel(race.getRace().getTeamScore(riderData.getFirstTeam()) + "", Align.center);
        ranking.setBounds(1350, 350, 200, 100);
        stage.addActor(ranking);
    }

    private void buildLayout() {
        // Must run before every add call below, since each one reads riderData.
        riderData = (SubstitutionMeeting)race.getRace().getReferee();

        addSecondRiderIcon();
        addFirstRiderIcon();
        addSeparatorColon();
        addSecondRiderName();
        addFirstRiderName();
        addScoreSeparator();
        addSecondRiderScore();
        addFirstRiderScore();
    }
}
