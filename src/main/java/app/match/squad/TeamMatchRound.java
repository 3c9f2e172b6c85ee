/*
 * Runs a league meeting between teams of one division, on top of SubstitutionMeeting. The division
 * supplies the rules, the round count, the team count for the crowd draw and part of the title.
 * Ranking points for a rider come from their points, heats and place in a sorted list. Bonus
 * points compare each team's lineup average rating with the first team's, for two- or four-team
 * matches. The first team's owner sets the track, both at construction and in setFirstMatch.
 */
package app.match.squad;

import java.util.ArrayList;
import java.util.Random;

import app.league.Division;
import app.league.LeagueTeam;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;

public class TeamMatchRound extends SubstitutionMeeting {
    private final Division division;
    private final LeagueRound leagueRound;

    public TeamMatchRound(GameDate date, LeagueTeam[] teams, Division champs, LeagueRound round) {
        // A null first team gives a null track. randomRating checks for that and returns a crowd
        // of 0.
        super(champs.getRules(), teams[0] != null ? teams[0].getOwner() : null, date, teams);
        this.division = champs;
        this.leagueRound = round;
    }

    @Override
    public int getRoundCount() {
        return division.getTeamCount();
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate(division.getLeague().getCountry().name()) + " - " +
                division.getName() + " - " + leagueRound.getTitle(translator);
    }

    @Override
    protected int randomRating(Random random) {
        int crowd = 0;
        if (getDistribution() != null) {
            crowd = getDistribution().randomCrowdSize(random, division.getTeamCount());
        }
        return crowd;
    }

    public Division getDivision() {
        return division;
    }

    public LeagueRound getLeagueRound() {
        return leagueRound;
    }

    /**
     * Lineup riders get (points + heats ridden - place bonus) / 2, cast to int, which truncates
     * toward zero. The place bonus is 1.5 × (list size - index), rounded. Example with 8 sorted
     * riders, index 2, 10 points and 5 heats: the bonus is round(1.5 × 6) = 9, the sum is 10 + 5 -
     * 9 = 6, and the result is 3. A rider outside the lineup but in the list gets -2. If neither
     * applies, a rider failing isWithin21Since for the environment year gets -1, and anyone else
     * gets 0.
     */
    public int computeRankingPoints(Rider rider, Team team, ArrayList<Rider> matchSortedRiders) {
        boolean isInLineup = getLineup(team).isSelected(rider);
        if (isInLineup) {
            int matchPoints = sumPoints(rider);
            int matchCount = countHeatsWithRider(rider);
            int sortIndex = matchSortedRiders.indexOf(rider);
            int sortPoints = matchSortedRiders.contains(rider) ? Math.round((float) 1.5 * ((float)matchSortedRiders.size() - (float)sortIndex)) : 0;
            int events = matchPoints + matchCount - sortPoints;
            float ranking = (float)events / (float)2;
            return (int) ranking;
        } else if (matchSortedRiders.contains(rider)) {
            return -2;
        } else if (!rider.isWithin21Since(environment.getYear())) {
            return -1;
        }

        return 0;
    }

    /**
     * score1 and score2 are the average lineup ratings of the first and second team. With two
     * teams and a tie, a team other than the first gets 2 when score1 is higher, else 0. The first
     * team gets -1 when it is higher, 1 when it is lower, and 0 when they are equal. With no tie,
     * a non-first team gets 4 or 2 when leading and -2 or -1 when lowest. The first team gets 2 or
     * 1 when leading and -4 or -2 when lowest, the larger value going to the upset. Four teams use
     * fixed values; any other team count gives 0.
     */
    public int computeBonusPoints(Team team) {
        Team firstTeam = getFirstTeam();
        float score1 = getLineup(firstTeam).getAverageRating();
        int result = 0;

        if (getTeamCount() == 2) {
            float score2 = getLineup(getTeamAt(1)).getAverageRating();
            if (allTeamsTied()) {
                if (firstTeam != team) {
                    if (score1 > score2) {
                        result = 2;
                    } else {
                        int ord = score1 < score2 ? -1 : (score1 == score2 ? 0 : 1);
                        result = 0;
                    }
                } else if (score1 > score2) {
                    result = -1;
                } else {
                    if (score1 < score2) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
            } else if (firstTeam != team) {
                if (isLeadingTeam(team)) {
                    if (score1 > score2) {
                        result = 4;
                    } else {
                        result = 2;
                    }
                } else if (isLowestScoring(team)) {
                    if (score1 < score2) {
                        result = -2;
                    } else {
                        result = -1;
                    }
                }
            } else if (isLeadingTeam(team)) {
                if (score1 < score2) {
                    result = 2;
                } else {
                    result = 1;
                }
            } else if (isLowestScoring(team)) {
                if (score1 > score2) {
                    result = -4;
                } else {
                    result = -2;
                }
            }
        } else if (getTeamCount() == 4) {
            if (firstTeam != team) {
                if (isLeadingTeam(team)) {
                    result = 2;
                } else if (isLowestScoring(team)) {
                    result = -1;
                }
            } else if (isLeadingTeam(team)) {
                result = 1;
            } else if (isLowestScoring(team)) {
                result = -2;
            }
        }

        return result;
    }

    /**
     * Replaces a team slot without touching the track. Only setFirstMatch moves the meeting to the
     * new host's track.
     */
    public void setMatch(LeagueTeam team, int index) {
        teams[index] = team;
    }

    public void setFirstMatch(LeagueTeam team) {
        teams[0] = team;
        setDistribution(team.getOwner());
    }

    /**
     * Convenience form for a two-team match. It wraps both teams in an array and delegates to the
     * array constructor.
     */
    public TeamMatchRound(GameDate date, LeagueTeam firstTeam, LeagueTeam secondTeam, Division champs, LeagueRound round) {
        this(date, new LeagueTeam[] { firstTeam, secondTeam }, champs, round);
    }
}
