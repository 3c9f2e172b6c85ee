/*
 * Session used for the tutorial: it has zero rounds, refuses to run any heat, ignores heat result
 * and advance events, and keeps riders in the order they were ranked. A separate flag records that
 * the tutorial was completed; it starts false and, once set, is never cleared.
 */
package app.challenge;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.SessionSettings;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class TutorialRace extends Session {
    /**
     * False until markTutorialDone is called; nothing here resets it.
     */
    private boolean tutorialDone;

    public TutorialRace(SessionSettings settings, TrackInfo track) {
        super(settings, track, new GameDate(), false);
    }

    @Override
    public int getRoundCount() {
        return 0;
    }
    @Override
    public boolean canRunHeat(int round) {
        // With no rounds, no round number is ever runnable.
        return false;
    }

    @Override
    public void onHeatResultAdded(Heat heat, RaceRider riderResult) {
    }

    @Override
    public void onHeatResultRemoved(Heat heat, RaceRider riderResult) {

    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("Tutorial");
    }

    @Override
    protected void onHeatAdvanced(Heat heat) {
    }

    @Override
    public void rankRiders(ArrayList<Rider> riders) {
        // No sorting happens: the incoming list order becomes the standings order, stored as an
        // array that replaces the previous riders.
        this.riders = riders.toArray(new Rider[0]);
    }

    @Override
    public ArrayList<Rider> getStandings() {
        // Returns a new list on each call, so callers can change it without touching the stored
        // array.
        return new ArrayList<>(Arrays.asList(riders));
    }

    public boolean isTutorialDone() {
        return tutorialDone;
    }

    public void markTutorialDone() {
        tutorialDone = true;
    }
}
