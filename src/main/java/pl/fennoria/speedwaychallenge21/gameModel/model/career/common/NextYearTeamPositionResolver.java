/*
 * Works out a team's division and starting position for a target year from its rank in the year
 * before. resolve takes the team's rank, determineRotationType matches it against four position
 * values of its division and, for the two barrage cases, against slot 1 of a barrage table, and
 * resolve then moves the team one tier up, one tier down, or nowhere. The result lives in two
 * fields, so resolve must run before the getters, and each call overwrites the last result.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.league.Division;
import app.league.LeagueTeam;
import app.league.Season;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;

public class NextYearTeamPositionResolver {

	private enum RotationType {
		PromoteNow, PromoteBarage,
		ReleaseNow, ReleaseBarage,
		None
	}

	private final CareerTableBuilder teams;
	private final Season positionCalculator;

	private RiderStatsEntry resultDivision;
	private int resultPosition;

	public NextYearTeamPositionResolver(CareerTableBuilder teams, Season positionCalculator) {
		this.teams = teams;
		this.positionCalculator = positionCalculator;
	}

	/**
	 * Only the first matching branch counts, so if two position values are equal the earlier one
	 * wins; a barrage branch that fails returns None.
	 */
	private RotationType determineRotationType(LeagueTeam team, int year, int position) {
		RiderStatsEntry teamDivision = team.getRound(year);
		if (position == teamDivision.getPenalty()) {
			// Promote Now
			return RotationType.PromoteNow;
		} else if (position == teamDivision.getPitStops()) {
			// Stay or Promote Barage
			Team tt = teams.buildBarrageTable(teamDivision.findMatch(year)).getRiderAt(1);
			if (tt == team && tt != null) {
				return RotationType.PromoteBarage;
			}
		} else if (position == teamDivision.getStartBonus()) {
			// Release Now
			return RotationType.ReleaseNow;
		} else if (position == teamDivision.getFinishBonus()) {
			// Stay or Release Barage
			Division ddd = teamDivision.getLeague().findRound(teamDivision.getTier() + 1);
			// For a release barrage, the barrage table comes from the division one tier number
			// higher, the same direction resolve uses for release.
			Team tt = teams.buildBarrageTable(ddd.findMatch(year)).getRiderAt(1);
			if (tt != team && tt != null) {
				return RotationType.ReleaseBarage;
			}
		}

		return RotationType.None;
	}

	public RiderStatsEntry getDivision() {
		return resultDivision;
	}

	public int getPosition() {
		return resultPosition;
	}

	public void resolve(LeagueTeam team, int targetYear) {
		int currentYear = targetYear - 1;
		RiderStatsEntry currentDiv = team.getRound(currentYear);
		int matchPosition = positionCalculator.getDivisionRank(currentYear, currentDiv.getNumber(), team.getTeamNumber());

		RotationType rotationType = determineRotationType(team, currentYear, matchPosition);

		if (rotationType == RotationType.PromoteNow || rotationType == RotationType.PromoteBarage) {
			// Promotion lowers the tier number by one; e.g. a team placed at getPenalty() in tier
			// 2 moves to tier 1 at that division's getStartBonus() position.
			RiderStatsEntry div = team.getLeague().findRound(currentDiv.getTier() - 1);
			resultDivision = div;
			resultPosition = rotationType == RotationType.PromoteNow ? div.getStartBonus() : div.getFinishBonus();
		} else if (rotationType == RotationType.ReleaseNow || rotationType == RotationType.ReleaseBarage) {
			RiderStatsEntry div = team.getLeague().findRound(currentDiv.getTier() + 1);
			resultDivision = div;
			resultPosition = rotationType == RotationType.ReleaseNow ? div.getPenalty() : div.getPitStops();
		} else {
			resultDivision = currentDiv;
			resultPosition = matchPosition;
		}
	}
}
