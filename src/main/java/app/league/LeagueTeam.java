/*
 * A club team bound to one league and one owning track, used to work out which riders a team can
 * spare and whether a transfer would break its squad. Construction registers the team with its
 * league, after which the league resolves which stage and round the team plays in for a year.
 * getAvailableRiders and checkTransfer build lineups through SubstitutionMeeting under the round's
 * and stage's rules.
 */
package app.league;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.match.squad.SquadRules;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;

public class LeagueTeam extends Team {

    private TrackInfo owner;
    private League league;

    public LeagueTeam(
            int id, String renlenexName, String shortName, String region,
            String canonicalName, int initialRating, Country country,
            TrackInfo owner, League league
    ) {
        super(id, renlenexName, shortName, region,
                canonicalName, initialRating, country
        );
        this.owner = owner;
        this.league = league;
        // league must not be null, since the team adds itself to it here.
        league.addTeam(this);
    }

    /**
     * Removes, from the front of the list, up to count riders that pass the junior and country
     * tests, returning true once count reaches zero; a zero or negative count, or too few matches,
     * returns false. The index steps back after each removal because later riders shift down.
     */
    private boolean removeMatching(ArrayList<Rider> available,
            int count, int year, boolean juniorRestriction, boolean countryRestriction) {
        if (count > 0) {
            for (int i = 0; i < available.size(); i++) {
                Rider rider = available.get(i);
                if ((!juniorRestriction || rider.isWithin21Since(year))
                        && (!countryRestriction || rider.getCountry() == this.getCountry())) {
                    available.remove(i);
                    count--;
                    i--;
                    if (count == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean acceptsType(TeamType type) {
        if (type.equals(TeamType.League)) {
            return true;
        }
        return false;
    }

    public JuniorLeagueTeam getStage(int year) {
        return league.findStageForTeam(year, this);
    }

    public League getLeague() {
        return league;
    }

    public RiderStatsEntry getRound(int year) {
        return league.findRoundForTeam(year, this);
    }

    /**
     * One rider of the squad picked at random; the squad must not be empty.
     */
    public Rider getRandomRider() {
        return riders.get(new Random().nextInt(riders.size()));
    }

    public TrackInfo getOwner() {
        return owner;
    }

    public ArrayList<Rider> getAvailableRiders(int year) {
        // The team must play in a round this year; that round's rules decide the lineup and the
        // held-back slots.
        Division main = league.findRoundForTeam(year, this);
        SquadRules rules = main.getRules();
        ArrayList<Rider> available = new ArrayList<>(riders);
        available.removeAll(SubstitutionMeeting.createLineupForTeam(
                rules, this, year).getRiders());
        if (available.size() > 0) {
            // Sorting first makes each removeMatching call take the first matching rider in
            // reverseProgressOrder.
            Collections.sort(available, Rider.reverseProgressOrder);
            // Keeps back one rider for a reserved slot, restricted as the round's rules require;
            // with only the junior restriction set, that is the first rider within 21.
            if (rules.hasReservedSlots()) {
                removeMatching(available, 1, year,
                        rules.isJuniorRestricted(),
                        rules.isNativeRestricted());
            }
            if (available.size() > 0) {
                // Then one more rider of the team's country when squad size is positive, else any
                // rider, and after that one further rider of any kind.
                if (rules.getSquadSize() > 0) {
                    removeMatching(available, 1, year, false, true);
                } else {
                    removeMatching(available, 1, year, false, false);
                }
                if (available.size() > 0) {
                    removeMatching(available, 1, year, false, false);
                    if (league.hasStages() && available.size() > 0) {
                        // When the league has stages, the stage of the round's tier must exist;
                        // its lineup riders and one rider fitting its restrictions are removed
                        // too.
                        JuniorLeagueTeam jtm = league.findStage(main.getTier());
                        SquadRules jrules = jtm.getRules();
                        available.removeAll(SubstitutionMeeting.createLineupForTeam(
                                jrules, this, year).getRiders());
                        if (available.size() > 0) {
                            removeMatching(available, 1, year,
                                    jrules.isJuniorRestricted(),
                                    jrules.isNativeRestricted());
                        }
                    }
                }
            }
        }
        return available;
    }

    public PendingContractStatus checkTransfer(LeagueTeam currentTeam,
            Rider targetRider, int year,
            boolean allowDestroyNumberOne) {
        // Both teams must be in a round this year. The checks apply only when those rounds belong
        // to the same league; otherwise the contract is accepted.
        RiderStatsEntry myRound = getRound(year);
        RiderStatsEntry currentRound
                = currentTeam.getRound(year);
        if (currentRound.getLeague() == myRound.getLeague()) {
            if (!allowDestroyNumberOne) {
                if (currentRound.getTier() == myRound.getTier()
                        && getBestRider() == targetRider) {
                    return PendingContractStatus.Rejected_OtherTeamStrongestRider;
                }
            }
            // The squad left without the target must still validate under the round's rules for
            // the year.
            ArrayList<Rider> lineupRiders = new ArrayList<>(riders);
            lineupRiders.remove(targetRider);
            MatchSquadPreparedResult validationResult = SubstitutionMeeting.createLineup(
                    myRound.getRules(), getCountry(),
                    lineupRiders, year
            ).validateSquad(year);
            if (validationResult != MatchSquadPreparedResult.OK) {
                return PendingContractStatus.Rejected_OtherTeamLineupBroke;
            }
        }
        return PendingContractStatus.ContractAccepted;
    }

    @Override
    public boolean acceptsRestriction(TrackInfo restriction) {
        // Identity comparison: only the exact owner instance is accepted.
        return owner == restriction;
    }

    @Override
    public String getCode() {
        return "LeagueTeam";
    }

}
