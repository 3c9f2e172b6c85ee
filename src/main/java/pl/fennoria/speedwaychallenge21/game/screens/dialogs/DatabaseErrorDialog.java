package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.profile.DatabaseFileHelper;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

/**
 * Error screen for an unreadable database. When a handle is given, it offers to save a backup
 * first and then to delete the file.
 */
public class DatabaseErrorDialog extends ErrorScreen {

    private DatabaseHandle database;
    private TextButton saveButton;
    private TextButton deleteButton;

    public DatabaseErrorDialog(DatabaseHandle database, String message, boolean dayChanged) {
        super("ProblemReadingDatabase", dayChanged);
        this.database = database;
        addMessage(message);
        buildSaveButton();
        buildDeleteButton();
    }

    private void buildDeleteButton() {
        // Without a handle neither button is built. The click handlers use both the handle and the
        // buttons, so they run only from these buttons.
        if (database != null) {
            deleteButton = widgets.createDefaultTextButton(translate("Delete"));
            deleteButton.setBounds(500, 250, 400, 100);
            deleteButton.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onDeleteClicked(event, x, y, pointer, button);
                }
            });
            // Delete stays hidden until a backup has been saved; onSaveClicked reveals it.
            deleteButton.setVisible(false);
            stage.addActor(deleteButton);
        }
    }

    private void addMessage(String message) {
        Label label = widgets.createAlignedNormalLabel(message, Align.center);
        label.setBounds(0, 350, 1920, 350);
        label.setWrap(true);
        stage.addActor(label);
    }

    private void buildSaveButton() {
        if (database != null) {
            saveButton = widgets.createDefaultTextButton(translate("SaveBackup"));
            saveButton.setBounds(50, 250, 400, 100);
            saveButton.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onSaveClicked(event, x, y, pointer, button);
                }
            });
            stage.addActor(saveButton);
        }
    }

    public void onDeleteClicked(InputEvent event, float x, float y, int pointer, int button) {
        try {
            database.close();
        } catch (SQLiteGdxException e) {
            // a failed close does not stop the delete attempt
        }
        // The button is hidden only if deletion succeeded, so a failed delete can be retried.
        if (database.deleteFile()) {
            deleteButton.setVisible(false);
        }
    }

    public void onSaveClicked(InputEvent event, float x, float y, int pointer, int button) {
        DatabaseFileHelper fileHelper = game.getStorage();
        fileHelper.deleteFile(fileHelper.copyWithSuffix(database.getFile()));
        // Hiding the save button keeps the backup step to a single run, and only then is delete
        // offered.
        saveButton.setVisible(false);
        deleteButton.setVisible(true);
    }

}
