/*
 * Runs database creation through AsyncLoadingScreen, which calls loadData with a progress listener
 * and then asks nextScreen where to go based on the boolean result. On success the screen built by
 * the database tables takes over, and on failure an error screen does. Going back does nothing
 * while creation runs.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Screen;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseTables;
import app.race.factory.RaceListener;

public class CreatingDatabaseScreen extends AsyncLoadingScreen {

    DatabaseTables database;

    public CreatingDatabaseScreen(DatabaseTables database) {
        // Null is passed to the superclass where other screens pass a session.
        super(null);

        this.database = database;
    }

    @Override
    boolean loadData(RaceListener listener){

        return database.createDatabase(listener);
    }


    @Override
    Screen nextScreen(boolean success) {

        if (success)
            return database.createScreenFactory();
        else
            return new ErrorScreen("FailedExecuteCreatingDB", true);
    }

    @Override
    String getStatusText() {
        return translate("CreatingDatabase");
    }

    @Override
    public void goBack() {

        // disabled
    }
}
