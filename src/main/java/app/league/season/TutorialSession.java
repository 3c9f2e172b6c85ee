/*
 * Runs the tutorial as a league session fixed in 2021 that always reports itself finished. It
 * builds a one-rider race on a one-phase, one-round, one-lane schedule at a catalog track.
 * Finished sessions are forwarded to the challenge ranking, and visible results cause random
 * injuries. The heat, result-added, penalty and removal hooks are empty, and isRetired is always
 * false. finishTutorial resets all teams in the pool.
 */
package app.league.season;

import com.badlogic.gdx.graphics.Color;

import app.challenge.ChallengeRegistry;
import app.challenge.TutorialRace;
import app.league.RiderPool;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.league.TransferHistory;
import app.match.squad.BasicRoundRules;
import app.match.squad.StandingsBase;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Phase;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Round;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Schedule;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;

public class TutorialSession extends LeagueSession
{

    private final ChallengeRegistry ranking;

    public TutorialSession(TrackCatalog tracks, StandingsBase calendar,
            RiderPool teams, Season divisions,
            TeamDirectory settings, TransferHistory rules,
            ChallengeRegistry ranking)
    {
        super(tracks, calendar, teams, divisions, settings, rules);
        this.ranking = ranking;
    }

    /**
     * Builds a schedule with one phase holding one round that has one red lane. The numeric
     * arguments go to Phase, Round and Lane unchanged.
     */
    private static BasicRoundRules createTrack()
    {
        Phase phase = new Phase(1, 1);
        Round round = new Round(1);
        round.addLane(new Lane(3, 1, Color.RED));
        phase.addRound(round);
        Schedule schedule = new Schedule();
        schedule.addPhase(phase);
        BasicRoundRules scoring = new BasicRoundRules(schedule);
        return scoring;
    }

    /**
     * Only the ranking is told. No money, wear or transfers are handled here, unlike in the career
     * session.
     */
    @Override
    public void onSessionFinished(Session session)
    {
        ranking.onEvent(session);
    }

    @Override public void onResultAdded(RaceRider raceRider)
    {
    }

    /**
     * Uses the same injury rule as the career session, stored through teams.setContract, but no
     * injury report is sent.
     */
    @Override public void onResultUpdated(RaceRider raceRider)
    {
        if (raceRider.isNameVisible()) {
            Injury injury = Injury.createRandom(raceRider.getRace().getReferee().getEnvironment());
            teams.setContract(raceRider.getRider(), injury);
        }
    }

    /**
     * Creates a single StandardRider with 0.0 for both float parameters. It then ranks that
     * one-rider list, randomizes the race and creates heats last.
     */
    public TutorialRace createTutorialMatch()
    {
        StandardRider racer = new StandardRider(0, "Gracz", "Tutorial", Country.Poland, 1980, 0.0f, 0.0f);
        ArrayList<Rider> riders = new ArrayList<Rider>();
        riders.add(racer);
        // this.riders is the TrackCatalog field, not the local list of riders, and the track is
        // looked up by id 53.
        TutorialRace race = new TutorialRace(createTrack(), this.riders.getTrackById(53));
        race.rankRiders(riders);
        race.randomize();
        race.createHeats();
        return race;
    }

    public void finishTutorial()
    {
        teams.resetAll();
    }

    @Override public int getYear()
    {
        return 2021;
    }

    public ChallengeRegistry getRanking()
    {
        return ranking;
    }

    @Override public void onHeatFinished(Heat heat)
    {
    }

    @Override public boolean isFinished()
    {
        return true;
    }

    @Override public void onPenaltyRecorded(Session session, Substitution penalty)
    {
    }

    @Override public boolean isRetired(RaceRules rack)
    {
        return false;
    }

    @Override public void onCompetitionRemoved(Session session)
    {
    }

}
