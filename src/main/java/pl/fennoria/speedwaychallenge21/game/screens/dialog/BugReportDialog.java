/*
 * Builds a bug-report form with a mail field, a description area, a checkbox, a hidden error label
 * and Cancel and Send buttons. Send checks the trimmed mail with EmailValidator. A valid address
 * sets the sent flag and hides the dialog, while an invalid one shows a translated error and keeps
 * the dialog open. Cancel only hides it, so once the dialog closes the caller reads isSent to tell
 * a submit from a cancel, then reads the getters for the entered values.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import app.archive.EmailValidator;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;

public class BugReportDialog extends BaseDialog {

    private WidgetFactory garageScreen;
    private CheckBox bugCheckBox;
    private TextField mailField;
    private TextArea descriptionField;
    private Label errorLabel;
    /**
     * Set only by a successful submit, and nothing here clears it again.
     */
    private boolean sent;
    private Translator translator;

    public BugReportDialog(WidgetFactory garageScreen, Translator translator) {
        super("", garageScreen.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));

        this.garageScreen = garageScreen;
        this.translator = translator;

        buildLayout();
    }

    private void buildLayout() {
        mailField = garageScreen.createDefaultTextField("");
        mailField.setMessageText(translator.translate("Mail"));

        descriptionField = garageScreen.createSmallTextArea("");
        descriptionField.setMessageText(translator.translate("Description"));
        // Caps the description at 400 characters.
        descriptionField.setMaxLength(400);

        bugCheckBox = garageScreen.createColoredCheckBox(translator.translate("CareerOrLeagueBug"), WidgetFactory.whiteColor);
        bugCheckBox.getLabel().setColor(Color.WHITE);

        errorLabel = garageScreen.createAlignedColoredSmallLabel("", Color.RED, 16);
        errorLabel.setVisible(false);

        Actor cancelButton = garageScreen.createDefaultTextButton(translator.translate("Cancel"));
        cancelButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });

        Actor applyButton = garageScreen.createDefaultTextButton(translator.translate("Send"));
        applyButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                submit();
            }
        });

        Table contentTable = getContentTable();
        // Column 0 is the only content column, and each widget stretches to the table width less
        // 30 on each side.
        contentTable.columnDefaults(0).expandX().fillX().padLeft(30).padRight(30);
        contentTable.row();
        contentTable.add(mailField);
        // Only the description row gets a fixed height, 300.
        contentTable.row().height(300);
        contentTable.add(descriptionField);
        contentTable.row();
        contentTable.add(bugCheckBox);
        contentTable.row();
        contentTable.add(errorLabel);

        Table buttonTable = getButtonTable();

        // Three button columns: 200 for Cancel, a 100 spacer and 200 for Send, 560 wide with the
        // 30 side paddings.
        buttonTable.columnDefaults(0).width(200).padLeft(30);
        buttonTable.columnDefaults(1).width(100);
        buttonTable.columnDefaults(2).width(200).padRight(30);

        buttonTable.row().height(100);
        buttonTable.add(cancelButton);
        // This empty cell fills the spacer column so that Send lands in column 2.
        buttonTable.add();
        buttonTable.add(applyButton);
    }

    /**
     * Runs from Send's touchUp. Once shown, the error label stays visible on later failed
     * attempts, because nothing here hides it.
     */
    private void submit() {
        EmailValidator validator = new EmailValidator(getMail());

        if (validator.isValid()) {
            sent = true;
            hide();
        } else {
            errorLabel.setText(translator.translate("WriteCorrectMail"));
            errorLabel.setVisible(true);
        }
    }

    /**
     * Both getters trim, so input made only of whitespace comes back as an empty string.
     */
    public String getDescription() {
        return descriptionField.getText().trim();
    }

    public String getMail() {
        return mailField.getText().trim();
    }

    public boolean isBugChecked() {
        return bugCheckBox.isChecked();
    }

    public boolean isSent() {
        return sent;
    }

}
