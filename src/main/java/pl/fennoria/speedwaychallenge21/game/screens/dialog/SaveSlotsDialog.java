/*
 * Dialog that lists the save files reported by CloudSaveSync and lets each one be deleted. The
 * constructor builds only the Close button and the five column widths. show requests the slot
 * list, and its callback posts showSlots to the rendering thread, where the content table is
 * rebuilt. A delete sends the request, and when its onTick callback reports the new free space,
 * the list is requested again, so the rows are rebuilt after each such deletion. isDeleted tells
 * the caller afterwards whether any onTick callback arrived.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.logging.Log;
import app.online.CloudSaveSync;
import app.online.SaveSlotsListener;
import app.online.TimeListener;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;

public class SaveSlotsDialog extends BaseDialog
{
    private final WidgetFactory uiFactory;

    private final CloudSaveSync saveStore;
    private final Translator localizer;

    /**
     * Size in bytes of the file about to be saved. It is compared with freeSpace to choose the
     * colour of the free-space label.
     */
    private final long fileSize;
    /**
     * Set by the delete callback and never cleared, so once any deletion reports back it stays
     * true for the rest of the dialog's life.
     */
    private boolean deleted;

    private long freeSpace;

    /**
     *      Dialog listing the save slots, each of which can be deleted, together with the size
     *  of the file to save and the free space. The slots are loaded when the dialog is shown.
     */
    public SaveSlotsDialog(CloudSaveSync saveStore, WidgetFactory ui, Translator localizer,
                           long fileSize, long freeSpace) {
        super("", ui.getStyleProvider().getWindowStyle(WindowStyleType.DIALOG));


        this.saveStore = saveStore;
        this.uiFactory = ui;
        this.localizer = localizer;

        this.fileSize = fileSize;
        this.freeSpace = freeSpace;

        buildUi();
    }

    private void close(){
        hide();
    }

    /**
     *  Deletes a slot and reloads the slot list on success; closes the dialog on failure.
     */
    private void deleteSlot(final SaveFileSlotType type, final int slot) {
        // The onStart callback logs a warning and closes the dialog through postRunnable. onTick
        // stores the free space it receives, marks the dialog as deleted and reloads the list.
        saveStore.deleteSaveFile(type, slot, new TimeListener() {
            @Override
            public void onStart(){
                Log.warn("Unable to delete save file");

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
            }

            @Override
            public void onTick(final long freeSpace) {
                deleted = true;

                SaveSlotsDialog.this.freeSpace = freeSpace;

                loadSlots();
            }
        });
    }

    /**
     *  Creates the close button and sets up the column widths.
     */
    private void buildUi() {
        Actor closeButton = uiFactory.createDefaultTextButton(localizer.translate("Close"));
        closeButton.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                super.touchUp(event, x, y, pointer, button);

                close();
            }
        });

        Table table = getContentTable();

        // Five columns: slot type, slot number, date, file size and delete button. Each row in
        // showSlots adds its cells in this order.
        table.columnDefaults(0).width(165);
        table.columnDefaults(1).width(70);
        table.columnDefaults(2).width(400);
        table.columnDefaults(3).width(185);
        table.columnDefaults(4).width(80).padLeft(10);

        Table bottomTable = getButtonTable();
        bottomTable.row().height(100);

        bottomTable.add(closeButton);
    }

    private void loadSlots() {
        this.saveStore.requestSaveFileList(new SaveSlotsListener() {
            @Override
            public void onSlotsLoaded(final SaveFileSlotType[] types, final int[] slots, final long[] dates, final long[] fileSizes) {
                // The listener may run off the rendering thread, so building the rows is posted to
                // it.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showSlots(types, slots, dates, fileSizes);
                    }
                });
            }
        });
    }

    /**
     *  Must be called from the rendering thread, since it creates actors.
     */
    private void showSlots(SaveFileSlotType[] types, int[] slots, long[] dates, long[] sizes){
        // types, slots, dates and sizes are read at the same index, so the arrays must have equal
        // length; a shorter one would throw.
        int fetched = types.length;

        // Nothing is rebuilt once the dialog has left the stage.
        if (getStage() != null) {
            Table table = getContentTable();
            // Clearing drops the previous rows, so each reload rebuilds the header and all slots
            // from scratch.
            table.clear();

            // Sizes are shown in whole kilobytes by integer division: 1536 bytes shows as 1kB, and
            // anything under 1024 shows as 0kB.
            String fstr = this.localizer.translate("FileSize") + ": " + (fileSize / 1024) + "kB";
            Label sizeLabel = this.uiFactory.createColoredNormalLabel(fstr, Color.WHITE);

            fstr = this.localizer.translate("FreeSpace") + ": " + (freeSpace / 1024) + "kB";
            Label freeLabel = this.uiFactory.createNormalLabel(fstr);
            freeLabel.setAlignment(Align.right);

            if (fileSize > freeSpace) {
                freeLabel.setColor(Color.RED);
            } else {
                freeLabel.setColor(Color.GREEN);
            }

            // Header row: file size in the first column, three empty cells, then free space in the
            // last column, aligned right.
            table.row().padTop(25);
            table.add(sizeLabel);
            table.add();
            table.add();
            table.add();
            table.add(freeLabel);

            for (int i = 0; i < fetched; ++i) {
                final SaveFileSlotType type = types[i];
                final int slot = slots[i];

                String stl = "";

                // Slot types other than the two handled here get an empty type label.
                if (type == SaveFileSlotType.PLAYER_CAREER) {
                    stl = ""+localizer.translate("Career");
                } else if (type == SaveFileSlotType.TEAM_CAREER) {
                    stl = ""+localizer.translate("League");
                }

                Actor delButton = uiFactory.createDefaultTextButton("x");
                delButton.addListener(new EnabledClickListener(){
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);

                        // type and slot are final copies made for this row, so each button deletes
                        // its own slot.
                        deleteSlot(type, slot);
                    }
                });

                Label sz = uiFactory.createColoredNormalLabel(" " + (sizes[i] / 1024) + "kB", Color.WHITE);
                sz.setAlignment(Align.right);

                table.row().padTop(5);
                table.add(uiFactory.createColoredNormalLabel(stl, Color.WHITE));
                table.add(uiFactory.createColoredNormalLabel(Integer.toString(slot), Color.WHITE));
                table.add(uiFactory.createColoredNormalLabel(new GameDate(dates[i]).toDateTimeString(), Color.WHITE));
                table.add(sz);
                table.add(delButton).height(80f);
            }

            table.row();
            table.add().height(25); // bottom padding

            // resize to the new content
            pack();

            // Centres the repacked dialog on the stage, rounded to whole pixels, since its size
            // changes with the number of rows.
            setPosition(Math.round((getStage().getWidth() - getWidth()) / 2), Math.round((getStage().getHeight() - getHeight()) / 2));
        }
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    @Override
    public Dialog show(Stage stage, Action action){
        Dialog d = super.show(stage, action);

        // The list is requested after super.show, so the stage is set when showSlots runs later.
        // If the dialog has been hidden by then, showSlots does nothing.
        loadSlots();

        return d;
    }
}
