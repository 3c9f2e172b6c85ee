/*
 * Lets the player nominate one team's riders for the races numbered from the rules'
 * getTeamNumber() up to the phase's round count. Each team seat in each race gets one select box,
 * laid out in rows with the gate letter and helmet colour beside the seat. Confirming rejects any
 * rider picked twice and hands the picks to the nomination model. It then opens the same screen
 * for the next team from the rules, or the lap screen after the last team. Back leaves for the
 * end-of-competition screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;

import java.util.ArrayList;

import app.league.season.LeagueSession;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;

public class RiderNominationScreen extends BaseScreen {

    /**
     * One box per race and seat, stored race by race at index raceIndex * seats per race + seat -
     * 1.
     */
    private OneSideExpandSelectBox<Rider>[] raceBoxes;
    /**
     * Vertical space shared by all race rows.
     */
    private static int listHeight = 750;
    private RaceRules season;
    private SubstitutionMeeting nominationModel;
    private Team team;

    public RiderNominationScreen(LeagueSession host, RaceRules season, SubstitutionMeeting nominationModel, Team team) {
        super(host, "SetRidersToNominateRaces", false);
        this.season = season;
        this.nominationModel = nominationModel;
        this.team = team;
        buildLayout();
    }

    private void onBackTouched(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(ScreenFactory.createEndCompetitionScreen(host, nominationModel));
    }

    private void addConfirmButton() {
        Actor button = widgets.createRightArrowButton();
        button.setBounds(1517.0f, 92.0f, 240.0f, 145.0f);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUpdate();
            }
        });
        stage.addActor(button);
    }

    /**
     * Chains one screen per team. While season.nextAfter() returns a team, the next screen
     * nominates for it with the same model; the lap screen comes only after the last team.
     */
    private BaseScreen nextScreenFor(RaceSession raceSession) {
        Team nextTeam = season.nextAfter(team);
        if (nextTeam != null) {
            return new RiderNominationScreen(host, season, nominationModel, nextTeam);
        }
        return game.getScreens().createLapScreen(host, raceSession);
    }

    private void buildRaceBoxes() {
        // Example: 15 rounds with getTeamNumber() 13 gives 3 races, with ids 13, 14 and 15. Four
        // lanes shared by 2 teams gives 2 seats per team per race, so 6 boxes.
        int raceCount = (nominationModel.getPhase().getRoundCount() - nominationModel.getRules().getTeamNumber()) + 1;
        int ridersPerTeamPerRace = nominationModel.getPhase().getLaneCount() / nominationModel.getTeamCount();
        this.raceBoxes = new OneSideExpandSelectBox[(raceCount * ridersPerTeamPerRace)];
        // Math.max(2, ...) caps a single race at half the height and keeps the divisor above zero.
        // With 3 races, each row gets 250 units, each of its three slices (title plus two seats)
        // gets 83, and each box is 78 tall, leaving a 5-unit gap.
        int rowHeight = listHeight / Math.max(2, raceCount);
        int boxHeight = rowHeight / (ridersPerTeamPerRace + 1);
        int boxSize = boxHeight - 5;
        SquadBuilder roster = nominationModel.getLineup(this.team);
        ArrayList<Rider> riderOptions = roster.getNonFixedRiders();
        Rider youngRider = roster.getYoungRider();
        // The young rider, when there is one, is left out of every box's choices.
        if (youngRider != null) {
            riderOptions.remove(youngRider);
        }
        // The first entry stands for "no rider selected".
        riderOptions.add(0, new StandardRider(0, translate("NullRider_FirstName"), translate("NullRider_LastName"), null, this.host.getYear() - 19, 0.0f, 0.0f));
        // Team slot counted from 1, passed with the 1-based seatIndex to findGate().
        int teamSlot = nominationModel.getTeamIndex(this.team) + 1;
        for (int raceIndex = 0; raceIndex < raceCount; raceIndex++) {
            int raceId = nominationModel.getRules().getTeamNumber() + raceIndex;
            Round race = nominationModel.getPhase().getRound(raceId);
            Actor raceTitle = widgets.createDefaultLargeLabel(translate("RaceNo") + " " + raceId);
            // Rows run down from y 850. With 250-unit rows, race 0's title sits at 850 with boxes
            // at 767 and 684, and race 1's title sits at 600.
            int rowTop = 850 - (rowHeight * raceIndex);
            raceTitle.setBounds(550.0f, (float) rowTop, 800.0f, (float) boxHeight);
            stage.addActor(raceTitle);
            int seatIndex = 1;
            while (seatIndex <= ridersPerTeamPerRace) {
                OneSideExpandSelectBox<Rider> box = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Rider>() {
                    @Override
                    public String format(Rider value) {
                        return value.getFullName();
                    }
                });
                float boxY = ((float) rowTop) - ((float) (seatIndex * boxHeight));
                float boxWidth = (float) boxSize;
                box.setBounds(550.0f, boxY, 800.0f, boxWidth);
                // Each box gets its own array but shares the same Rider objects, which lets
                // hasDuplicateRider() compare by reference.
                box.setItems(riderOptions.toArray(new Rider[0]));
                int boxIndex = (raceIndex * ridersPerTeamPerRace) + seatIndex - 1;
                Lane gate = race.findGate(teamSlot, seatIndex);
                // The gate badge and helmet appear only when the round has a gate for this team
                // slot and seat.
                if (gate != null) {
                    Actor gateBg = hud.nominateBackgroundIcon();
                    gateBg.setBounds(250.0f, boxY, boxWidth, boxWidth);
                    stage.addActor(gateBg);
                    Actor gateNumber = widgets.createAlignedNormalLabel(gate.getLetter(), 1);
                    gateNumber.setBounds(250.0f, boxY, boxWidth, boxWidth);
                    stage.addActor(gateNumber);
                    Actor gateImage = hud.nominateBackgroundIcon();
                    gateImage.setBounds(400.0f, boxY, boxWidth, boxWidth);
                    stage.addActor(gateImage);
                    Actor gatePreview = hud.helmetIcon(gate.getColor());
                    gatePreview.setBounds(400.0f, boxY, boxWidth, boxWidth);
                    stage.addActor(gatePreview);
                }
                // Preselects the rider already placed in this heat seat, so existing nominations
                // show in the box.
                RaceRider assignedRider = nominationModel.getHeat(raceId).findTeamRider(this.team, seatIndex);
                if (assignedRider != null) {
                    box.setSelected(assignedRider.getRider());
                }
                stage.addActor(box);
                this.raceBoxes[boxIndex] = box;
                seatIndex++;
            }
        }
    }

    private void addBackButton() {
        Actor backButton = widgets.createReturnButton();
        backButton.setBounds(97.0f, 92.0f, 145.0f, 145.0f);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
    }

    /**
     * Compares each chosen box with every later box by reference. Index 0, the empty choice, is
     * skipped, so any number of seats may stay empty without counting as duplicates.
     */
    private boolean hasDuplicateRider() {
        for (int i = 0; i < this.raceBoxes.length; i++) {
            OneSideExpandSelectBox<Rider> box = this.raceBoxes[i];
            if (box.getSelectedIndex() > 0) {
                Rider rider = box.getSelected();
                if (rider != null) {
                    for (int j = i + 1; j < this.raceBoxes.length; j++) {
                        OneSideExpandSelectBox<Rider> otherBox = this.raceBoxes[j];
                        if (otherBox.getSelectedIndex() > 0) {
                            Rider otherRider = otherBox.getSelected();
                            if (otherRider != null && rider == otherRider) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void buildLayout() {
        buildRaceBoxes();
        addBackButton();
        addConfirmButton();
    }

    /**
     * A duplicate blocks the whole confirm, and nothing is assigned. Seats left on the empty
     * choice stay null in the array passed on, which keeps the race-by-race order of raceBoxes.
     */
    @Override
    public void onUpdate() {
        if (hasDuplicateRider()) {
            showPopup(widgets.createDialogWithText(translate("RepeatedPlayer")));
            return;
        }
        Rider[] nominatedRiders = new Rider[this.raceBoxes.length];
        for (int i = 0; i < this.raceBoxes.length; i++) {
            OneSideExpandSelectBox<Rider> box = this.raceBoxes[i];
            if (box.getSelectedIndex() > 0) {
                nominatedRiders[i] = box.getSelected();
            }
        }
        this.nominationModel.assignRidersToTeam(this.team, nominatedRiders);
        changeScreenKeepStack(nextScreenFor(this.season.getSession()));
    }
}
