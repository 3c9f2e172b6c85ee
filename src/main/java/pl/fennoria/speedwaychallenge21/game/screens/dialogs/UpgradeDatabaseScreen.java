/*
 * Runs the database upgrade as an async loading step. loadData passes the progress listener to
 * upgradeDatabase. nextScreen turns the boolean result into either the database's screen factory
 * or an error screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Screen;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseTables;
import app.race.factory.RaceListener;

public class UpgradeDatabaseScreen extends AsyncLoadingScreen {

    DatabaseTables database;

    public UpgradeDatabaseScreen(DatabaseTables database) {
        super(null);
        this.database = database;
    }

    @Override
    public void goBack() {
    }

    @Override
    boolean loadData(RaceListener raceListener) {
        boolean databaseInitialized = database.upgradeDatabase(raceListener);
        return databaseInitialized;
    }

    @Override
    Screen nextScreen(boolean success) {
        if (success) {
            return database.createScreenFactory();
        } else {
            return new ErrorScreen("FailedExecuteUpgradingDB", true);
        }
    }

    @Override
    String getStatusText() {
        return translate("UpgradingDatabase");
    }
}
