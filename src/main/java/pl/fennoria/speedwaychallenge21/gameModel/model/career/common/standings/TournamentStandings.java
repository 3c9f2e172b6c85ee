/*
 * Keeps a RiderStanding for each rider of one tournament stage, fills in their per-round points
 * from race logs and ranks them by bonus. Riders are looked up by number; unknown numbers are
 * logged or ignored.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings;

import java.util.ArrayList;

import app.logging.Log;
import app.match.squad.TournamentRound;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public class TournamentStandings {

    private TournamentSeries2 tournament;
    private RiderStanding[] players;

    public TournamentStandings(int stage, TournamentSeries2 tournament) {
        this.tournament = tournament;
        Rider[] riders = tournament.findStage(stage).getTeams();
        this.players = new RiderStanding[riders.length];

        for (int i = 0; i < this.players.length; i++) {
            this.players[i] = new RiderStanding(riders[i]);
        }
    }

    /**
     * Linear search by rider number, skipping empty slots; returns null when there is no match.
     */
    private RiderStanding findPlayer(int id) {
        for (RiderStanding player : this.players) {
            Rider rider = player.getRider();
            if (rider != null) {
                if (rider.getNumber() == id) {
                    return player;
                }
            }
        }

        return null;
    }

    public void addRaceResults(RaceLog race) {
        Rider[] riders = race.getRiders();
        int[] results = race.getValues();
        // The race's session must be a TournamentRound, since its round type picks which
        // RiderStanding field receives the points.
        RoundType round = ((TournamentRound) race.getSession()).getRoundType();

        // Values and riders are parallel arrays, and the length of the values array sets how many
        // are read.
        for (int i = 0; i < results.length; i++) {
            Rider rider = riders[i];
            int score = results[i];

            RiderStanding riderStanding = this.findPlayer(rider.getNumber());

            if (riderStanding != null) {
                riderStanding.setRoundPoints(round, score);
            } else {
                Log.warn("Unable to find player record - player id: " + rider.getNumber());
            }
        }
    }

    /**
     * Players with a positive bonus are sorted ascending by bonus, each going before the first
     * player with a larger or non-positive bonus, so equal bonuses keep stage order. Example:
     * bonuses 3, 0, 1 give 1, 3, 0.
     */
    public ArrayList<RiderStanding> getRankedByBonus() {
        ArrayList<RiderStanding> standings = new ArrayList<>();

        for (RiderStanding player : this.players) {
            int position = -1;

            // Players without a bonus go to the end
            if (player.getBonus() > 0) {
                for (int i = 0; i < standings.size(); i++) {
                    RiderStanding otherPlayer = standings.get(i);
                    if (player.getBonus() < otherPlayer.getBonus() || otherPlayer.getBonus() <= 0) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                standings.add(position, player);
            } else {
                standings.add(player);
            }
        }

        return standings;
    }

    /**
     * Unknown ids are ignored without any log entry.
     */
    public void setPlayerBonus(int id, int bonus) {
        RiderStanding player = this.findPlayer(id);

        if (player != null) {
            player.setBonus(bonus);
        }
    }
}
