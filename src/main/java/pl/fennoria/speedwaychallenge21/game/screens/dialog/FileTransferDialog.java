/*
 * Modal dialog that runs one save-file sync through a CloudSaveSync and reports its state with a
 * label, a progress bar and a button. show() registers the dialog as a sync listener, starts the
 * sync for the given slot and file, and shows a connecting message. Each callback posts its widget
 * changes through Gdx.app.postRunnable so they run on the render thread. Flags and space values
 * written by the callbacks or buttons are read through the getters once the dialog is hidden, and
 * hide() always unregisters the dialog from the sync service first.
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

import app.online.CloudSaveSync;
import app.online.OnlineEventListener;
import pl.fennoria.speedwaychallenge21.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;

public class FileTransferDialog extends BaseDialog implements OnlineEventListener {

    private final SaveFileSlotType slotType;
    private final int slotIndex;
    private final File targetFile;
    private final CloudSaveSync listener;
    private final WidgetFactory gameScreen;
    private final Translator localizer;
    private ProgressBar progressBar;
    private Label progressLabel;
    private TextButton closeButton;
    /**
     * Outcome flags, set by the callbacks or by the show-save-files button and read by the caller
     * through the getters after the dialog closes.
     */
    private boolean fileReceived;
    private boolean fileSent;
    private boolean saveFilesRequested;
    /**
     * Copied from onTimeSynced only when the user presses the show-save-files button; they stay 0
     * otherwise.
     */
    private long spaceNeeded;
    private long spaceAvailable;

    public FileTransferDialog(CloudSaveSync listener, WidgetFactory gameScreen, Translator localizer,
                              SaveFileSlotType slotType, int slotIndex, File targetFile) {
        // The title is empty and the window style comes from the widget factory's style provider.
        super("", gameScreen.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));
        this.listener = listener;
        this.gameScreen = gameScreen;
        this.localizer = localizer;
        this.slotType = slotType;
        this.slotIndex = slotIndex;
        this.targetFile = targetFile;
        // Widgets are built here so that show() and the callbacks can always write to the label,
        // bar and button.
        buildLayout();
    }

    private void closeDialog() {
        hide();
    }

    private void buildLayout() {
        progressLabel = gameScreen.createColoredLargeLabel("", WidgetFactory.whiteColor);
        progressLabel.setAlignment(Align.center);

        // The bar runs from 0 to 1 in steps of 0.01, so callbacks pass fractions, and 1 is used to
        // mark a finished or failed transfer.
        progressBar = gameScreen.createDefaultProgressBar(0f, 1f, 0.01f, false);

        // Starts as Cancel; the callbacks that end the transfer relabel it Close, but a press
        // always just hides the dialog.
        closeButton = gameScreen.createDefaultTextButton(localizer.translate("Cancel"));
        closeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                closeDialog();
            }
        });

        Table content = getContentTable();
        // Column 0 is 900 wide with 30 padding on each side, which sets the width of both the
        // label row and the bar row.
        content.columnDefaults(0).width(900).padLeft(30).padRight(30);
        content.row();
        content.add(progressLabel);
        content.row();
        content.add(progressBar);

        Table buttonTable = getButtonTable();
        buttonTable.row().height(100);
        buttonTable.add(closeButton);
    }

    @Override
    public void onScoreChanged(int total, final int progress) {
        // The bar value is total divided by progress in float, so total 512 and progress 1024 give
        // 0.5.
        final float value = (float) total / progress;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileTransferDialog.this.progressBar.setValue(value);
                // Byte counts are shown in whole kB, truncated by the int cast, so 1536 bytes
                // shows as 1kB.
                int totalKb = (int) (total / 1024f);
                int progressKb = (int) (progress / 1024f);
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate("DataSent") + ": " + totalKb + "kB / " + progressKb + "kB");
            }
        });
    }

    @Override
    public void onVersionCompared(final ServerClientCompareResult score) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The label key is the prefix plus the enum constant name; only EQUAL also fills
                // the bar and turns the button into Close.
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate("ServerClientCompareResult_" + score.name()));
                if (score == ServerClientCompareResult.EQUAL) {
                    FileTransferDialog.this.progressBar.setValue(1);
                    FileTransferDialog.this.closeButton.setText(FileTransferDialog.this.localizer.translate("Close"));
                }
            }
        });
    }

    @Override
    public void onConnected() {
        // The flag is set at once on the calling thread, before the posted widget update runs.
        fileSent = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileTransferDialog.this.progressBar.setValue(1);
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate("FileSent"));
                FileTransferDialog.this.closeButton.setText(FileTransferDialog.this.localizer.translate("Close"));
            }
        });
    }

    @Override
    public void onLostConnection() {
        // The flag is set at once on the calling thread, before the posted widget update runs.
        fileReceived = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileTransferDialog.this.progressBar.setValue(1);
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate("FileReceived"));
                FileTransferDialog.this.closeButton.setText(FileTransferDialog.this.localizer.translate("Close"));
            }
        });
    }

    @Override
    public void onErrorText(final String key) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileTransferDialog.this.progressBar.setValue(1);
                // The key arrives untranslated and is passed through the translator here.
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate(key));
                FileTransferDialog.this.closeButton.setText(FileTransferDialog.this.localizer.translate("Close"));
            }
        });
    }

    @Override
    public void onTimeSynced(final long neededSpace, final long availableSpace) {
        // The button is built on the calling thread but attached inside the posted runnable; a
        // press stores the captured space figures, sets the request flag and closes the dialog.
        TextButton showSaveFilesButton = gameScreen.createDefaultTextButton(localizer.translate("ShowSaveFiles"));
        showSaveFilesButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                saveFilesRequested = true;
                spaceNeeded = neededSpace;
                spaceAvailable = availableSpace;
                hide();
            }
        });
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Dialog.button adds it to the button table beside the Close button.
                FileTransferDialog.this.button(showSaveFilesButton);
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate("NotEnoughFreeSpace"));
                FileTransferDialog.this.closeButton.setText(FileTransferDialog.this.localizer.translate("Close"));
            }
        });
    }

    @Override
    public void hide() {
        // Unregistering before the dialog closes means no further sync callbacks reach it,
        // whichever button closed it.
        listener.removeSyncListener(this);
        super.hide();
    }

    @Override
    public void onPositionChanged(int total, final int progress) {
        // Same fraction as in onScoreChanged: total 300 with progress 600 sets the bar to 0.5.
        final float value = (float) total / progress;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileTransferDialog.this.progressBar.setValue(value);
                int totalKb = (int) (total / 1024f);
                int progressKb = (int) (progress / 1024f);
                FileTransferDialog.this.progressLabel.setText(FileTransferDialog.this.localizer.translate("DataReceived") + ": " + totalKb + "kB / " + progressKb + "kB");
            }
        });
    }

    // Showing the dialog registers it for sync events and starts the transfer.
    @Override
    public Dialog show(Stage stage, Action action) {
        Dialog result = super.show(stage, action);
        // The listener is added before the sync starts so that callbacks fired as soon as it
        // begins are not missed.
        listener.addSyncListener(this);
        listener.syncSaveFile(slotType, slotIndex, targetFile);
        // Set after the sync starts; posted callback updates run on a later frame and then replace
        // this text.
        progressLabel.setText(localizer.translate("ConnectingToServer"));
        return result;
    }

    public boolean isFileReceived() {
        return fileReceived;
    }

    public boolean isFileSent() {
        return fileSent;
    }

    /**
     * Stays 0 unless the show-save-files button was pressed.
     */
    public long getSpaceNeeded() {
        return spaceNeeded;
    }

    public long getSpaceAvailable() {
        return spaceAvailable;
    }

    public boolean isSaveFilesRequested() {
        return saveFilesRequested;
    }
}
