/*
 * Shows a modal message while a cloud profile backup runs, and closes when the backup reports back
 * or when a timeout passes, whichever comes first. show registers the dialog as a BackupListener,
 * starts the backup and schedules a timer task. Both the result callback and the timer end in
 * hide, which cancels the task and unregisters the listener, so neither path leaves the other
 * active. Success and failure close the dialog the same way, and no result text is shown.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import app.online.BackupListener;
import app.online.CloudSaveSync;

import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;

public class BackupProgressDialog extends BaseDialog implements BackupListener {
    private Label messageLabel;
    /**
     * Pending timeout task. It is null until the first show, and hide cancels it so a timer that
     * fires late does not close the dialog a second time.
     */
    private Timer.Task closeTask;

    /**
     * Timeout in seconds, as Timer.scheduleTask expects.
     */
    private final float delay;
    private final CloudSaveSync cloudSave;
    private final Translator translator;
    private final WidgetFactory factory;

    public BackupProgressDialog(WidgetFactory factory, Translator translator, CloudSaveSync cloudSave, float delay) {
        super("", factory.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));

        this.factory = factory;
        this.translator = translator;
        this.cloudSave = cloudSave;
        this.delay = delay;

        buildContent();
    }

    private void buildContent() {
        messageLabel = factory.createColoredLargeLabel("", WidgetFactory.whiteColor);
        messageLabel.setAlignment(Align.center);

        Table table = this.getContentTable();
        // A 750-wide column plus 30 padding on each side uses 810 of the 840-wide dialog set
        // below.
        table.columnDefaults(0).width(750).padLeft(30).padRight(30);
        table.row();
        table.add(messageLabel);

        setSize(840, 600);
    }

    @Override
    public void onBackupResult(boolean success) {
        hide();
    }

    @Override
    public void hide() {
        super.hide();
        if (closeTask != null) {
            closeTask.cancel();
        }
        cloudSave.removeBackupListener(this);
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        Dialog dialog = super.show(stage, action);

        // The listener is added before the backup starts, so the result callback has a receiver
        // once backupProfile reports.
        cloudSave.addBackupListener(this);
        cloudSave.backupProfile();

        messageLabel.setText(translator.translate("BackingUpProfile"));

        // closes the dialog after the delay even if no result arrived
        Timer timer = Timer.instance();
        closeTask = new Timer.Task() {
            @Override
            public void run() {
                onBackupResult(false);
            }
        };
        // Uses the shared Timer instance. With a delay of 5, onBackupResult(false) runs five
        // seconds after show unless hide cancelled the task first.
        timer.scheduleTask(closeTask, delay);

        return dialog;
    }
}
