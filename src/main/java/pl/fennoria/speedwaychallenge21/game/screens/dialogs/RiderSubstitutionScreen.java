/*
 * Lets the user pick a replacement for one rider position in the current heat. Tactical, normal,
 * reserve and, when no rider holds the position, fallback candidates are listed in that order, and
 * a rider appears only in the first category that offers them. Each row's button carries a ready
 * Substitution; clicking records it on the meeting and returns to the lap screen. The back button
 * instead leaves for the end-of-competition screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;
import java.util.List;

import app.league.season.LeagueSession;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.race.RaceScreenBase;

/**
 * Screen built once per substitution choice; all rows are laid out in the constructor.
 */
public class RiderSubstitutionScreen extends BaseScreen {
    protected SubstitutionMeeting session;
    private Team rider;
    private int riderIndex;
    private RaceRider currentRider;
    private int teamId;
    private RaceRules career;

    public RiderSubstitutionScreen(LeagueSession ld, RaceRules c,
                                   Team team, int teamId, int riderIndex) {
        super(ld, "", true);

        this.career = c;
        // The race behind the rules is cast to SubstitutionMeeting, so it must be one for this
        // screen to open.
        this.session = (SubstitutionMeeting) c.getRace();
        this.rider = team;
        this.riderIndex = riderIndex;
        // Can be null when no rider has this number in the current heat; that case adds the
        // fallback candidates and a Substitution with null original rider and state.
        this.currentRider = this.session.currentHeat().findRiderByNumber(riderIndex);
        this.teamId = teamId;

        // Runs last because the rows read the meeting, team, team id and current rider set above.
        buildLayout();
    }

    /**
     * Recording the Substitution stored on the clicked row applies the change to the current heat
     * before the lap screen is rebuilt.
     */
    private void replaceRider(InputEvent event, float x, float y, int pointer, int button) {
        Substitution s = (Substitution) event.getListenerActor().getUserObject();

        this.session.recordPenalty(s, this.session.currentHeat());

        changeScreenKeepStack(createReturnScreen());
    }

    private void onCloseClicked(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(ScreenFactory
                .createEndCompetitionScreen(host, session));
    }

    /**
     * Adds one candidate row at the given index, 150 pixels apart from the top: index 0 at y 800,
     * index 2 at y 500. The Substitution is made now and fixes the current heat number, the
     * position, the replaced rider and state and the candidate.
     */
    private void addSubstitutionRow(Rider newTeamRider, int position, SubstitutionType substitutionType) {
        Actor but = widgets.createPlayButton();
        float y = 800 - position * 150;

        but.setBounds(450, y, 145, 145);

        RiderState originalState = null;
        Rider originalRider = null;

        if (currentRider != null) {
            originalRider = currentRider.getRider();
            originalState = currentRider.getState();
        }

        Substitution s = new Substitution(session.currentHeat().getHeatNumber(),
                substitutionType, riderIndex, originalRider,
                originalState, newTeamRider);

        but.setUserObject(s);
        but.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                replaceRider(event, x, y, pointer, button);
            }
        });

        this.stage.addActor(but);

        Actor l = widgets.createDefaultLargeLabel(newTeamRider.getFullName());
        l.setBounds(620, y, 900, 145);
        this.stage.addActor(l);

        // The label key is built from the enum name, so SubstitutionType.Tactical looks up
        // "SubstitutionType_Tactical".
        String typeName = translate("SubstitutionType_" + substitutionType.name());

        l = widgets.createAlignedColoredNormalLabel(typeName, Color.GRAY, 16);
        l.setBounds(1020, y, 480, 145);
        this.stage.addActor(l);
    }

    private void addBackButton() {
        Actor button = widgets.createReturnButton();

        button.setBounds(97, 92, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onCloseClicked(event, x, y, pointer, button);
            }
        });

        this.stage.addActor(button);
    }

    /**
     * Builds a fresh lap screen for the career's session; both a chosen substitution and goBack
     * return through it.
     */
    private RaceScreenBase createReturnScreen() {
        return game.getScreens().createLapScreen(host, career.getSession());
    }

    private void buildLayout() {
        int y = 0;

        List<Rider> added = new ArrayList<>();

        // Row indices come from y++, so rows are packed without gaps however many candidates are
        // skipped as duplicates.
        for (Rider rider : this.session.getTacticalCandidates(this.rider,
                                                              this.session.currentHeat(),
                                                              this.teamId,
                                                              this.currentRider)) {
            if (!added.contains(rider)) {
                addSubstitutionRow(rider, y++, SubstitutionType.Tactical);
                added.add(rider);
            }
        }

        for (Rider rider : this.session.getNormalCandidates(this.rider,
                                                            this.session.currentHeat(),
                                                            this.teamId,
                                                            this.currentRider)) {
            if (!added.contains(rider)) {
                addSubstitutionRow(rider, y++, SubstitutionType.Normal);
                added.add(rider);
            }
        }

        // The reserve rider, if any and not already listed, is offered as a normal substitution.
        Rider reserveRider = this.session.findReserveRider(this.rider, this.teamId,
                                                           this.currentRider);

        if (reserveRider != null && !added.contains(reserveRider)) {
            addSubstitutionRow(reserveRider, y++, SubstitutionType.Normal);
            added.add(reserveRider);
        }

        // Fallback candidates, typed ZZ, are offered only when no rider occupies the position.
        if (this.currentRider == null) {
            for (Rider rider : this.session.getFallbackCandidates(this.rider,
                                                                  this.session.currentHeat(),
                                                                  this.teamId)) {
                if (!added.contains(rider)) {
                    addSubstitutionRow(rider, y++, SubstitutionType.ZZ);
                    added.add(rider);
                }
            }
        }

        addBackButton();
    }

    /**
     * The system back action returns to the lap screen with nothing recorded, unlike the on-screen
     * back button.
     */
    @Override
    public void goBack() {
        changeScreenKeepStack(
                createReturnScreen()
        );
    }
}
