/*
 * Dialog that sends a file through DiagnosticFileSender and shows its progress. The sender is
 * created in the constructor with this dialog as its listener. show starts the upload, and hide
 * calls the sender's connect before closing. onProgress and onComplete may arrive on another
 * thread, so each posts its widget updates to the rendering thread. After completion the bar is
 * full and the cancel button reads Close, but it still only hides the dialog.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import app.online.DiagnosticFileSender;
import app.online.SendProgressListener;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;

public class UploadProgressDialog extends BaseDialog implements SendProgressListener
{
    private WidgetFactory uiFactory;
    private Label statusLabel;
    private ProgressBar progressBar;
    private TextButton cancelButton;

    private DiagnosticFileSender uploader;

    private String fileName;
    private String remotePath;

    private Translator localizer;

    /**
     * fileName and path are kept for the startUpload call in show, while file is passed to the
     * sender.
     */
    public UploadProgressDialog (WidgetFactory uiFactory, Translator localizer, File file, String fileName, String path) {
        super("", uiFactory.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));

        this.uiFactory = uiFactory;

        this.fileName = fileName;
        this.remotePath = path;

        this.localizer = localizer;

        uploader = new DiagnosticFileSender(file, this);

        buildUi();
    }

    private void onCancelHide(){
        this.hide();
    }

    private void buildUi() {
        statusLabel = this.uiFactory.createColoredLargeLabel("", WidgetFactory.whiteColor);
        statusLabel.setAlignment(Align.center);

        progressBar = this.uiFactory.createDefaultProgressBar(0f, 1f, 0.01f, false);

        cancelButton = this.uiFactory.createDefaultTextButton(this.localizer.translate("Cancel"));
        cancelButton.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onCancelHide();
            }
        });

        Table contentTable = getContentTable();
        // One 750-pixel column, padded by 30 on each side, holds the status label above the bar.
        // The dialog itself is fixed at 840 by 600.
        contentTable.columnDefaults(0).width(750f).padLeft(30f).padRight(30f);
        contentTable.row();
        contentTable.add(statusLabel);
        contentTable.row();
        contentTable.add(progressBar);

        Table buttonTable = getButtonTable();
        buttonTable.row().height(100f);
        buttonTable.add(cancelButton);

        setSize(840, 600);
    }

    @Override
    public void onProgress(final int sent, final int total){
        // Example: sent 51200 and total 204800 give 0.25, shown as "50kB / 200kB"; kilobytes are
        // truncated toward zero.
        final float progress = ((float)sent / (float)total);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                progressBar.setValue(progress);

                int sentKeebs = (int)((float)sent / 1024f);
                int totalKeebs = (int)((float)total / 1024f);

                statusLabel.setText(localizer.translate("DataSent")+": "+sentKeebs+"kB / "+totalKeebs+"kB");
            }
        });
    }

    @Override
    public void onComplete(String url){
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                progressBar.setValue(1f);
                statusLabel.setText(localizer.translate("FileSent"));

                // Only the text changes; the button's listener still calls hide, which calls the
                // sender's connect just as it does for a cancel.
                cancelButton.setText(localizer.translate("Close"));
            }
        });
    }

    @Override
    public void hide(){
        // Runs before super.hide on every call of hide, whether it comes from the button or from
        // elsewhere.
        uploader.connect();

        super.hide();
    }

    @Override
    public Dialog show (Stage stage, Action action) {
        Dialog d = super.show(stage, action);

        uploader.startUpload(fileName, remotePath);
        // Progress updates are posted for a later frame, so this text is set before any of them
        // can replace it.
        statusLabel.setText(localizer.translate("ConnectingToServer"));

        return d;
    }
}
