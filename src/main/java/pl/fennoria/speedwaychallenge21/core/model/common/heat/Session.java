/*
 * Runs a sequence of heats built from one phase of the configured schedule and tracks which heat
 * is current. Set-up order matters: initRiders and rider placement fill the line-up, initialize or
 * setup choose the phase number, and only then can createHeats turn each round's lanes into
 * RaceRider entries. runCurrentHeat resolves the current heat and advances when its results are
 * ready; advanceHeat closes the heat, moves heatIndex on and calls the subclass hook. Ending the
 * last heat fires onSessionFinished and drops every listener, and all listener callbacks are
 * skipped while silent is set.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public abstract class Session {
    private boolean restartAllowed;
    private int position;
    /**
     * Zero-based index of the current heat; it reaches heats.length once every heat has been
     * passed, which isComplete and runAllHeats test.
     */
    private int heatIndex;
    protected Heat[] heats;
    private SessionSettings config;
    /**
     * Phase number handed to the schedule, which matches it against phase numbers rather than list
     * positions.
     */
    private int phaseIndex;
    protected boolean over;
    private TrackInfo distribution;
    protected SubstitutionLog eventLog;
    private float seed;
    private int rating;
    private Weather weather;
    /**
     * Line-up that lanes read by one-based index; slots may be null, for example after
     * removeRider.
     */
    protected Rider[] riders;
    private boolean silent;
    private ArrayList<SessionListener> listeners;
    protected GameDate environment;

    protected Session(SessionSettings config, TrackInfo distro, GameDate environment, boolean restartAllowed) {
        this.config = config;
        distribution = distro;
        this.environment = environment;
        eventLog = new SubstitutionLog();
        this.restartAllowed = restartAllowed;
        listeners = new ArrayList<>();
    }

    /**
     * Picks a phase number from 1 to the number of phases in the schedule, or -1 when the schedule
     * is missing or empty.
     */
    private int randomStartPosition(Random random) {
        int count = config.countPhases();

        if (count > 0) {
            return random.nextInt(count) + 1;
        }
        return -1;
    }

    /**
     * True when some other non-null rider in the line-up shares a name with entry; the identity
     * check keeps entry from matching itself. riders must already be set.
     */
    private boolean hasConflict(Rider entry) {
        for (int i = 0; i < riders.length; i++) {
            Rider match = riders[i];

            if (match != entry) {
                if (match != null) {
                    if (match.sharesNameWith(entry)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public int countFinishes(Rider entry) {
        return countEntries(entry, true);
    }

    /**
     * Counts the heats that contain entry; when completed is true, only heats whose results are
     * ready are counted. Needs createHeats to have run.
     */
    protected int countEntries(Rider entry, boolean completed) {
        int count = 0;

        for (Heat heat : heats) {
            RaceRider rider = heat.findRiderByEntry(entry);

            if (rider != null) {
                if (!completed || heat.isResultsReady()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Passes 3 instead of 1 to the abbreviation when a namesake is in the line-up.
     */
    public String formatRider(Rider entry) {
        return entry.getAbbreviatedName(hasConflict(entry) ? 3 : 1);
    }

    /**
     * A rider still in the heat gives its status label; one substituted out gives the translated
     * false-start short name or "-"; anyone else gives an empty string, which formatHeatEntries
     * then drops.
     */
    protected String formatHeatEntry(Translator texts, Rider entry, Heat heat) {
        RaceRider rider = heat.findRiderByEntry(entry);
        String result = "";
        if (rider != null) {
            result += rider.getStatusLabel(texts);
        } else {
            Substitution substitution = heat.findSubstitutionOut(entry);
            if (substitution != null) {
                if (substitution.getState() == RiderState.ExcludedForFalseStart) {
                    result += texts.translate(RiderState.ExcludedForFalseStart.getShortName());
                } else {
                    result += "-";
                }
            }
        }
        return result;
    }

    /**
     * Only completed heats contribute. For example, parts "3" and "-" become "(3,-)", and no parts
     * at all give an empty string.
     */
    public String formatHeatEntries(Translator texts, Rider entry) {
        String result = "";

        for (Heat heat : heats) {
            if (heat.isResultsReady()) {
                String part = formatHeatEntry(texts, entry, heat);

                if (part.length() > 0 ) {
                    result += part + ",";
                }
            }
        }

        // Drops the comma that follows the last part before wrapping the result in parentheses.
        if (result.length() > 0) {
            result = result.substring(0, result.length()-1);
            result = "(" + result + ")";
        }

        return result;
    }

    public Rider[] getRiders() {
        return riders;
    }

    public Heat getHeat(int number) {
        // Heat numbers are one-based; anything outside 1..heats.length gives null instead of
        // throwing.
        return number > 0 && number <= heats.length ?  heats[number - 1]: null;
    }

    public Heat[] getHeats() {
        return heats;
    }

    public int countCompletedHeats() {
        int count = 0;

        for (Heat heat : heats) {
            if (heat.isResultsReady()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Insertion sort by winner time, lowest first. A heat is placed after existing heats with an
     * equal time, so ties keep heat order: times 60.2, 59.8, 60.2 give heats 2, 1, 3.
     */
    public ArrayList<Heat> sortedHeats() {
        ArrayList<Heat> result = new ArrayList<>();

        for (Heat heat : heats) {
            float time = heat.getWinnerTime();
            int at = 0;

            while (at < result.size()) {
                Heat aux = result.get(at);

                if (time < aux.getWinnerTime()) {
                    break;
                }

                at++;
            }

            result.add(at, heat);
        }

        return result;
    }

    public SessionSettings getConfig() {
        return config;
    }

    public float getSeed() {
        return seed;
    }

    public TrackInfo getDistribution() {
        return distribution;
    }

    public Weather getWeather() {
        return weather;
    }

    public int[] countWinnersByNumber() {
        // One counter per lane of the current phase. A winner numbered n increments slot n-1, so a
        // winner number above the lane count throws.
        int[] array = new int[getPhase().getLaneCount()];

        for (Heat heat : heats) {
            if (heat.isResultsReady()) {
                RaceRider rider = heat.findWinnerRider();

                if (rider != null) {
                    array[rider.getNumber() - 1]++;
                }
            }
        }

        return array;
    }

    public abstract int getRoundCount();

    public boolean isOver() {
        return over;
    }

    public boolean isFinalPhase() {
        return config.isFinalPhase();
    }

    public boolean isLastHeat(Heat instance) {
        return heats.length > 0 && heats[heats.length - 1] == instance;
    }

    /**
     * True once the session is marked over or heatIndex has passed the last heat; false while no
     * heats have been created.
     */
    public boolean isComplete() {
        if (over) {
            return true;
        }
        if (heats == null) {
            return false;
        }

        return heatIndex >= heats.length;
    }

    public boolean hasHeatStarted() {
        return heatIndex > 0;
    }

    /**
     * Logs the substitution, then builds the incoming rider's result on the lane at the
     * substitution number minus one of the round whose number equals the heat number, taking that
     * lane's colour. The result is added to the heat before the substitution is recorded on it.
     */
    public void recordPenalty(Substitution substitution, Heat heat) {
        eventLog.addSubstitution(substitution);

        Round round = getPhase().getRound(heat.getHeatNumber());
        Lane lane = round.getLane(substitution.getSubstitutionNumber() - 1);

        RaceRider rider = createResult(substitution.getInRider(), lane.getColor(), substitution.getSubstitutionNumber());
        heat.addOrReplaceRider(rider);
        heat.addSubstitution(substitution);

        if (!silent) {
            for (SessionListener listener : listeners) {
                listener.onPenaltyRecorded(this, substitution);
            }
        }
    }

    public void randomize() {
        initialize(new Random());
    }

    /**
     * pos becomes the phase number that getPhase reads, so call this before createHeats.
     */
    public void setup(float seed, int rating, Weather weather, int pos) {
        this.seed = seed;
        this.rating = rating;
        this.weather = weather;
        this.phaseIndex = pos;
    }

    /**
     * Listeners are cleared even when silent, so later events reach nobody until listeners are
     * added again.
     */
    protected void finishSession() {
        if (!silent) {
            for (SessionListener listener : listeners) {
                listener.onSessionFinished(this);
            }
        }

        listeners.clear();
    }

    /**
     * Draws seed, rating, weather and start phase from the one Random, in that order, then stores
     * them through setup.
     */
    public void initialize(Random random) {
        float seed = random.nextFloat();
        int rating = randomRating(random);
        Weather weather = Weather.randomWeather(random);
        int pos = randomStartPosition(random);

        setup(seed, rating, weather, pos);
    }

    /**
     * Listeners hear onHeatFinished before finishSession runs, so for the last heat that event
     * comes before onSessionFinished.
     */
    protected void endHeat(Heat heat) {
        if (!silent) {
            for (SessionListener listener : listeners) {
                listener.onHeatFinished(heat);
            }
        }

        if (isLastHeat(heat)) {
            finishSession();
        }
    }

    protected void endHeatIfRunning(Heat heat) {
        if (heat.isResultsReady()) {
            endHeat(heat);
        }
    }

    /**
     * Ends the current heat only if its results are ready, but always moves heatIndex on, so a
     * heat whose results are not ready is passed without end events. Returns the new current heat,
     * or null once past the end.
     */
    public Heat advanceHeat() {
        Heat heat = currentHeat();

        if (heat != null) {
            endHeatIfRunning(heat);
        }

        heatIndex++;

        heat = currentHeat();

        if (heat != null) {
            onHeatAdvanced(heat);
        }

        return heat;
    }

    protected abstract void onHeatAdvanced(Heat heat);

    public void addListener(SessionListener listener) {
        // Ignores a listener that is already registered, as decided by the list's equals check.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public abstract String getTitle(Translator texts);

    public abstract boolean canRunHeat(int round);

    public boolean hasHeats() {
        return heats != null;
    }

    /**
     * Clears the first slot holding this exact object and leaves a null gap instead of shifting;
     * lanes pointing at that slot then produce no result.
     */
    public boolean removeRider(Rider instance) {
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] == instance) {
                riders[i] = null;
                return true;
            }
        }

        return false;
    }

    public boolean containsRider(Rider entry) {
        if (riders != null) {
            for (Rider rider : riders) {
                if (rider == entry) {
                    return true;
                }
            }
        }

        return false;
    }

    public void notifyResultAdded(RaceRider result) {
        if (!silent) {
            for (SessionListener listener : listeners) {
                listener.onResultAdded(result);
            }
        }
    }

    public abstract void rankRiders(ArrayList<Rider> list );

    /**
     * Uses the track's random spectator figure, drawn with bounds 0.0 and 1.0, as the rating.
     */
    protected int randomRating(Random random) {
        TrackInfo distribution = getDistribution();
        int reputation = distribution.randomSpectators(random, 0.0f, 1.0f);
        return reputation;
    }

    public void notifyResultChanged(RaceRider result) {
        if (!silent) {
            for (SessionListener listener : listeners) {
                listener.onResultUpdated(result);
            }
        }
    }

    public abstract ArrayList<Rider> getStandings();

    public abstract void onHeatResultAdded(Heat heat, RaceRider rider);

    public abstract void onHeatResultRemoved(Heat heat, RaceRider rider);

    /**
     * Builds one heat per round of the current phase, heat i+1 from round i+1, and replaces any
     * earlier heats. Lanes whose rider slot is empty or beyond the array are skipped, so a heat
     * can hold fewer riders than its round has lanes.
     */
    public void createHeats() {
        Phase phase = getPhase();
        heats = new Heat[phase.getRoundCount()];

        for (int i = 0; i < heats.length; i++) {
            Round round = phase.getRound(i + 1);
            ArrayList<RaceRider> riders = new ArrayList<>();
            int laneCount = round.getLaneCount();

            for (int j = 0; j < laneCount; j++) {
                Lane lane = round.getLane(j);
                RaceRider entry = createLaneResult(lane);

                if (entry != null) {
                    riders.add(entry);
                }
            }

            Heat heat = new Heat(i + 1, this);
            heat.setRiders(riders);
            heats[i] = heat;
        }
    }

    public void setHeatIndex(int index) {
        this.heatIndex = index;
    }

    protected RaceRider createResult(Rider entry, Color color, int number) {
        return new RaceRider(entry, color, number, restartAllowed);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A lane index of 3 reads riders[2]; the result's number is the lane's letter code, not its
     * index.
     */
    protected RaceRider createLaneResult(Lane lane) {
        int index = lane.getIndex() - 1;

        if (riders.length > index) {
            Rider entry = riders[index];

            if (entry != null) {
                return createResult(entry, lane.getColor(), lane.getLetterCode());
            }
        }

        return null;
    }

    /**
     * Writes into the line-up slot heatNumber - 1, the slot that a lane with that index reads.
     */
    public void setRider(Rider entry, int heatNumber, int laneNumber) {
        riders[heatNumber - 1] = entry;
    }

    public RaceRules createStrategy(Difficulty difficulty, Assignment... assignments) {
        return new RaceRules(this, difficulty, assignments);
    }

    /**
     * Returns true only on the first call, so a caller can act once on the change to over.
     */
    public boolean markOver() {
        if (!over) {
            over = true;
            return true;
        }

        return false;
    }

    public void initRiders(int count) {
        riders = new Rider[count];
    }

    /**
     * Keeps the rider's existing result when its number already equals laneNumber. Otherwise it
     * makes a new result on that lane of the round matching the heat and adds it or replaces the
     * old one; state and distance are set either way. An out-of-range heat number makes getHeat
     * return null.
     */
    public void recordResult(int heatNumber, Rider entry, int laneNumber, RiderState state, float distance) {
        Heat heat = getHeat(heatNumber);
        RaceRider result = heat.findRiderByEntry(entry);

        if (result == null || result.getNumber() != laneNumber) {
            Round round = getPhase().getRound(heatNumber);
            Lane lane = round.getLane(laneNumber - 1);

            result = createResult(entry, lane.getColor(), laneNumber);
            heat.addOrReplaceRider(result);
        }

        result.setState(state);
        result.setDistance(distance);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void closeHeat(int index) {
        Heat instance = getHeat(index);

        // Only heats already passed qualify: with heatIndex 2 (the third heat current),
        // closeHeat(2) marks results ready and closeHeat(3) does nothing.
        if (instance.getHeatNumber() <= heatIndex) {
            instance.markResultsReady();
        }
    }

    public void setDistribution(TrackInfo distribution) {
        this.distribution = distribution;
    }

    public int getRating() {
        return rating;
    }

    public void reset() {
    }

    public void runAllHeats() {
        // Ends only when heatIndex reaches the end, and runCurrentHeat moves it only when
        // resolveHeat leaves the heat's results ready.
        while (heatIndex < heats.length) {
            runCurrentHeat();
        }
    }

    public Heat currentHeat() {
        // Null when heatIndex lies outside the array, including after the last heat.
        return heats.length > heatIndex && heatIndex >= 0 ?
                heats[heatIndex] : null;
    }

    public void runCurrentHeat() {
        Heat heat = currentHeat();

        if (heat != null) {
            heat.resolveHeat();

            if (heat.isResultsReady()) {
                advanceHeat();
            }
        }
    }

    public GameDate getEnvironment() {
        return environment;
    }

    public String  getHeatName(Translator texts, int index) {
        return texts.translate("Heat") + " " + index;
    }

    public Phase getPhase() {
        // Null when no phase in the schedule carries phaseIndex as its number.
        return config.getPhase(phaseIndex);
    }

    public int getPosition() {
        return position;
    }

    public boolean hasRiders() {
        return riders != null && riders.length > 0;
    }

    public int getLaneIndex(Lane value) {
        return value.getIndex();
    }

    /**
     * Compares by identity and returns a one-based position, or -1 when the rider is absent.
     */
    public int indexOfRider(Rider entry) {
        for (int i = 0; i < riders.length; i++ ) {
            if (riders[i] == entry) {
                return i + 1;
            }
        }

        return -1;
    }

    public Rider getRider(int position) {
        // Converts the one-based position to an array index; out-of-range positions give null.
        position--;

        return position >= 0 && position < riders.length ? riders[position] : null;
    }

    /**
     * Adds the finish place of entry's result from each completed heat that contains the rider.
     */
    public int sumPoints(Rider entry) {
        int sum = 0;

        for (Heat heat : heats) {
            if (heat.isResultsReady()) {
                RaceRider rider = heat.findRiderByEntry(entry);

                if (rider != null) {
                    sum += rider.getFinishPlace();
                }
            }
        }

        return sum;
    }
}
