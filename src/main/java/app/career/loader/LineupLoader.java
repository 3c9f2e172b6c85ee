/*
 * Keeps the transfer history in step with the database tables that back it. A live transfer
 * updates the in-memory history, the lineup table and the transfer table, in that order. Loading
 * goes the other way: stored lineups are assigned to teams, then stored transfers are rebuilt as
 * history entries without writing anything back. Both loading passes resolve ids through the given
 * `TeamDirectory` and `RiderPool`.
 */
package app.career.loader;

import app.league.MatchEntry;
import app.league.RiderPool;
import app.league.TeamDirectory;
import app.league.TransferHistory;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IntPairRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.PointRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLineupTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TransferDao;

public class LineupLoader extends TransferHistory {
	private final TeamLineupTable lineups;
	private final TransferDao transfers;
	
	public LineupLoader(TeamLineupTable lineupTable, TransferDao transferDao) {
		this.lineups = lineupTable;
		this.transfers = transferDao;
	}
	
	/**
	 * A null old or new team skips that side of the lineup update, so signing a rider without a
	 * team only adds and releasing one only removes.
	 */
	@Override
	public void addEntryWithTeams(GameDate gameDate, Rider rider, Team oldTeam, Team newTeam) {
		super.addEntryWithTeams(gameDate, rider, oldTeam, newTeam);
		if (oldTeam!=null) lineups.removePlayer(oldTeam.getTeamNumber(), rider.getNumber());
		if (newTeam!=null) lineups.addPlayer(newTeam.getTeamNumber(), rider.getNumber());
		transfers.addTransfer(gameDate, rider, oldTeam, newTeam);
	}
	
	/**
	 * Each lineup row pairs a team id (`first`) with a rider id (`second`). An id that cannot be
	 * resolved aborts the whole load with an exception naming it.
	 */
	private void setPlayersToTeams(TeamDirectory teamDirectory,
			RiderPool riderPool) throws SQLiteGdxException {
		ArrayList<IntPairRow> lineupList = lineups.loadAll();
		for (IntPairRow lineupEntry : lineupList) {
			Rider rider = riderPool.getRiderById(lineupEntry.second);
			if (rider==null) throw new SQLiteGdxException("Reading team lineups - Setting players to teams - cannot find player (id: "+lineupEntry.second+")");
			Team team = teamDirectory.getTeam(lineupEntry.first);
			if (team==null) throw new SQLiteGdxException("Reading team lineups - Setting players to teams - cannot find team (id: "+lineupEntry.first+")");
			assignTeam(team, rider);
		}
	}
	
	/**
	 * In a transfer row, `id` is the rider, `count` is the old team and `order` is the new team,
	 * and a value of 0 or below means no team. For example, `count`=0 and `order`=5 gives no old
	 * team and team 5 as the new team. Entries are added straight to the inherited list, bypassing
	 * `addEntryWithTeams`, so loading does not rewrite the tables.
	 */
	private void setTransfers(TeamDirectory teamPool, RiderPool riderPool) throws SQLiteGdxException {
		ArrayList<PointRow> transferList = transfers.getAllTransfers();
		for (PointRow transferEntry : transferList) {
			Rider rider = riderPool.getRiderById(transferEntry.id);
			if (rider==null) throw new SQLiteGdxException("Reading transfers from base - Setting transfers - cannot find player (id: "+transferEntry.id+")");
			Team oldTeam = null;
			if (transferEntry.count>0) {
				oldTeam = teamPool.getTeam(transferEntry.count);
			}
			Team newTeam = null;
			if (transferEntry.order>0) {
				newTeam = teamPool.getTeam(transferEntry.order);
			}
			entries.add(new MatchEntry(transferEntry.getPoint(), rider, oldTeam, newTeam));
		}
	}
	
	/**
	 * Lineups are set before the transfer history is rebuilt.
	 */
	public void loadLineupsAndTransfers(TeamDirectory teamDirectory, RiderPool riderPool) throws SQLiteGdxException {
		setPlayersToTeams(teamDirectory, riderPool);
		setTransfers(teamDirectory, riderPool);
	}

}
