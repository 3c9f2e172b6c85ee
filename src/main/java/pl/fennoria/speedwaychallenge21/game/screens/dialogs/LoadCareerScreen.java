/*
 * Lists up to five career save slots and lets the player continue, start, delete or cloud-sync
 * each one. Subclasses supply the slot type, how a slot's CareerTables is built and the screen for
 * starting a new career. Each row is built once in the constructor, and refreshSlots fills it on
 * every show by storing the slot's CareerTables as each row actor's user object. Click handlers
 * read their career back from that user object. When the cloud account is logged in, a server slot
 * list is then requested, and the reply shows or hides each sync button.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;

import app.archive.TargetListener;
import app.game.AppGame;
import app.online.CloudSaveSync;
import app.online.SaveSlotsListener;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.FileTransferDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.SaveSlotsDialog;
import pl.fennoria.speedwaychallenge21.game.sqlite.CareerTables;

/**
 * Base screen for one save-slot type. The five-element arrays are indexed by zero-based row, and
 * row i is drawn at y = 812 - i * 180, so row 0 is at 812 and row 4 is at 92.
 */
public abstract class LoadCareerScreen extends BaseScreen {
    private final Button[] continueButtons;
    private final Button[] deleteButtons;
    private final Button[] playButtons;
    private final Button[] detailsButtons;
    private final Label[] infoLabels;


    /**
     * Source of the server slot list, upload/download dialogs and the logged-in check used in
     * refreshSlots.
     */
    private CloudSaveSync cloudSync = AppGame.getInstance().getTracker();

    public LoadCareerScreen() {
        super(null, "LoadCareer", true);

        // The extra-slots button appears only while the special purchase is missing, matching the
        // two-slot limit in getVisibleSlotCount.
        if (!game.getPayments().isSpecialBought()) {
            createMoreSlotsButton();
        }

        continueButtons = new Button[5];
        deleteButtons = new Button[5];
        playButtons = new Button[5];
        detailsButtons = new Button[5];
        infoLabels = new Label[5];

        // Every row is created even when only two are shown; refreshSlots hides the rows past the
        // visible count.
        for (int i = 0; i < 5; i++) {
            int y = 812 - i * 180;

            continueButtons[i] = createContinueButton(y);
            deleteButtons[i] = createDeleteButton(y);
            playButtons[i] = createPlayButton(y);
            detailsButtons[i] = createDetailsButton(y);
            infoLabels[i] = createInfoLabel(y);
        }
    }

    /**
     * Opens the cloud transfer dialog for the row whose details button was clicked, and refreshes
     * the screen as the dialog ends.
     */
    private void showSlotDetails(InputEvent event) {
        final CareerTables c = (CareerTables) event.getListenerActor().getUserObject();
        // Server slot ids are one-based, so the third details button gives slot 3; zero means the
        // actor is not a details button.
        final int slotId = findSlotIdByActor(event.getListenerActor());

        if (slotId == 0) {
            return;
        }

        final File localFile = c.getDatabase().getFile();

        showPopup(new FileTransferDialog(cloudSync, widgets, translator, getSaveFileSlotType(),
                slotId, localFile) {
            @Override
            public void hide() {
                super.hide();

                // A downloaded file replaced the local save, so every row is rebuilt from disk.
                if (isFileReceived()) {
                    // success - refresh the list
                    LoadCareerScreen.this.refreshSlots();
                }

                // Only the server copy changed, so re-fetching the server times is enough to
                // update the sync buttons.
                if (isFileSent()) {
                    // upload - refresh times
                    LoadCareerScreen.this.requestSlotTimes();
                }

                // The dialog asked to free server space; the follow-up dialog gets the space
                // figures the transfer dialog reported.
                if (isSaveFilesRequested()) {
                    SaveSlotsDialog dlg = new SaveSlotsDialog(LoadCareerScreen.this.cloudSync,
                            LoadCareerScreen.this.widgets, LoadCareerScreen.this.translator,
                            getSpaceNeeded(), getSpaceAvailable()) {
                        @Override
                        public void hide() {
                            super.hide();

                            // Deleting a server save can change which local slots differ from the
                            // server, so the sync buttons are recomputed.
                            if (isDeleted()) {
                                LoadCareerScreen.this.requestSlotTimes();
                            }
                        }
                    };

                    LoadCareerScreen.this.showPopup(dlg);
                }
            }
        });
    }

