/*
 * Builds standing entries for league teams around one Racer and moves them between the active and
 * completed parts of StandingsBase, recording the resulting team moves in TransferHistory.
 * generateParts fills the active set first with one entry per league-team contact of track, then
 * with randomly drawn entries for teams that track has no contact with; both use
 * CareerBudget.createContract and the used value of the AttemptRegistry counter for the league
 * concerned. splitItem, placeItem and installNewItem then change what is completed and record
 * transfers, while removeItem and discardItem only update storage. All state lives in the five
 * injected collaborators.
 */
package app.career.budget;

import app.league.League;
import app.league.LeagueTeam;
import app.league.TransferHistory;
import app.match.squad.SquadRules;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase;
import renlenex.rider.gear.Racer;

/**
 * Creates, places and removes standing entries for teams. <br>
 * Records the resulting team entries in the transfer history. <br>
 *
 */
public class CareerPartsManager {

    private final StandingsBase storage;
    private final AttemptRegistry catalog;
    private final TransferHistory slots;
    private final Racer track;
    private final CareerBudget factory;

    public CareerPartsManager(StandingsBase storage, AttemptRegistry catalog, TransferHistory slots, Racer track,
            CareerBudget factory) {
        this.storage = storage;
        this.catalog = catalog;
        this.slots = slots;
        this.track = track;
        this.factory = factory;
    }

    private void addDefaultParts(Random random, GameDate date) {
        // Contacts are read from track by index, and a contact that is not a LeagueTeam gets no
        // entry.
        for (int i = 0; i < track.getContactCount(); i++) {
            Team team = track.getContact(i);
            if (team instanceof LeagueTeam lt) {
                // The record for the current season year picks the league whose counter supplies
                // the used value passed to the factory.
                RiderStatsEntry record = lt.getRound(date.getYear());
                AttemptCounter entry = catalog.findEntry(record.getLeague());
                StandingEntry pool = factory.createContract(lt, record, random, entry.getUsed());

                storage.addActive(pool);
            }
        }
    }

    private void addRandomParts(Random random, GameDate date) {
        for (AttemptCounter entry : catalog.getEntries()) {
            // Counters without attempts are skipped entirely, and for the rest each round of the
            // counter's target is checked against its limit.
            if (entry.hasAttempts()) {
                for (RiderStatsEntry record : entry.getTarget().getRounds()) {
                    if (entry.exceedsLimit(record)) {
                        ArrayList<LeagueTeam> candidates = new ArrayList<>();
                        // Candidates are the teams in the season's match that track has no contact
                        // with, so the teams already covered by addDefaultParts are left out here.
                        for (LeagueTeam lt : record.findMatch(date.getYear()).getTeams()) {
                            if (!track.hasContact(lt)) {
                                candidates.add(lt);
                            }
                        }

                        // Up to getAttempts() teams are drawn per record, and each drawn team is
                        // removed so it cannot be picked twice; with 3 attempts and 2 candidates
                        // only 2 entries are created and the third pass does nothing.
                        for (int i = 0; i < entry.getAttempts(); i++) {
                            if (candidates.size() > 0) {
                                LeagueTeam next = candidates.get(random.nextInt(candidates.size()));
                                StandingEntry created = factory.createContract(next, record, random, entry.getUsed());
                                storage.addActive(created);
                                candidates.remove(next);
                            }
                        }
                    }
                }
            }
        }
    }

    private void fillSlots(GameDate date, LeagueTeam lt) {
        // The stage rules for the year supply both the eligible count and the reserve count
        // compared below.
        SquadRules policy = lt.getStage(date.getYear()).getRules();
        int active = policy.countEligible(lt, date.getYear());
        int capacity = policy.getReserveCount();

        if (active >= capacity) {
            // One more rider than the excess is requested: 5 eligible with capacity 5 gives 1, and
            // 7 with capacity 5 gives 3; below capacity nothing is recorded.
            int needed = active - capacity + 1;
            for (int i = 0; i < needed; i++) {
                Rider selection = lt.findRider(policy.isRestartAllowed(), policy.isFinalPhase(), false, date.getYear());
                // A null rider is skipped without a retry, so fewer than needed entries may be
                // recorded.
                if(selection != null)
                {
                    slots.addFirstTeamEntry(date, selection, lt);
                }
            }
        }
    }

