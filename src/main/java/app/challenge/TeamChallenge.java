/*
 * Represents a challenge played between a fixed array of teams, one marked as home by index. The
 * constructor requires each named rider to belong to one of the teams. matches reaches the
 * subclass's checkCondition by casting the session to SubstitutionMeeting, and createOutcome
 * builds a MatchChallenge from the first team's squad rules, randomizes and ranks it, then derives
 * race rules from the home team's view.
 */
package app.challenge;

import app.match.squad.SquadRules;
import app.match.squad.StandingsBase;
import app.match.squad.SubstitutionMeeting;
import app.race.factory.RaceFactory;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public abstract class TeamChallenge extends Challenge {

	// ================================
	// VARIABLES
	// ================================

	protected Team[] teams;
	/**
	 * Taken from teams[homeIndex]; an index outside the array throws
	 * ArrayIndexOutOfBoundsException in the constructor.
	 */
	private Team homeTeam;

	// ================================
	// CONSTRUCTORS & DESTROYERS
	// ================================

	public TeamChallenge(int number, int award, TrackInfo venue, Team[] teams, int homeIndex, Rider... players) throws Exception {
		super(number, award, venue, players);

		this.teams = teams;
		this.homeTeam = teams[homeIndex];

		// Throws if any rider is on none of the teams; with no riders the loop does nothing.
		for (Rider player : players) {
			boolean isFound = false;
			for (Team team : teams) {
				if (team.hasRider(player)) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				throw new Exception("Player is not team member: " + player.getInitialName());
			}
		}
	}

	// ================================
	// METHODS
	// ================================

	@Override
	public ArrayList<Participant> getItems() {
		// Collects the teams and the inherited settings whose isAvailable is false.
		ArrayList<Participant> items = new ArrayList<Participant>();

		for (Participant item : this.teams) {
			if (!item.isAvailable()) {
				items.add(item);
			}
		}

		if (!this.settings.isAvailable()) {
			items.add(this.settings);
		}

		return items;
	}

	@Override
	public boolean matches(Session session) {
		// A session that is not a SubstitutionMeeting throws ClassCastException.
		return this.checkCondition((SubstitutionMeeting)session);
	}

	@Override
	public RaceRules createOutcome(StandingsBase context, Difficulty difficulty, RaceFactory alfaFactory) {

		GameDate minDate = new GameDate();
		// Keeps today's date but forces its year to a fixed value, which then selects the squad
		// rules.
		if (minDate.getYear() != 2021) {
			minDate.setYear(2021);
		}

		SquadRules rules = context.resultsFor(this.teams[0], minDate.getYear(), false);
		MatchChallenge challengeSeason = new MatchChallenge(this.number, rules, this.settings, minDate, teams, difficulty);

		// randomize must run first; rankRiders then ranks the standings the challenge returns
		// afterwards.
		challengeSeason.randomize();
		challengeSeason.rankRiders(challengeSeason.getStandings());

		return challengeSeason.createStrategy(difficulty, alfaFactory.createTeamView(this.homeTeam));
	}

	protected abstract boolean checkCondition(SubstitutionMeeting session);

}
