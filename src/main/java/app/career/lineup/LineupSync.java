/*
 * Persists the user team's lineups and rider satisfaction through the lineup DAO, on top of the
 * in-memory state of SatisfactionTracker. applyEvent rebuilds that state from stored rows. It
 * builds a primary squad builder from the round rules, a secondary one from the stage rules when
 * the league has stages, and a satisfaction map keyed by rider. Later changes first run the
 * inherited logic and then write the matching rows, with -1 marking no slot. These changes are
 * setting matches, setting or adjusting satisfaction, and removing a rider.
 */
package app.career.lineup;

import app.career.finance.SatisfactionTracker;
import app.league.LeagueTeam;
import app.league.RiderPool;
import app.logging.Log;
import app.match.squad.SquadBuilder;
import app.match.squad.SquadRules;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CellRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLineupDao;
import pl.fennoria.speedwaychallenge21.gameModel.enums.Satisfaction;

public class LineupSync extends SatisfactionTracker {
    private final TeamLineupDao levelStore;

    public LineupSync(TeamLineupDao store, LeagueTeam team) {
        super(team);
        this.levelStore = store;
    }

    /**
     * Called from setMatches after the inherited update. For every rider of the league it reads
     * the slot from each builder. The second slot is -1 when there is no secondary builder.
     */
    private void syncLineupSlots(SquadBuilder primary, SquadBuilder secondary) {
        for (Rider rider : this.league.getRiders()) {
            int firstLineup = primary.getSlotOf(rider);
            int secondLineup;
            if (secondary != null) {
                secondLineup = secondary.getSlotOf(rider);
            } else {
                secondLineup = -1;
            }

            // Insert a new lineup row when there was none to update
            if (!this.levelStore.updatePosition(rider.getNumber(), this.league.getTeamNumber(), firstLineup, secondLineup)) {
                // The rate for a new row comes from the satisfaction map loaded in applyEvent. A
                // rider absent from that map gets START_SATISFACTION.
                int rate = Satisfaction.START_SATISFACTION;
                if (this.satisfactionByTeam.containsKey(rider)) {
                    rate = (this.satisfactionByTeam.get(rider));
                }

                this.levelStore.insertLineup(rider.getNumber(), this.league.getTeamNumber(), firstLineup, secondLineup, rate);
            }
        }

    }

    @Override
    public void setSatisfaction(Rider rider, int satisfaction) {
        super.setSatisfaction(rider, satisfaction);
        // Records the value with both lineup slots set to -1, after the inherited method has
        // stored it in memory.
        this.levelStore.insertLineup(rider.getNumber(), this.league.getTeamNumber(), -1, -1, satisfaction);
    }

    @Override
    public void applyEvent(RiderPool riderPool, int index) {
        // Replaces the whole satisfaction map, so values from an earlier event are dropped before
        // reloading.
        this.satisfactionByTeam = new HashMap<>();
        SquadRules roundRules = this.league.getRound(index).getRules();
        this.primaryMatch = new SquadBuilder(roundRules, this.league.getCountry());
        if (this.league.getLeague().hasStages()) {
            SquadRules stageRules = this.league.getStage(index).getRules();
            this.secondaryMatch = new SquadBuilder(stageRules, this.league.getCountry());
        }

        try {
            for (CellRow levels : this.levelStore.findLineupsByTeam(this.league.getTeamNumber())) {
                Rider rider = riderPool.getRiderById(levels.id);
                // Slot values of zero or below mean the rider has no place in that lineup. Every
                // row still feeds its satisfaction value into the map. Example: a row with x = 3
                // and y = -1 places the rider in slot 3 of the primary lineup only.
                if (levels.x > 0) {
                    this.primaryMatch.placeRider(rider, levels.x);
                }

                if (this.secondaryMatch != null && levels.y > 0) {
                    this.secondaryMatch.placeRider(rider, levels.y);
                }

                this.satisfactionByTeam.put(rider, levels.value);
            }
        } catch (SQLiteGdxException e) {
            // After a read failure, the builders and the map keep only the rows read before the
            // failure.
            Log.error("Unable to initialize user team lineup", e);
        }

    }

    @Override
    public boolean removeTeam(Rider rider) {
        if (super.removeTeam(rider)) {
            try {
                // True only when the super removal succeeded and the store held at least one
                // lineup entry for this team and rider, now deleted.
                if (this.levelStore.deleteLineupEntries(this.league.getTeamNumber(), rider.getNumber()) > 0) {
                    return true;
                }
            } catch (SQLiteGdxRuntimeException e) {
                Log.error("Unable to remove player from lineups: " + rider.getNumber(), e);
            }
        }

        return false;
    }

    @Override
    public void setMatches(SquadBuilder primary, SquadBuilder secondary) {
        // The inherited update runs first, so the slots written afterwards come from the same
        // builders it received.
        super.setMatches(primary, secondary);
        this.syncLineupSlots(primary, secondary);
    }

    @Override
    public void adjustSatisfaction(Rider rider, int dissatisfied) {
        super.adjustSatisfaction(rider, dissatisfied);

        // Reads the value left by the inherited adjustment and writes it back for this rider and
        // team.
        int satisfactionLevel = this.satisfactionByTeam.get(rider);
        this.levelStore.updateSatisfaction(rider.getNumber(), this.league.getTeamNumber(), satisfactionLevel);
    }
}
