/*
 * Adds a team logo and a team score beside each lane row of the results screen. For each lane of
 * the current round, it casts the lane to Gate. The gate number minus one picks the team from the
 * SubstitutionMeeting referee, so gate 1 maps to getTeamAt(0). Both casts must hold or the
 * constructor throws.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.match.squad.SubstitutionMeeting;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Gate;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;

public class RankingHud extends RaceScreen {

    private SubstitutionMeeting riderData;
    public RankingHud(LeagueSession host, RaceSession race) {
        super(host, race);
        // Assigned after super returns, since the base rows are already built by then; buildLayout
        // below needs it.
        riderData = (SubstitutionMeeting) race.getRace().getReferee();
        buildLayout();
    }

    private void addRiderIcon(Team team, float x, float y, float width, float height) {
        Actor icon = game.getServices().getSetup().teamLogoIcon(team);
        icon.setBounds(x, y, width, height);
        stage.addActor(icon);
    }

    private void addRiderNumberLabel(Team team, float x, float y, float width, float height) {
        // Shows the team's meeting total from the referee, not its score in this race.
        Actor ranking = widgets.createXLargeLabel(riderData.getTeamScore(team)+"", Align.center);
        ranking.setBounds(x, y, width, height);
        stage.addActor(ranking);
    }

    private void buildLayout() {
        for(Lane lane : race.getRace().getReferee().getPhase().getRound(race.getRace().getHeatNumber()).getLanes()) {
            int laneCode = lane.getLetterCode();
            int riderIndex = (laneCode - 1);

            Gate gate = (Gate) lane;
            Team team = riderData.getTeamAt(gate.getGate() - 1);

            // Matches the base helmet rows: lane code 1 gives y 810, lane code 2 gives y 660.
            float startY = 810 - riderIndex * 150;
            addRiderIcon(team, 1400, startY, 100, 100);
            addRiderNumberLabel(team, 1600, startY, 100, 100);
        }
    }
}
