/*
 * Generates and reloads friendly matches between league teams. For a new season,
 * createFriendlyMatches reads template rows naming a league, week and weekday, and createMatches
 * pairs randomly drawn teams from that league, using the home team's rules for the year and its
 * own track. registerMatch saves each match and the numbers of its two teams in order. For a
 * stored season, generateMatchesFor rebuilds each match from its saved competition row and team
 * ids, and throws on the first id it cannot resolve.
 */
package app.career.league.schedule;

import java.util.ArrayList;
import java.util.Random;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.Season;
import app.league.TeamDirectory;
import app.match.squad.FriendlyMatchRound;
import app.match.squad.SquadRules;
import pl.fennoria.speedwaychallenge21.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.NumberedNameRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TripleRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.WeatherRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.FriendlyMatchDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ScheduleFriendlyMatchTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.FriendlyMatchesGenerator;

public class FriendlyMatchScheduler extends FriendlyMatchesGenerator {
    private final ScheduleFriendlyMatchTable matchRows;
    private final CompetitionTable competitionTable;
    /**
     * Holds one row per match: competition position, first team number, second team number; read
     * back as rows whose id, lap and position fields carry those values.
     */
    private final FriendlyMatchDao friendlyTable;

    public FriendlyMatchScheduler(Season database, CompetitionTable competitionTable, ScheduleFriendlyMatchTable matchRows, FriendlyMatchDao friendlyTable) {
        super(database);
        this.competitionTable = competitionTable;
        this.matchRows = matchRows;
        this.friendlyTable = friendlyTable;
    }

    // Pairs random teams of the league; drawing the same team twice skips that attempt
    private ArrayList<FriendlyMatchRound> createMatches(League league, Random rng, GameDate date) {
        ArrayList matches = new ArrayList<>();
        ArrayList<LeagueTeam> teams = new ArrayList<>(league.getAllTeams());
        LeagueTeam home;
        Team away;
        // At most size / 2 draws are made and a failed draw is not retried, so fewer pairs can
        // result. Example: 7 teams allow 3 draws, and if one of them picks the same team twice
        // only 2 matches are made.
        int pairCount = teams.size() / 2;

        for(int i = 0; i < pairCount; ++i) {
            // Both indices are drawn from the current list size, so teams already paired cannot be
            // drawn again.
            home = (LeagueTeam)teams.get(rng.nextInt(teams.size()));
            away = (LeagueTeam)teams.get(rng.nextInt(teams.size()));
            if(home != away) {
                for(Rider rider : home.getRiders()) {
                    away.hasRider(rider);
                }

                // Removing both teams keeps any team from appearing in two matches on the same
                // date.
                teams.remove(home);
                teams.remove(away);
                // Rules come from the home team's round for the match year, and the venue is the
                // track the home team owns.
                SquadRules rules = ((LeagueTeam)home).getRound(date.getYear())
                        .getRules();
                TrackInfo track = ((LeagueTeam)home).getOwner();
                Session match = new FriendlyMatchRound(rules, track, date, home, away);
                match.initialize(rng);
                matches.add(match);
            }
        }

        return matches;
    }

    /**
     * Rebuilds one stored match from competition id row.id, first team id row.lap and second team
     * id row.position. The first team's division for the given year supplies the rules. The track
     * is the first team's when it is a LeagueTeam and otherwise the second team's; if neither is a
     * LeagueTeam, loading throws.
     */
    private FriendlyMatchRound createFriendlyMatch(int number, TeamDirectory database, TripleRow row) throws SQLiteGdxException {
        WeatherRow sessionRow = this.competitionTable.findById(row.id);
        if(sessionRow != null) {
            Division division = this.database.findDivisionOfTeam(number, row.lap);
            if(division == null) {
                throw new SQLiteGdxException("Reading friendly matches - cannot find division for team (id: "+row.lap+")");
            } else {
                Team first = database.getTeam(row.lap);
                if(first == null) {
                    throw new SQLiteGdxException("Reading friendly matches - Cannot find team (id: "+row.lap+")");
                } else {
                    Team second = database.getTeam(row.position);
                    if(second == null) {
                        throw new SQLiteGdxException("Reading friendly matches - Cannot find team (id: "+row.position+")");
                    } else {
                        TrackInfo track = null;
                        if(first instanceof LeagueTeam) {
                            track = ((LeagueTeam)first).getOwner();
                        } else {
                            if(!(second instanceof LeagueTeam)) {
                                throw new SQLiteGdxException("Reading friendly matches - Team is not league team - don't know what track select to match");
                            }

                            track = ((LeagueTeam)second).getOwner();
                        }

                        SquadRules rules = division.getRules();
                        FriendlyMatchRound match = new FriendlyMatchRound(rules, track, sessionRow.getPoint(), first, second);
                        sessionRow.applyTo(match);
                        return match;
                    }
                }
            }
        } else {
            throw new SQLiteGdxException("Reading friendly matches - cannot find competition (id: "+row.id+")");
        }
    }

    @Override
    protected ArrayList<FriendlyMatchRound> createFriendlyMatches(int number, Random rng) throws SQLiteGdxException {
        ArrayList<FriendlyMatchRound> matches = new ArrayList<>();

        for(NumberedNameRow row : this.matchRows.selectAll()){
            League league = this.database.getLeague(row.order);
            GameDate date = new GameDate(number, row.id, WeekDay.valueOf(row.name));
            matches.addAll(this.createMatches(league, rng, date));
        }

        return matches;
    }

    @Override
    protected void registerMatch(FriendlyMatchRound session) {
        this.competitionTable.saveCompetition(session);
        this.friendlyTable.insertMatch(session.getPosition(), session.getFirstTeam().getTeamNumber(), session.getTeamAt(1).getTeamNumber());
    }

    @Override
    public ArrayList<FriendlyMatchRound> generateMatchesFor(int year, TeamDirectory database) throws SQLiteGdxException {
        ArrayList<FriendlyMatchRound> rounds = new ArrayList<>();

        for(TripleRow row : this.friendlyTable.findByYear(year)){
            FriendlyMatchRound round = this.createFriendlyMatch(year, database, row);
            rounds.add(round);
        }

        return rounds;
    }
}
