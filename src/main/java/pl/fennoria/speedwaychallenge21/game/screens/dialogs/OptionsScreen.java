/*
 * Builds a scrollable settings screen of labelled rows for language, music and sound volume,
 * camera type, camera zoom, quick start and a bug report button, placed in a four-column table
 * inside a vertically scrolling pane. Every control starts from values read from the GameOptions
 * instance. The music and sound sliders write their level into the game cache as they move, while
 * goBack saves zoom, camera type, quick start and both volumes in one saveAll call. Picking a
 * language loads a new translator at once and switches to a newly created menu screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.io.File;
import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.BugReportDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.UploadProgressDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.HideListener;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import app.archive.NumberFormatter;
import app.archive.ZipArchive;
import app.profile.DatabaseFileHelper;
import app.profile.GameOptions;

/**
 * The widget fields below are filled by buildLayout during construction and read later by refresh,
 * show and goBack, so those methods depend on buildLayout having run first.
 */
public abstract class OptionsScreen extends BaseScreen {
    /*** Fields ***/
    protected GameOptions options;
    // Widgets
    protected Table optionsTable;
    private OneSideExpandSelectBox<Language> languageBox;
    private Slider zoomSlider;
    private Label zoomLabel;
    private OneSideExpandSelectBox<Camera3DType> cameraTypeBox;
    private CheckBox quickStartBox;
    private Slider musicSlider;
    private Label musicLabel;
    private Slider soundSlider;
    private Label soundLabel;
    private MainMenuScreen mainMenu;

    /*** Methods ***/
    public OptionsScreen(MainMenuScreen mainMenu) {
        super(null, "Options", true);
        // options must be assigned before buildLayout, which reads every initial widget value from
        // it.
        options = GameOptions.getInstance();
        buildLayout();
        // mainMenu is set only after buildLayout; this works because it is read only inside the
        // language box listener, which runs on user input once construction is done.
        this.mainMenu = mainMenu;
    }

    private void updateZoomLabel() {
        // The zoom slider runs from 0 to 1 in steps of 0.01, so it is scaled by 100 for display; a
        // value of 0.35 shows as about 35 followed by a percent sign.
        zoomLabel.setText(NumberFormatter.format(zoomSlider.getValue() * 100, 2, 0) + "%");
    }

    /**
     * Called when the camera type changes. The zoom slider jumps to the zoom stored for the newly
     * selected type. A libGDX slider fires a change event when setValue changes its value, so the
     * zoom label updates through the slider's own listener.
     */
    private void updateZoomFromCameraType() {
        Camera3DType type = cameraTypeBox.getSelected();
        zoomSlider.setValue(options.getCamera3DZoomFor(type));
    }

    /**
     * Each Language constant is shown by translating its enum name with the current translator;
     * the initial selection comes from the saved options.
     */
    private OneSideExpandSelectBox createLanguageBox() {
        languageBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Language>() {
            @Override
            public String format(Language value) {
                return translate(value.name());
            }
        });
        languageBox.setItems(Language.values());
        languageBox.setSelected(options.getLanguage());
        languageBox.setSize(600, 100);

