/*
 * Specialises the load-career screen for team careers: each slot is backed by team career storage,
 * and a chosen career opens a new-career screen with the held season.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import app.league.Season;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge21.game.sqlite.CareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;

public class TeamCareerTestRideScreen extends LoadCareerScreen {
    private Season season;

    public TeamCareerTestRideScreen(Season host) {
        this.season = host;
    }

    @Override
    BaseScreen createCareerScreen(CareerTables career) {
        // createCareer in this class builds TeamCareerTables, which this cast expects.
        return new NewCareerScreen(season, (TeamCareerTables)career, 2);
    }

    @Override
    CareerTables createCareer(int slot) {
        return new TeamCareerTables(game.getStorage(), slot);
    }

    @Override
    SaveFileSlotType getSaveFileSlotType() {
        return SaveFileSlotType.TEAM_CAREER;
    }
}
