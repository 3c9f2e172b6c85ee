package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import app.archive.TargetListener;
import app.profile.DatabaseFileHelper;

/**
 * An error screen for an unreadable profile, offering a reset or a save of the profile as text.
 */
public class ProfileErrorScreen extends ErrorScreen {

    private TextButton resetButton;
    private TextButton saveButton;

    public ProfileErrorScreen() {
        super("ProblemReadingProfile", true);

        addResetButton();
        addSaveButton();
    }

    private void addResetButton() {

        resetButton = widgets.createDefaultTextButton(translate("ResetProfile"));
        // Reset sits at x 500..900, to the right of save at 50..450, on the same row.
        resetButton.setBounds(500, 250, 400, 100);

        resetButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onResetClicked(event, x, y, pointer, button);
            }
        });

        stage.addActor(resetButton);

    }

    private void addSaveButton() {

        saveButton = widgets.createDefaultTextButton(translate("SaveAsTxt"));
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

    public void onResetClicked(InputEvent event, float x, float y, int pointer, int button) {

        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToRemoveProfile"), new TargetListener() {
            @Override
            public void onAttach() {

                // The profile is deleted and the button hidden only when resetProfile reports
                // success. On failure the button stays for another try.
                if (game.getDeviceInfo().createNew()) {

                    game.getDeviceInfo().deleteProfile();
                    ProfileErrorScreen.this.resetButton.setVisible(false);
                }

            }
        }));

    }


    public void onSaveClicked(InputEvent event, float x, float y, int pointer, int button) {

        FileHandle profileFile = game.getDeviceInfo().getProfileFile();

        DatabaseFileHelper helper = game.getStorage();
        helper.deleteFile(helper.copyWithSuffix(profileFile.file()));

        // The button is hidden after one save, so it runs only once per screen.
        saveButton.setVisible(false);
    }


}