    public ArrayList<StandingEntry> splitItem(GameDate date, StandingEntry entry) {
        // The entry's rider must be a LeagueTeam, or the cast throws ClassCastException; its
        // league selects the group handled below.
        LeagueTeam lt = (LeagueTeam) entry.getRider();
        League league = lt.getLeague();
        storage.removeSameGroup(entry, league);

        // The group is searched only after removeSameGroup has run, so the returned list reflects
        // storage after that removal.
        ArrayList<StandingEntry> partItems = storage.findByGroup(league, track);
        // With exactly one group entry, it leaves the completed set and a single record names both
        // its team and the split entry's team; with none or several, each is placed on its own and
        // the split entry's team is recorded separately.
        if (partItems.size() == 1) {
            StandingEntry partItem = partItems.get(0);
            storage.removeCompleted(partItem);
            slots.addEntryWithTeams(date, track, partItem.getRider(), entry.getRider());
        } else {
            for (StandingEntry component : partItems) {
                placeItem(date, component);
            }
            slots.addSecondTeamEntry(date, track, entry.getRider());
        }
        // Whichever branch ran, the split entry ends in the completed set.
        storage.moveToCompleted(entry);

        return partItems;
    }

    public StandingEntry createItem(RiderStatsEntry record, LeagueTeam lt) {

        AttemptCounter entry = catalog.findEntry(record.getLeague());
        // Returns null when the league's counter is not over its limit for this record, so callers
        // must check the result; each call uses a fresh Random.
        if (entry.exceedsLimit(record)) {
            StandingEntry item = factory.createContract(lt, record, new Random(), entry.getUsed());
            storage.addActive(item);
            return item;
        }

        return null;
    }

    public void placeItem(GameDate date, StandingEntry packageItem) {

        // Leaving the completed set and recording track's first-team entry happen together, and
        // splitItem relies on this for each group entry.
        storage.removeCompleted(packageItem);
        slots.addFirstTeamEntry(date, track, packageItem.getRider());
    }

    public void placeItemFor(GameDate date, Team team) {
        // The completed entry found for team and track is passed on without a check, so one must
        // exist.
        StandingEntry saved = storage.findCompleted(team, track);
        placeItem(date, saved);
    }

    public StandingEntry installNewItem(GameDate date, LeagueTeam lt) {
        // Slots are filled before the new entry exists; the entry gets a used value of 0 and goes
        // through the active set straight into completed.
        fillSlots(date, lt);
        StandingEntry item = factory.createContract(lt, lt.getRound(date.getYear()), new Random(), 0);
        storage.addActive(item);
        storage.moveToCompleted(item);
        slots.addSecondTeamEntry(date, track, lt);

        return item;
    }

    public void removeItem(StandingEntry packageItem) {
        Team team = packageItem.getRider();
        // Only a LeagueTeam has a league, so group removal is skipped for other teams, while
        // replaceEntry runs for every entry.
        if (team instanceof LeagueTeam lt) {
            League league = lt.getLeague();
            storage.removeSameGroup(packageItem, league);
        }

        storage.replaceEntry(packageItem);
    }

    public StandingsBase getStorage() {
        return storage;
    }

    public void generateParts(GameDate date) {
        // Both phases share one Random, and default entries are added before random ones.
        Random random = new Random();
        addDefaultParts(random, date);
        addRandomParts(random, date);
    }

    public void discardItem(StandingEntry entry) {
        // Only the active set changes; completed entries and the transfer history are left as they
        // are.
        storage.removeActive(entry);
    }

}
