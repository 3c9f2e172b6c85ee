/*
 * Builds a career screen with three panels. On the left, managers are chosen per league; in the
 * middle are three completed contract slots; on the right is a scrollable list of active offers.
 * The constructor builds every widget once. refreshManagerPanel runs on select-box changes and
 * after manager actions, while refreshSlots and refreshOffers run in show so the slot and offer
 * contents are rebuilt from the transfer storage whenever the screen is shown. Slot and offer
 * buttons carry their index as user object, and the listeners read it back to fetch the entry and
 * open BreakContractScreen or ContractDialog. Hire and upgrade share one listener that checks the
 * cost before asking for confirmation.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import app.league.season.SeasonSession;
import app.league.League;
import app.league.LeagueTeam;
import app.career.budget.AttemptCounter;
import app.game.AppGame;
import app.textures.TeamLogoTextures;
import app.archive.NumberFormatter;
import app.archive.TargetListener;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

public class ContractsScreen extends BaseCareerScreen {

    /**
     * The three arrays are parallel, indexed by slot 0 to 2, and refreshSlots toggles their
     * visibility together.
     */
    private Button[] selectButtons;
    private Image[] kindIcons;
    private Image[] teamIcons;      // team logos
    /**
     * One listener shared by all offer rows; it must exist before refreshOffers adds rows.
     */
    private EnabledClickListener offerListener;
    private Table offersTable;
    /**
     * The selected league is the key used to look up the manager each time the panel or a manager
     * action needs it.
     */
    private OneSideExpandSelectBox<League> managerSelect;
    private Image managerPortrait;
    private Label managerName;
    private Label managerInfo;
    private Button hireButton;
    private Button raiseButton;
    private Button releaseButton;
    private SeasonSession season;

    public ContractsScreen(SeasonSession season) {
        super(season, "Contracts", true);
        this.season = season;
        // The manager panel is built first. Its select box gets its listener after the hire, raise
        // and release buttons exist, so any refresh triggered by setItems finds them in place.
        buildLayout3();
    }

    private void buildContractSlots() {
        selectButtons = new Button[3];
        kindIcons = new Image[3];
        teamIcons = new Image[3];
        EnabledClickListener listener = new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The index was stored by setUserObject in the loop below, so it is always 0, 1 or
                // 2.
                int i = (Integer)event.getListenerActor().getUserObject();
                StandingEntry slot = season.getTransferStore().getStorage().getCompletedAt(i);
                // Empty slots have their button hidden by refreshSlots, and this null check also
                // guards the click.
                if (slot != null) {
                    changeScreen(new BreakContractScreen(season, slot));
                }
            }
        };
        // add buttons
        for (int i = 0; i < 3; i++) {
            Button button = assets.contractShowButton();
            button.setUserObject(i);
            button.addListener(listener);
            selectButtons[i] = button;
            kindIcons[i] = new Image();
            teamIcons[i] = new Image();
        }
        // add main window
        Actor mainWindow = widgets.createDefaultWindow("");
        mainWindow.setBounds(585,100,640,850);
        // The background window takes no touch input itself, so it cannot react to or swallow
        // touches in its area.
        mainWindow.setTouchable(Touchable.disabled);
        stage.addActor(mainWindow);
        // add title
        Actor titleLabel = widgets.createAlignedColoredLargeLabel(translate("Contracts"), WidgetFactory.yellowColor, Align.center);
        // The title fills the top 100 units of the window: y = 100 + 850 - 100 = 850.
        titleLabel.setBounds(mainWindow.getX(),mainWindow.getY()+mainWindow.getHeight()-100,mainWindow.getWidth(),100);
        stage.addActor(titleLabel);
        // add contract slots
        Table table = new Table();
        table.top();
        // The table spans the window's width, and its height of 750 ends at y = 850, just under
        // the title.
        table.setBounds(585,100,640,750);
        // Column widths and pads add up to 80+160+50+110+50+110+80 = 640, the window width.
        table.columnDefaults(0).width(160).padLeft(80);
        table.columnDefaults(1).width(110).padLeft(50);
        table.columnDefaults(2).width(110).padLeft(50).padRight(80);
        stage.addActor(table);
        for (int i = 0; i < 3; i++) {
            // All three rows are created here with empty images; refreshSlots later fills or hides
            // them.
            table.row().height(110).padTop(20);
            table.add(kindIcons[i]);
            table.add(teamIcons[i]);
            table.add(selectButtons[i]);
        }
    }

    private void buildManagerPanel() {
        // add left panel
        Actor leftPanel = widgets.createDefaultWindow("");
        leftPanel.setTouchable(Touchable.disabled);
        leftPanel.setBounds(100,100,450,850);
        stage.addActor(leftPanel);
        // add title
        Actor titleLabel = widgets.createAlignedColoredLargeLabel(translate("Managers"), WidgetFactory.yellowColor, Align.center);
        titleLabel.setBounds(leftPanel.getX(),leftPanel.getY()+leftPanel.getHeight()-100,leftPanel.getWidth(),100);
        stage.addActor(titleLabel);
        // add info button
        Actor infoButton = assets.infoIcon();
        // Placed in the screen's top-left corner, outside the manager panel.
        infoButton.setBounds(10,995,80,80);
        infoButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                showPopup(widgets.createDialogWithText(translate("ManagerInfoDialogText")));
            }
        });
        stage.addActor(infoButton);
        // add portrait
        managerPortrait = new Image();
        managerPortrait.setBounds(200,470,250,250);
        stage.addActor(managerPortrait);
        // add name
        managerName = widgets.createAlignedColoredNormalLabel("", WidgetFactory.whiteColor, Align.center);
        managerName.setBounds(150,370, 350,100);
        stage.addActor(managerName);
        // add info
        managerInfo = widgets.createAlignedColoredSmallLabel("", WidgetFactory.whiteColor, Align.center);
        managerInfo.setBounds(150,190,350,200);
        // Wrapping lets the level, cost label and salary lines fit the 350-wide label.
        managerInfo.setWrap(true);
        stage.addActor(managerInfo);
        // add buttons
        EnabledClickListener listener = new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // ask for confirmation
                AttemptCounter manager = season.getSeasonResults().findEntry(managerSelect.getSelected());
                int cost = season.getSeasonStore().getManagerUpgradeCost(manager);
                // The cost gates the action; when the check fails, the else branch reports not
                // enough SCC.
                if (season.isTimestampReached(cost)) {
                    String text;
                    // hasAttempts marks a hired manager, the same test refreshManagerPanel uses,
                    // so the text says upgrade for a hired one and hire otherwise.
                    if (manager.hasAttempts()) {
                        text = translate("AreYouSureToUpgradeManagerFor");
                    }
                    else {
                        text = translate("AreYouSureToHireManagerFor");
                    }
                    text += " " + NumberFormatter.formatScc(cost) + "?";
                    // The manager is captured as the target, so the confirmed action applies to
                    // the manager looked up at click time even if the selection changes before
                    // confirming.
                    TargetListener onHire = new TargetListener(manager) {
                        @Override
                        public void onAttach() {
                            season.updateStandings((AttemptCounter)getTarget());
                            refreshManagerPanel();
                            // The panel is refreshed before the score animation so the new level
                            // and salary are visible right away.
                            startScoreAnimation();
                        }
                    };
                    showPopup(widgets.createOneButtonDialog(text, onHire));
                }
                else {
                    showPopup(widgets.createDialogWithText(translate("NotEnoughSCC")));
                }
            }
        };
        hireButton = assets.proposeContractButton();
        hireButton.setBounds(270,120,110,110);
        // Hire and raise share the listener; refreshManagerPanel shows at most one of them, hire
        // when not hired and raise when hired below level 5.
        hireButton.addListener(listener);
        stage.addActor(hireButton);
        raiseButton = assets.upgradeStaffButton();
        raiseButton.setBounds(150,120,110,110);
        raiseButton.addListener(listener);
        stage.addActor(raiseButton);
        releaseButton = widgets.createCleanLineupButton();
        releaseButton.setBounds(390,120,110,110);
        releaseButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                String text = translate("AreYouSureToReleaseManager");
                TargetListener action = new TargetListener(event.getListenerActor().getUserObject()) {
                    @Override
                    public void onAttach() {
                        // On confirmation the manager is looked up again from the current
                        // selection before registerEvent is applied.
                        AttemptCounter manager = season.getSeasonResults().findEntry(managerSelect.getSelected());
                        season.registerEvent(manager);
                        refreshManagerPanel();
                    }
                };
                showPopup(widgets.createOneButtonDialog(text, action));
            }
        });
        stage.addActor(releaseButton);

        // add select box
        League[] leagues = season.getDivisions().getLeagueArray();
        // The formatter shows each league as its translated country name.
        managerSelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<League>() {
            @Override
            public String format(League value) {
                return translator.translate(value.getCountry().name());
            }
        });
        managerSelect.setBounds(150,750,350,75);
        managerSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                refreshManagerPanel();
            }
        });
        // Items are set last, after the listener and every widget it refreshes already exist.
        managerSelect.setItems(leagues);
        stage.addActor(managerSelect);
    }

    private void buildOfferPanel() {
        // Reads the row index from the button and fetches the active offer at that index.
        offerListener = new EnabledClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                int i = (Integer)event.getListenerActor().getUserObject();
                StandingEntry offer = season.getTransferStore().getStorage().getActiveAt(i);
                if (offer != null) {
                    changeScreen(new ContractDialog(season, offer));
                }
            }
        };
        // add main window
        Window mainWindow = widgets.createDefaultWindow("");
        mainWindow.setTouchable(Touchable.disabled);
        mainWindow.setBounds(1265,100,640,850);
        // The title sits at the window's top; the offer rows live in a separate scroll pane placed
        // over it.
        mainWindow.top();
        mainWindow.add(widgets.createAlignedColoredLargeLabel(translate("ContractOffers"),WidgetFactory.yellowColor, Align.center)).pad(0);
        stage.addActor(mainWindow);
        // add offer details
        offersTable = new Table();
        offersTable.top();
        // Widths and pads add up to 40+160+50+110+50+110+40 = 560, inside the pane's width of 600.
        offersTable.columnDefaults(0).width(160).padLeft(40);
        offersTable.columnDefaults(1).width(110).padLeft(50);
        offersTable.columnDefaults(2).width(110).padLeft(50).padRight(40);
        ScrollPane pane = widgets.createTransparentScrollPane(offersTable);
        // Scroll bars stay visible instead of fading.
        pane.setFadeScrollBars(false);
        pane.setBounds(1285,120,600,730);
        stage.addActor(pane);
    }

    private void buildLayout3() {
        buildManagerPanel();
        buildContractSlots();
        buildOfferPanel();
    }

    private void refreshSlots() {
        AppGame game = AppGame.getInstance();
        TeamLogoTextures logos = game.getServices().getSetup();
        for (int i = 0; i < 3; i++) {
            StandingEntry slot = season.getTransferStore().getStorage().getCompletedAt(i);
            // A null slot hides all three actors of that row; a filled slot shows the logo and
            // button.
            if (slot != null) {
                Team api = slot.getRider();
                // create logo
                Image logo = logos.teamLogoIcon(api);
                teamIcons[i].setDrawable(logo.getDrawable());
                teamIcons[i].setVisible(true);
                // The stats icon exists only for LeagueTeam riders and uses their round for the
                // session year; for other types it is hidden.
                if (api instanceof LeagueTeam) {
                    LeagueTeam team = (LeagueTeam)api;
                    RiderStatsEntry slotState = team.getRound(season.getYear());
                    Drawable drawable = assets.partDrawable(slotState);
                    kindIcons[i].setDrawable(drawable);
                    kindIcons[i].setVisible(true);
                }
                else {
                    kindIcons[i].setVisible(false);
                }
                selectButtons[i].setVisible(true);
            }
            else {
                teamIcons[i].setVisible(false);
                kindIcons[i].setVisible(false);
                selectButtons[i].setVisible(false);
            }
        }
    }

    private void refreshManagerPanel() {
        AttemptCounter manager = season.getSeasonResults().findEntry(managerSelect.getSelected());
        Drawable portrait = assets.managerIcon(manager);
        managerPortrait.setDrawable(portrait);
        managerName.setText(manager.getName());
        String info = "";
        // A hired manager gets three lines: level, a monthly cost label, and the salary from the
        // season store.
        if (manager.hasAttempts()) {
            info += translate("LevelManager") + ": " + manager.getUsed() + "\r\n";
            info += translate("MonthlyCost") + ":\r\n";
            info += NumberFormatter.formatScc(season.getSeasonStore().getManagerSalary(manager)) + "\r\n";
        }
        else {
            info += translate("NotHiredManager");
        }
        managerInfo.setText(info);
        if (manager.hasAttempts()) {
            // For example, a hired manager at level 3 shows raise and release and hides hire; at
            // level 5, raise is hidden too.
            if (manager.getUsed() == 5) {
                raiseButton.setVisible(false);
            }
            else {
                raiseButton.setVisible(true);
            }
            hireButton.setVisible(false);
            releaseButton.setVisible(true);
        }
        else {
            hireButton.setVisible(true);
            raiseButton.setVisible(false);
            releaseButton.setVisible(false);
        }
    }

    private void refreshOffers() {
        final AppGame game = AppGame.getInstance();
        TeamLogoTextures logos = game.getServices().getSetup();
        // The table is cleared first so repeated show calls do not stack rows; each rebuild
        // creates new buttons that share offerListener.
        offersTable.clear();
        int offerCount = season.getTransferStore().getStorage().getActiveCount();
        for (int i = 0; i < offerCount; i++) {
            StandingEntry offer = season.getTransferStore().getStorage().getActiveAt(i);
            // Null offers are skipped, but the user object is still the storage index i, so
            // getActiveAt(i) in the listener finds the same offer.
            if (offer != null) {
                // create select button
                Actor selectButton = assets.contractShowButton();
                selectButton.setUserObject(i);
                selectButton.addListener(offerListener);
                offersTable.row().height(110).padTop(20);
                Team api = offer.getRider();
                // create stats icon
                if (api instanceof LeagueTeam) {
                    LeagueTeam team = (LeagueTeam)api;
                    RiderStatsEntry slotState = team.getRound(season.getYear());
                    Drawable drawable = assets.partDrawable(slotState);
                    offersTable.add(new Image(drawable));
                }
                else {
                    // An empty cell keeps the logo and button in columns 1 and 2 when there is no
                    // stats icon.
                    offersTable.add();
                }
                // create logo
                Image logo = logos.teamLogoIcon(api);
                offersTable.add(logo);
                offersTable.add(selectButton);
            }
        }
    }

    @Override
    public void show() {
        // Slots and offers are refreshed on every show; the manager panel is not refreshed here.
        super.show();
        // refresh contract slots and offers
        refreshSlots();
        refreshOffers();
    }
}