    /**
     * The sync button for a row starts hidden; only updateSlotVisibility makes it visible, after
     * the server list arrives.
     */
    private Button createDetailsButton(int y) {
        Button b = widgets.createSyncSlotButton();

        b.setBounds(1500, y, 145, 145);
        b.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                showSlotDetails(event);
            }
        });

        this.stage.addActor(b);

        return b;
    }

    /**
     * Used by the play button of a free slot: the subclass builds the new-career screen for that
     * slot's CareerTables. This replaces the current screen instead of keeping the stack.
     */
    private void onLoadClicked(InputEvent event, float x, float y, int pointer, int button) {
        CareerTables c = (CareerTables) event.getListenerActor().getUserObject();

        BaseScreen next = createCareerScreen(c);

        changeScreen(next);
    }

    /**
     * Ellipsis keeps a long career name inside its 670-pixel-wide box.
     */
    private Label createInfoLabel(int y) {
        Label l = widgets.createNormalLabel("");
        l.setEllipsis(true);

        l.setBounds(600, y, 670, 100);
        this.stage.addActor(l);

        return l;
    }

    /**
     * Shares x = 300 with the continue button; refreshSlots shows only one of the two per row,
     * depending on whether the save exists.
     */
    private Button createPlayButton(int y) {
        Button but = widgets.createCreateSlotButton();
        but.setBounds(300, y, 145, 145);

        but.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onLoadClicked(event, x, y, pointer, button);
            }
        });

        this.stage.addActor(but);

        return but;
    }

    private Button createDeleteButton(int y) {
        Button but = widgets.createDeleteSlotButton();

        but.setBounds(1300, y, 145, 145);

        but.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                confirmDelete(event, x, y, pointer, button);
            }
        });

        this.stage.addActor(but);

        return but;
    }

    /**
     * Shown only for occupied slots; the click opens the stored career through selectCareer.
     */
    private Button createContinueButton(int y) {
        Button but = widgets.createLoadSlotButton();

        but.setBounds(300, y, 239, 145);

        but.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSelectClicked(event, x, y, pointer, button);
            }
        });

        this.stage.addActor(but);

        return but;
    }

    private void createMoreSlotsButton() {
        Actor button = widgets.createDefaultTextButton(translate("GetMoreSlots"));
        button.setBounds(100, 400, 1700, 100);

        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onGetMoreSlots(event, x, y, pointer, button);
            }
        });

        this.stage.addActor(button);
    }

    /**
     * Runs after confirmation; on success all rows are rebuilt so the slot turns free, and on
     * failure the rows are left as they were and an error dialog is shown.
     */
    private void deleteCareer(CareerTables c) {
        boolean result = c.getDatabase().deleteFile();

        if (result) {
            refreshSlots();
        } else {
            showPopup(widgets.createDialogWithText(translate("UnableToDeleteFile")));
        }
    }

    private void confirmDelete(InputEvent event, float x, float y, int pointer, int button) {
        final CareerTables c = (CareerTables) event.getListenerActor().getUserObject();

        // TargetListener carries the career into the dialog; its onAttach runs the deletion.
        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToDeleteCareer"),
                new TargetListener(c) {
                    @Override
                    public void onAttach() {
                        super.onAttach();

                        CareerTables ca = (CareerTables) getTarget();

                        LoadCareerScreen.this.deleteCareer(ca);
                    }
                }));
    }

    /**
     * Rebuilds every row from the local save files. Each row is first hidden and cleared so rows
     * past the visible count keep no stale career. Then, for visible rows, an existing database
     * shows continue, delete and the career name, and a missing one shows only play.
     */
    private void refreshSlots() {
        final int visibleSlots = getVisibleSlotCount();

        for (int i = 0; i < 5; i++) {
            Actor continueButton = this.continueButtons[i];
            continueButton.setVisible(false);
            continueButton.setUserObject(null);

            Actor deleteButton = this.deleteButtons[i];
            deleteButton.setVisible(false);
            deleteButton.setUserObject(null);

            Actor playButton = this.playButtons[i];
            playButton.setVisible(false);
            playButton.setUserObject(null);

            Actor editButton = this.detailsButtons[i];
            editButton.setVisible(false);
            editButton.setUserObject(null);

            Label infoLabel = this.infoLabels[i];
            infoLabel.setText("");

            if (i < visibleSlots) {
                // The subclass gets the zero-based row index here, while the server uses index + 1
                // for the same slot.
                CareerTables c = createCareer(i);

                if (c.getDatabase().exists2()) {
                    c.loadDatabaseInfo();

                    continueButton.setVisible(true);
                    continueButton.setUserObject(c);

                    deleteButton.setVisible(true);
                    deleteButton.setUserObject(c);

                    infoLabel.setText(c.getCareerName());
                } else {
                    // slot is free
                    playButton.setVisible(true);
                    playButton.setUserObject(c);
                }

                // The details button gets its career even for free slots but stays hidden;
                // updateSlotVisibility relies on this user object being set for every visible row.
                editButton.setUserObject(c);
            }
        }

        // Without a login there is no server list, so sync buttons stay hidden.
        if (cloudSync.isLoggedIn()) {
            requestSlotTimes();
        }
    }

    abstract CareerTables createCareer(int slotId);
    abstract SaveFileSlotType getSaveFileSlotType();
    abstract BaseScreen createCareerScreen(CareerTables c);

    /**
     * Linear search for the entry matching both slot type and slot id; returns -1 when the server
     * has no such save. The two arrays are read in step by index.
     */
    private static int findSlotIndex(SaveFileSlotType[] types, int[] slotIds,
                              SaveFileSlotType type, int slotId) {
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type && slotIds[i] == slotId) {
                return i;
            }
        }

        return -1;
    }

    private void onGetMoreSlots(InputEvent event, float x, float y, int pointer, int button) {
        StoreScreen next = new StoreScreen();
        changeScreenKeepStack(next);
    }

    /**
     * A purchase raises the usable slots from two to all five rows.
     */
    private int getVisibleSlotCount() {
        if (game.getPayments().isSpecialBought()) {
            // show 5 slots
            return 5;
        } else {
            // show 2 slots
            return 2;
        }
    }

    /**
     * Maps a details button to its one-based server slot id by its position in the array.
     */
    private int findSlotIdByActor(Actor actor) {
        for (int i = 0; i < detailsButtons.length; i++)
            if (detailsButtons[i] == actor)
                return i + 1;

        return 0;
    }

    /**
     * A career flagged as a fresh install goes through the database upgrade screen first;
     * otherwise the career supplies its own screen. Both keep the back stack.
     */
    private void selectCareer(CareerTables c) {
        if (c.isFreshInstall()) {
            changeScreenKeepStack(new UpgradeDatabaseScreen(c));
        } else {
            com.badlogic.gdx.Screen next = c.createScreenFactory();
            changeScreenKeepStack(next);
        }
    }

    private void onSelectClicked(InputEvent event, float x, float y, int pointer, int button) {
        CareerTables c = (CareerTables) event.getListenerActor().getUserObject();

        selectCareer(c);
    }

    /**
     * The reply is handled through Gdx.app.postRunnable, so the actor changes run on libGDX's
     * render thread whichever thread delivers the list.
     */
    private void requestSlotTimes() {
        cloudSync.requestSaveFileList(new SaveSlotsListener() {
            @Override
            public void onSlotsLoaded(SaveFileSlotType[] types,
                                      final int[] slotIds, final long[] times, long[] sizes) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        LoadCareerScreen.this.updateSlotVisibility(types, slotIds, times);
                    }
                });
            }
        });
    }

    /**
     * Decides per visible row whether to show the sync button by comparing the server timestamp
     * with the local file's modification time. Example: server time 1000 and local 1000 hide it,
     * local 2000 shows it. With no server entry, it shows only if a local file exists. Rows past
     * the visible count are always hidden. This expects refreshSlots to have set the details
     * button's user object first.
     */
    private void updateSlotVisibility(SaveFileSlotType[] types, int[] slotIds,
                                      long[] times) {
        final int visibleSlots = getVisibleSlotCount();

        for (int i = 0; i < 5; i++) {
            Actor button = this.detailsButtons[i];

            boolean isVisible = false;

            if (i < visibleSlots) {
                CareerTables c = (CareerTables) button.getUserObject();
                File localFile = c.getDatabase().getFile();

                int index = findSlotIndex(types, slotIds, getSaveFileSlotType(), i + 1);

                // shown only when the local copy and the server copy differ
                if (index != -1) {
                    // File.lastModified returns 0 for a missing file, so a server save with no
                    // local copy also shows the button unless its time is 0.
                    if (times[index] != localFile.lastModified()) {
                        isVisible = true;
                    }
                } else {
                    // save file isn't on the server but exists locally
                    if (localFile.exists())
                        isVisible = true;
                }
            }

            button.setVisible(isVisible);
        }
    }

    @Override
    public void show() {
        super.show();

        // Rebuilding on every show makes returning from the store, a transfer or a career reflect
        // the current files and purchase.
        refreshSlots();
    }
}