        // The listener is added after setSelected, so the initial selection does not trigger a
        // language reload.
        languageBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Language language = languageBox.getSelected();
                // Stores the choice, loads that language's translator synchronously, installs it
                // and relabels the main menu buttons. It then switches to a freshly created menu
                // screen, keeping the screen stack, so the screen that follows is built after the
                // new translator is in place.
                options.setLanguage(language);
                Translator translator = game.getServices().getLanguageAssets().loadLanguageSync(language);
                game.setTranslator(translator);
                mainMenu.refreshButtonTexts();
                changeScreenKeepStack(game.getScreens().createMenuScreen(mainMenu));
            }
        });

        return languageBox;
    }

    /**
     * Appends the last row: a right-aligned caption in column 0, a 400-wide button in column 1
     * that opens the bug report dialog, and an empty trailing cell.
     */
    private void buildReportRow() {
        Actor reportButton = widgets.createDefaultTextButton(translate("Report"));
        reportButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openBugReport();
            }
        });

        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("ReportBug")));
        optionsTable.add(reportButton).width(400).height(100).align(Align.left);
        optionsTable.add();
    }

    /**
     * Shared builder for the music, sound and zoom sliders, all horizontal.
     */
    private Slider createSlider(float currentValue, float min, float max, float step, ChangeListener listener) {
        Slider slider = widgets.createDefaultSlider(min, max, step, false);
        slider.setSize(800, 100);
        // The value is set before the listener is attached, so the starting value does not call
        // the update method; the value labels are filled later by refresh when the screen is
        // shown.
        slider.setValue(currentValue);
        slider.addListener(listener);
        stage.addActor(slider);
        return slider;
    }

    /**
     * Created with empty text; refresh fills it from the matching slider each time the screen is
     * shown.
     */
    private Label createValueLabel() {
        Label label = widgets.createAlignedColoredNormalLabel("", WidgetFactory.whiteColor, Align.left);
        label.setSize(200, 100);
        stage.addActor(label);
        return label;
    }

    // Packs the diagnostic file and all existing career databases into one zip file
    private File zipDiagnosticFiles(File diagnosticFile) throws IOException {
        // The zip is written to the path from game.getDiagnosticFile() and that path is returned;
        // the caller checks exists() before uploading.
        DatabaseFileHelper fileHandle = game.getStorage();
        File outputZipFile = game.getDiagnosticFile();
        // A zip left from an earlier report is deleted first, so the archive holds only this run's
        // files.
        if (outputZipFile.exists()) {
            outputZipFile.delete();
        }

        ZipArchive archive = new ZipArchive(outputZipFile);
        if (diagnosticFile.exists()){
            archive.addFile(diagnosticFile);
        }

        // Checks career slots 0 to 4. For each slot, the team career database and the player
        // career database are added only when their file exists, and each table wrapper is
        // disposed right after the check.
        for (int i = 0; i < 5; i++) {
            DatabaseTables teamCareer = new TeamCareerTables(fileHandle, i);
            DatabaseHandle database = teamCareer.getDatabase();
            if (database.exists2()){
                archive.addFile(database.getFile());
            }
            teamCareer.dispose();

            DatabaseTables playerCareer = new PlayerCareerTables(fileHandle, i);
            database = playerCareer.getDatabase();
            if (database.exists2()){
                archive.addFile(database.getFile());
            }
            playerCareer.dispose();
        }

        // When nothing was added the archive is not written. Since any old file was deleted above,
        // the returned file then does not exist and the caller shows the not-found message.
        if (archive.size() > 0){
            archive.write();
        }
        return outputZipFile;
    }

    private void updateMusicVolume() {
        // The slider uses steps of 10 from 0 to 100, so the level is 0, 10 and so on up to 100. It
        // is pushed to the game cache immediately; 0 shows the translated Off text, while 70 shows
        // 70%.
        int seek = (int) musicSlider.getValue();
        game.getCache().setMusicLevel(seek);
        if (seek == 0) {
            musicLabel.setText(translate("Off"));
        } else {
            musicLabel.setText(seek + "%");
        }
    }

    private void openBugReport() {
        // The dialog's result is handled in its hide listener, so nothing happens until the dialog
        // is closed.
        BaseDialog dialog = new BugReportDialog(widgets, translator);
        dialog.addHideListener(new HideListener() {
            @Override
            public void onHide(BaseDialog dialog) {
                BugReportDialog bugDialog = (BugReportDialog) dialog;
                // Only a sent report is processed; otherwise closing the dialog does nothing more.
                if (bugDialog.isSent()) {
                    // The log file is uploaded as it is unless the bug option is checked. In that
                    // case it is replaced by the zip built from it and the career databases.
                    File diagnosticFile = game.getLogFile();
                    if (bugDialog.isBugChecked()) {
                        try {
                            diagnosticFile = zipDiagnosticFiles(diagnosticFile);
                        } catch (IOException e) {
                            showPopup(widgets.createDialogWithText(translate("UnableToZipFile") + ": " + e.toString()));
                            // Setting the file to null after a zip failure sends control to the
                            // else branch below, so the not-found popup is shown in addition to
                            // the error popup.
                            diagnosticFile = null;
                        }
                    }

                    // The existence check also covers a zip that was never written because it had
                    // no entries.
                    if (diagnosticFile != null && diagnosticFile.exists()) {
                        BaseDialog progressDialog = new UploadProgressDialog(widgets, translator,
                                diagnosticFile, bugDialog.getMail(), bugDialog.getDescription());
                        showPopup(progressDialog);
                    } else {
                        showPopup(widgets.createDialogWithText(translate("DiagnosticFileNotFound")));
                    }
                }
            }
        });
        showPopup(dialog);
    }

    private void updateSoundVolume() {
        // Same mapping as the music slider: the level goes to the game cache at once, and 0 is
        // labelled Off.
        int seek = (int) soundSlider.getValue();
        game.getCache().setSoundVolume(seek);
        if (seek == 0) {
            soundLabel.setText(translate("Off"));
        } else {
            soundLabel.setText(seek + "%");
        }
    }

    /**
     * The checkbox has no caption; the row label beside it carries the text.
     */
    protected CheckBox createCheckBox(boolean checked) {
        CheckBox checkBox = widgets.createOrangeCheckBox("");
        checkBox.setSize(100, 100);
        checkBox.setChecked(checked);
        checkBox.align(Align.left);
        stage.addActor(checkBox);
        return checkBox;
    }

    /**
     * Right-aligned caption for column 0. Unlike the slider, value label and checkbox builders,
     * this one does not add its widget to the stage; the caller puts it only into the table.
     */
    protected Label createLabel(String text) {
        Label label = widgets.createAlignedColoredNormalLabel(text, WidgetFactory.whiteColor, Align.right);
        label.setSize(650, 100);
        return label;
    }

    protected void buildLayout() {
        // A non-touchable window drawn behind the scroll pane serves as the panel background.
        Actor backgroundButton = widgets.createDefaultWindow("");
        backgroundButton.setTouchable(Touchable.disabled);
        backgroundButton.setBounds(100, 90, 1700, 840);
        stage.addActor(backgroundButton);

        optionsTable = new Table();
        // Four columns: caption 500 wide, then 100, 300 and 150 with padding. Sliders span columns
        // 1 and 2 and select boxes span 1 to 3, each with explicit widths that override these
        // defaults.
        optionsTable.columnDefaults(0).width(500);
        optionsTable.columnDefaults(1).width(100).padLeft(50);
        optionsTable.columnDefaults(2).width(300);
        optionsTable.columnDefaults(3).width(150).padLeft(50).padRight(70);


        ScrollPane scrollPane = widgets.createTransparentScrollPane(optionsTable);
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        // With cancelTouchFocus off, starting a scroll does not cancel a drag already running on a
        // child such as a slider.
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setBounds(150, 120, 1635, 780);
        stage.addActor(scrollPane);

        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("Language")));
        optionsTable.add(createLanguageBox()).align(Align.left).width(500).height(100).colspan(3);

        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("Music")));
        musicLabel = createValueLabel();
        // Volume sliders run from 0 to 100 in steps of 10; moving one updates the cache and its
        // label right away.
        musicSlider = createSlider(options.getMusicVolume(), 0, 100, 10, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateMusicVolume();
            }
        });
        optionsTable.add(musicSlider).colspan(2).width(800).height(100).align(Align.left);
        optionsTable.add(musicLabel);

        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("Sound")));
        soundLabel = createValueLabel();
        soundSlider = createSlider(options.getSoundVolume(), 0, 100, 10, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateSoundVolume();
            }
        });
        optionsTable.add(soundSlider).colspan(2).width(800).height(100).align(Align.left);
        optionsTable.add(soundLabel);

        // The zoom slider is created before the camera type box because that box's listener writes
        // into the slider.
        zoomLabel = createValueLabel();
        zoomSlider = createSlider(options.getCamera3DZoom(), 0, 1, 0.01f, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateZoomLabel();
            }
        });
        cameraTypeBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Camera3DType>() {
            @Override
            public String format(Camera3DType value) {
                return translator.translate(value.getNameKey());
            }
        });
        // The listener is attached before setItems and setSelected, which can fire change events,
        // so the zoom slider has to exist already. When those events fire, the slider is reset to
        // the stored zoom of the selected type.
        cameraTypeBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateZoomFromCameraType();
            }
        });
        cameraTypeBox.setItems(Camera3DType.values());
        cameraTypeBox.setSelected(options.getCamera3DType());
        // The camera type row goes above the zoom row even though the zoom widgets were made
        // first.
        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("CameraType")));
        optionsTable.add(cameraTypeBox).align(Align.left).width(500).height(100).colspan(3);

        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("CameraWidth")));
        optionsTable.add(zoomSlider).colspan(2).width(800).height(100).align(Align.left);
        optionsTable.add(zoomLabel);

        optionsTable.row().height(110);
        optionsTable.add(createLabel(translate("QuickStart")));
        quickStartBox = createCheckBox(options.isQuickStartEnabled());
        optionsTable.add(quickStartBox).left().height(100).colspan(3);

        buildReportRow();
    }

    /**
     * Recomputes all three value labels from the current slider positions; the volume updates also
     * write both levels back into the game cache.
     */
    public void refresh(){
        updateZoomLabel();
        updateSoundVolume();
        updateMusicVolume();
    }

    @Override
    public void goBack() {
        // The parent's goBack runs first, then the widget values are read and saved.
        super.goBack();

        float zoom = zoomSlider.getValue();
        boolean quickStart = quickStartBox.isChecked();

        int music = (int) musicSlider.getValue();
        // A music level of 0 also unloads the soundtrack.
        if (music == 0) {
            game.getServices().getSoundAssets().unloadSoundtrack();
        }

        int sound = (int) soundSlider.getValue();
        Camera3DType type = cameraTypeBox.getSelected();

        // Zoom, camera type and quick start exist only in the widgets while the screen is open;
        // this call is where they are stored.
        options.saveAll(zoom, type, true, true, quickStart, music, sound, false);
    }

    @Override
    public void show() {
        super.show();
        // refresh runs after the base show, so labels and cached volumes match the sliders
        // whenever the screen appears.
        refresh();
    }
}
