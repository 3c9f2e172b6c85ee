/*
 * Screen manager that supplies this app's own screen subclasses for the shared game's stats,
 * options, track, preview and lap screens, and reports the race as always over.
 */
package app.screen.store;

import app.profile.ScreenManager;
import app.league.season.LeagueSession;
import app.league.season.TutorialSession;
import app.consent.AdsStatusPanel;
import app.consent.ConsentCheckScreen;
import app.consent.DragSlotScreen;
import app.consent.ItemPickScreen;
import app.consent.PlayChoiceScreen;

import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.OptionsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TeamSelectScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TestRideScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.RaceScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.loading.RaceLoadingScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;

public class ScreenFactory extends ScreenManager {

    @Override
    public RaceLoadingScreen createStatsScreen(RenlenexChallengeTables statsTable) {
        // The stats screen is a consent check screen built from the given stats tables.
        return new ConsentCheckScreen(statsTable);
    }

    @Override
    public OptionsScreen createMenuScreen(MainMenuScreen menuScreen) {
        // The options screen carries the ad-consent row.
        return new AdsStatusPanel(menuScreen);
    }

    @Override
    public boolean isRaceOver() {
        // Always true, so any caller checking this treats the race as finished.
        return true;
    }

    @Override
    public TestRideScreen createTrackScreen(LeagueSession tutorialRace, RaceRules rules) {
        // The league session and rules are passed unchanged to the item pick screen.
        return new ItemPickScreen(tutorialRace, rules);
    }

    @Override
    public TeamSelectScreen createPreviewScreen(TutorialSession race) {
        // The tutorial session is handed straight to the play choice screen.
        return new PlayChoiceScreen(race);
    }

    @Override
    public RaceScreenBase createLapScreen(LeagueSession tutorialRace, RaceSession session) {
        // The league session and race session are passed unchanged to the drag slot screen.
        return new DragSlotScreen(tutorialRace, session);
    }
}
