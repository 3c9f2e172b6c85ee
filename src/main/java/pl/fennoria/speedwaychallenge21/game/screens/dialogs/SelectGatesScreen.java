/*
 * Assigns the riders of one heat to starting gates, one screen row per lane of the heat's Round.
 * pickIndex walks the race's riders in order. When the current rider is selectedRider, pick
 * buttons appear beside every free gate and the user chooses one. For any other rider, the play
 * button is shown, and pressing it calls onUpdate, which places that rider on the free gate with
 * the highest rating. A rider on a gate is stored as the user object of that row's label, and null
 * marks a free gate. Once pickIndex reaches the race's rider count, onUpdate passes the
 * gate-to-rider array to assignTeams and opens the lap screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.league.season.LeagueSession;
import app.match.squad.WorldChampionshipRound;

public class SelectGatesScreen extends BaseScreen {
    /**
     * Vertical distance between lane rows; each row sits ROW_HEIGHT below the previous one,
     * starting from y = 650.
     */
    private static int ROW_HEIGHT =125;

    private RaceSession gateSession;
    private WorldChampionshipRound gateData;

    private Label playerLabel;
    private Label[] pickedLabels;
    private Button[] pickButtons;
    private Button confirmButton;
    /**
     * Position, in race order, of the next rider to place; both a manual pick and onUpdate advance
     * it by one.
     */
    private int pickIndex;

    private Rider selectedRider;

    /**
     * Score per gate, indexed like the lanes; read once at construction and used only by
     * findBestGateIndex.
     */
    private int[] gateRatings;

    public SelectGatesScreen(LeagueSession host, RaceRules race,  WorldChampionshipRound data) {

        super(host, "SelectGatesScreen", false);

        this.gateSession = race.getSession();
        this.gateData = data;
        // The rider the user places by hand; every other rider is placed automatically.
        this.selectedRider = race.findTrack();
        this.gateRatings = data.countWinnersByNumber();

        buildLayout();
    }

    private void goBack2() {
        changeScreen(new WinsFromGatesScreen(host, gateData));
    }

    private Button createConfirmButton() {
        Button button = widgets.createPlayButton();
        button.setBounds(1517,92,240,145);

        button.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float i, float j, int k, int l) {
                super.touchUp(event, i, j, k, l);
                // Each press either places the next automatic rider or, once all riders are
                // placed, finishes the assignment.
                onUpdate();
            }
        });
        stage.addActor(button);
        return button;
    }

    private void addGateBackgrounds(int startY, Round trackLayout) {
        int y = startY;

        for(Lane lane : trackLayout.getLanes()) {
            Actor background  =widgets.createDefaultWindow("");
            // Dropping the frame 12 below the row start makes it span y-12 to y+113, which
            // surrounds the 100-high widgets drawn at y.
            background.setBounds(350, y - 12, 1000, ROW_HEIGHT);
            background.setTouchable(Touchable.disabled);
            stage.addActor(background);

            y-=ROW_HEIGHT;
        }

    }

    private Label createPlayerLabel() {
        Label label = widgets.createDefaultLargeLabel(translate("SelectGatePlayer") + ":");
        label.setBounds(350,800,500,100);
        label.setAlignment(Align.left);
        stage.addActor(label);

        Label playerLabel = widgets.createDefaultLargeLabel("");
        playerLabel.setBounds(650,800,700,100);
        playerLabel.setAlignment(Align.right);
        stage.addActor(playerLabel);

        return playerLabel;
    }

    private void addGateIcons(int startY, Round trackLayout) {
        // tekst

        int y = startY;

        for(Lane lane : trackLayout.getLanes()) {
            Label gate = widgets.createColoredLargeLabel(lane.getLetter(), WidgetFactory.whiteColor);
            // Every row shares the same y across the helmet icon (x 400), letter (550), rider name
            // (650) and pick button (1400), so the columns line up.
            gate.setBounds(550, y, 100, 100);
            stage.addActor(gate);
            y-=ROW_HEIGHT;
        }

    }

    private void addGateImages(int startY, Round routineLayout) {
        // ikona

        int y = startY;

        for(Lane lane : routineLayout.getLanes()) {
            Actor gateIcon  = hud.helmetIcon(lane.getColor());
            gateIcon.setBounds(400, y, 100, 100);
            stage.addActor(gateIcon);
            y-=ROW_HEIGHT;
        }

    }

    private Label[] createPickedLabels(int startY, Round routineLayout) {
        int y = startY;
        Label[] labels = new Label[routineLayout.getLanes().size()];

        for(int i=0; i< labels.length; i++) {
            Label label = widgets.createColoredLargeLabel("", WidgetFactory.whiteColor);
            label.setBounds(650, y, 500, 100);
            stage.addActor(label);

            labels[i] = label;
            y-=ROW_HEIGHT;
        }

        return labels;
    }

    private Button[] createPickButtons(int startY, Round routineLayout) {
        int y = startY;
        Button[] buttons = new Button[routineLayout.getLanes().size()];

        for(int i=0; i< buttons.length; i++) {
            Button button = widgets.createSetRiderToGateButton();
            button.setBounds(1400, y, 100, 100);
            // Hidden until showPickButtons reveals it for a free gate.
            button.setVisible(false);
            // The gate index is stored on the button so onRiderPicked knows which slot was chosen.
            button.setUserObject(i);

            button.addListener(new EnabledClickListener(){
                @Override
                public void touchUp(InputEvent event, float i, float j, int k, int l) {
                    super.touchUp(event, i, j, k, l);
                    onRiderPicked(event.getListenerActor());
                }
            });

            stage.addActor(button);

            buttons[i] = button;
            y-=ROW_HEIGHT;
        }

        return buttons;
    }

    private Button createBackButton() {
        Button button = widgets.createGatesButton();
        button.setBounds(97,92,145,145);

        button.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float i, float j, int k, int l) {
                super.touchUp(event, i, j, k, l);
                goBack2();
            }
        });
        stage.addActor(button);
        return button;
    }

    private int findBestGateIndex() {
        // Returns -1 when no gate is free. The strict > keeps the lower index on ties: for ratings
        // {3,5,5,1} with gate 0 taken, it returns 1.
        int gateIndex = -1;
        int bestScore = -1;

        for(int i=0; i<pickedLabels.length; i++) {
             if(pickedLabels[i].getUserObject() == null && gateRatings[i] > bestScore) {
                 bestScore = gateRatings[i];
                 gateIndex = i;
             }
        }

        return gateIndex;
    }


    private void showConfirmButton() {
        confirmButton.setVisible(true);
        for(Button button  : pickButtons) {
            button.setVisible(false);
        }
    }

    private void onRiderPicked(Actor actor ) {
        // This local holds the gate slot taken from the button and shadows the field, which is the
        // rider position advanced below.
        int pickIndex = (int)actor.getUserObject();
        setPickedRider(selectedRider, pickIndex);

        this.pickIndex++;
        refreshState();
    }

    private void setPickedRider(Rider rider, int slot) {
        Label label = pickedLabels[slot];

        // Setting the user object marks the gate as taken for findBestGateIndex, showPickButtons
        // and onUpdate.
        label.setUserObject(rider);
        label.setText(rider.getFullName());
    }

    private void refreshState() {
        // For the rider at pickIndex, shows pick buttons if it is selectedRider and the play
        // button otherwise; past the last gate it shows the play button. A null rider only clears
        // the name label and leaves button visibility as it was.
        boolean handled = false;
        if(pickIndex < pickedLabels.length) {
            RaceRider raceRider = gateSession.getRace().getRiderAt(pickIndex);
            if(raceRider != null) {
                playerLabel.setText(raceRider.getRider().getFullName());
                if(raceRider.getRider() == selectedRider) {
                    showPickButtons();
                } else {
                    showConfirmButton();
                }
                handled = true;
            }

        } else {
            showConfirmButton();
        }

        if(handled == false) {
            playerLabel.setText("");
        }
    }

    private void showPickButtons() {
        // pokazuj przyciski powyzej kazdej pustej bramki
        confirmButton.setVisible(false);

        for(int i=0; i< pickedLabels.length; i++) {
            // Only free gates get a visible button, so the user cannot place the rider onto a
            // taken gate.
            if(pickedLabels[i].getUserObject() == null) {
                pickButtons[i].setVisible(true);
            }
        }
    }

    private void buildLayout() {

        playerLabel = createPlayerLabel();

        // The heat number picks the lane layout from the round's phase; its lane count fixes the
        // number of rows, labels and pick buttons.
        Round trackLayout = gateData.getPhase().getRound(gateSession.getRace().getHeatNumber());

        addGateBackgrounds(650, trackLayout);
        addGateIcons(650, trackLayout);
        addGateImages(650, trackLayout);

        pickedLabels = createPickedLabels(650, trackLayout);
        pickButtons = createPickButtons(650, trackLayout);

        createBackButton();
        confirmButton = createConfirmButton();

    }

    @Override
    public void show() {
        super.show();
        // Sets up the controls for the first rider in race order, since pickIndex starts at 0.
        refreshState();
    }

    @Override
    public void onUpdate() {

        // Finishing is bounded by the race's rider count, while refreshState bounds by gate count.
        // Gates nobody took stay null in the array passed to assignTeams.
        if(pickIndex >= gateSession.getRace().getRiderCount()) {
            // ready -> assign all gates

            Rider[] assignedGates = new Rider[pickedLabels.length];
            for (int i = 0; i < pickedLabels.length; i++) {
                Label label = pickedLabels[i];
                if (label.getUserObject() != null) {
                    assignedGates[i] = (Rider) label.getUserObject();
                }
            }

            gateData.assignTeams(gateSession.getRace().getHeatNumber(), assignedGates);
            changeScreenKeepStack(game.getScreens().createLapScreen(host, gateSession));

        } else {
            // assign next gate

            RaceRider raceRider = gateSession.getRace().getRiderAt(pickIndex);
            // With no rider at this position, no gate is filled, but pickIndex still advances to
            // the next one.
            if (raceRider != null) {

                // An automatically placed rider takes the best-rated gate still free, after any
                // gates already taken.
                int gate = findBestGateIndex();

                setPickedRider(raceRider.getRider(), gate);
            }

            pickIndex++;
            refreshState();

        }

    }
}
