/*
 * Adds database persistence to the base team loader for riders. Inserting a rider takes its number
 * from the player table. Rating changes and clear write skills back, and injuries are mirrored
 * into the injury table. Retire records are kept in a separate table and held in activeEntries,
 * which every listing filters out. loadTeams rebuilds injuries and retire records from storage and
 * creates activeEntries, so it must run before any listing or assignNumber call.
 */
package app.career.league.schedule;

import java.util.ArrayList;

import app.career.loader.BaseTeamLoader;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.RangeRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.SegmentRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TeamRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.InjuryTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.PlayerRetireDao;

public class RiderRoster extends BaseTeamLoader
{
    private final InjuryTable injuryStore;
    private final PlayerRetireDao eligibilityStore;
    private ArrayList<Rider> activeEntries;

    public RiderRoster(PlayerDao playerDao,
            InjuryTable injuryStore,
            PlayerRetireDao eligibilityStore)
    {
        super(playerDao);
        this.injuryStore = injuryStore;
        this.eligibilityStore = eligibilityStore;
    }

    // Riders stored in activeEntries are left out of every listing
    private ArrayList<Rider> removeExcluded(ArrayList<Rider> list)
    {
        // removeAll edits the list it is given and returns that same list, so the caller receives
        // the parent's list minus retired riders.
        list.removeAll(activeEntries);
        return list;
    }

    private void updateRiderStats(Rider rider)
    {
        // Persists the rider's lane position and current speed under its number.
        teamDb.updateSkills(rider.getNumber(), rider.getLanePosition(), rider.getCurrentSpeed());
    }

    @Override
    public boolean addRider(Rider rider)
    {
        // The insert returns the rider's database number; a value of zero or below is treated as
        // failure, and the rider is neither renumbered nor added to the parent.
        int number = teamDb.insertPlayer(TeamRow.fromModel(rider));
        if (number > 0)
        {
            rider.setNumber(number);
            return super.addRider(rider);
        }
        return false;
    }

    @Override
    public void clear()
    {
        // Writes the skills of every loaded rider to the database; the parent's clear is not
        // called here.
        for (Rider rider : riders.values())
        {
            updateRiderStats(rider);
        }
    }

    @Override
    public void updateRating(Rider rider, float weight)
    {
        // The parent updates the rating first, so the values written are the updated ones.
        super.updateRating(rider, weight);
        updateRiderStats(rider);
    }

    @Override
    public ArrayList<Rider> getFreeAgents(Country country)
    {
        return removeExcluded(super.getFreeAgents(country));
    }

    @Override
    public ArrayList<Rider> getRidersFor(Country country, int eligibleLanes)
    {
        return removeExcluded(super.getRidersFor(country, eligibleLanes));
    }

    @Override
    public ArrayList<Rider> getActiveRiders(Country country, int eligibleLanes)
    {
        return removeExcluded(super.getActiveRiders(country, eligibleLanes));
    }

    @Override
    public ArrayList<Rider> getAllRiders()
    {
        return removeExcluded(super.getAllRiders());
    }

    @Override
    public ArrayList<Rider> getRidersByCountry(Country country)
    {
        return removeExcluded(super.getRidersByCountry(country));
    }

    @Override
    public void assignNumber(Rider rider, int playerId)
    {
        // The retire row is keyed by rider number and playerId; only when it is stored does the
        // parent apply the change and the rider drop out of the listings.
        if (eligibilityStore.insertRetire(rider.getNumber(), playerId))
        {
            super.assignNumber(rider, playerId);
            activeEntries.add(rider);
        }
    }

    @Override
    public void setContract(Rider rider, Injury injury)
    {
        super.setContract(rider, injury);
        // Done after the parent call, so the stored injury matches the one just applied, keyed by
        // rider number.
        injuryStore.replaceInjury(rider.getNumber(), injury);
    }

    @Override
    protected Rider createTeam(TeamRow row, TrackCatalog catalog, TeamDirectory teams)
    {
        // The rider is built from the row alone; the catalog and team directory are not consulted.
        return row.toModel();
    }

    @Override
    public void loadTeams(TrackCatalog catalog, TeamDirectory teams) throws SQLiteGdxException
    {
        super.loadTeams(catalog, teams);
        // Each injury row carries the rider number in id and an InjuryType constant name in name;
        // rows for unknown riders are skipped.
        for (SegmentRow row : injuryStore.getInjuries())
        {
            Rider rider = riders.get(row.id);
            if (rider != null)
            {
                // The parent's setContract is called directly so loading does not write each
                // injury back to the table.
                super.setContract(rider, new Injury(InjuryType.valueOf(row.name), row.getStart(), row.getEnd()));
            }
        }
        // Recreated on every load, so retire records from an earlier load do not linger.
        activeEntries = new ArrayList<>();
        for (RangeRow range : eligibilityStore.findAllRetires())
        {
            // range.start holds the rider number and range.end is applied through setLap; riders
            // not found in the loaded map are skipped.
            Rider rider = riders.get(range.start);
            if (rider != null)
            {
                rider.setLap(range.end);
                activeEntries.add(rider);
            }
        }
    }
}
