/*
 * Keeps a stack of screens, newest last, and disposes screens as they are popped, replaced or
 * cleared. Factory methods build the menu, career and race screens, some here and the rest in
 * subclasses. showDialog makes a dialog fixed in place, non-resizable and rounded and registers
 * this manager as its hide listener, so onHide runs whenever such a dialog is hidden.
 */
package app.profile;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

import app.league.season.CareerManager;
import app.league.season.LeagueSession;
import app.league.season.SeasonSession;
import app.league.season.TeamSeasonManager;
import app.league.season.TutorialSession;

import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.HideListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CareerHistoryScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CareerMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.LeagueModeScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.OptionsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TeamSelectScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TestRideScreen;
import pl.fennoria.speedwaychallenge21.game.screens.loading.RaceLoadingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.RaceScreenBase;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public abstract class ScreenManager implements HideListener
{
    /**
     * Ordered oldest to newest; the last element is the top that peekScreen returns.
     */
    private ArrayList<Screen> screenStack = new ArrayList<>();

    public void pushScreen(Screen screen)
    {
        screenStack.add(screen);
    }

    /**
     * A TeamSeasonManager gets a CareerScreen, returned as a CareerHistoryScreen; any other
     * manager gets a plain CareerHistoryScreen.
     */
    public CareerHistoryScreen createScreen(CareerManager manager, Rider rider)
    {
        return manager instanceof TeamSeasonManager ? new CareerScreen((TeamSeasonManager) manager, rider) : new CareerHistoryScreen(manager, rider);
    }

    /**
     * Skips null entries, then empties the stack so disposed screens are no longer held.
     */
    public void disposeScreens()
    {
        for (Screen screen : screenStack)
        {
            if (screen != null)
            {
                screen.dispose();
            }
        }
        screenStack.clear();
    }

    /**
     * Returns null on an empty stack instead of throwing.
     */
    public Screen peekScreen()
    {
        return screenStack.size() > 0 ? screenStack.get(screenStack.size() - 1) : null;
    }

    public CareerMenuScreen createLeaderboardScreen(PlayerCareerTables tables, SeasonSession session)
    {
        return new CareerMenuScreen(tables, session);
    }

    public abstract RaceLoadingScreen createStatsScreen(RenlenexChallengeTables tables);

    public abstract OptionsScreen createMenuScreen(MainMenuScreen menuScreen);

    public MainMenuScreen createOverlayScreen(TutorialSession session)
    {
        return new MainMenuScreen(session);
    }

    public abstract TestRideScreen createTrackScreen(LeagueSession session, RaceRules rules);

    public abstract TeamSelectScreen createPreviewScreen(TutorialSession session);

    public abstract RaceScreenBase createLapScreen(LeagueSession session, RaceSession raceSession);

    public LeagueModeScreen createRewardScreen(TeamCareerTables tables, TeamSeasonManager manager)
    {
        return new LeagueModeScreen(tables, manager);
    }

    public abstract boolean isRaceOver();

    /**
     * Empty hook that subclasses can override.
     */
    public void onBecomeActive()
    {

    }

    /**
     * Does nothing on an empty stack.
     */
    public void popScreen()
    {
        final Screen screen = peekScreen();
        if (screen != null)
        {
            removeScreen(screen);
        }
    }

    /**
     * Removes the first matching entry and disposes the screen, so it must not be shown again
     * afterwards.
     */
    protected void removeScreen(Screen screen)
    {
        screenStack.remove(screen);
        screen.dispose();
    }

    /**
     * Removes and disposes count screens from the top before pushing the new one, so count must
     * not exceed the stack size. Example: stack A, B, C with count 2 becomes A, screen.
     */
    public void replaceScreen(Screen screen, int count)
    {
        for (int index = 0; index < count; ++index)
        {
            removeScreen(peekScreen());
        }

        pushScreen(screen);
    }

    public void showDialog(Stage stage, BaseDialog dialog)
    {
        dialog.addHideListener(this);
        dialog.setMovable(false);
        dialog.setResizable(false);
        dialog.setRound(true);
        dialog.show(stage);
    }

    /**
     * Empty by default; subclasses override it to react when a dialog opened through showDialog
     * hides.
     */
    @Override
    public void onHide(BaseDialog dialog)
    {
    }
}
