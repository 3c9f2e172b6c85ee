/*
 * Keeps player-career contracts in the two lists inherited from StandingsBase, active and
 * completed, and mirrors every change into the contract table. Each override calls the DAO first
 * and lets the base class change its lists only when that call reports success, so a failed write
 * leaves memory untouched. loadContracts rebuilds the lists from the stored rows.
 */
package app.career.league.schedule;

import java.util.ArrayList;

import app.league.RiderPool;
import app.league.TeamDirectory;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ContractEntity;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.ContractDao;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingsBase;

/**
 * Manages switching DB entries between active and completed contracts in player career
 */
public class ContractManager extends StandingsBase
{
	private final ContractDao contractDao;

	public ContractManager(ContractDao contractDao)
	{
		this.contractDao = contractDao;
	}

	@Override
	public boolean moveToCompleted(StandingEntry contract)
	{
		// Accepting the stored row is what marks a contract completed; on reload, rows with
		// accepted equal to 1 go to the completed list.
		if(contractDao.acceptContract(contract.getPosition()))
		{
			return super.moveToCompleted(contract);
		}
		return false;
	}

	@Override
	public boolean addActive(StandingEntry contract)
	{
		int position = contractDao.insertContract(contract.getRider().getTeamNumber(), contract.getResult().getNumber(), contract.getRound(), contract.getWins(), contract.getPoints(), contract.getPenalty(), contract.getBonus(), contract.getLaps(), contract.getTime(), false);
		// The returned position becomes the contract's key for later accept, remove and flag
		// updates; zero or a negative value counts as a failed insert and the contract is not
		// added.
		if(position > 0)
		{
			contract.setPosition(position);
			return super.addActive(contract);
		}
		return false;
	}

	@Override
	public boolean removeCompleted(StandingEntry contract)
	{
		if(contractDao.removeContract(contract.getPosition()))
		{
			return super.removeCompleted(contract);
		}
		return false;
	}

	@Override
	public boolean setFinishedFlag(StandingEntry contract, boolean finished)
	{
		// The finished flag lives in the junior-starts column, which loadContracts reads back as
		// refuseJuniorStarts equal to 1.
		if(contractDao.setJuniorStarts(contract.getPosition(), finished))
		{
			return super.setFinishedFlag(contract, finished);
		}
		return false;
	}

	@Override
	public boolean removeActive(StandingEntry contract)
	{
		if(contractDao.removeContract(contract.getPosition()))
		{
			return super.removeActive(contract);
		}
		return false;
	}

	/**
	 * Any row whose team or player id cannot be resolved aborts the load with an exception, after
	 * earlier rows were already added to the lists; otherwise it returns true.
	 */
	public boolean loadContracts(TeamDirectory teams, RiderPool riderPool) throws SQLiteGdxException
	{
		ArrayList<ContractEntity> entities = contractDao.getAllContracts();
		for(ContractEntity entity : entities)
		{
			Team team = teams.getTeam(entity.teamId);
			if(team == null)
			{
				throw new SQLiteGdxException("Reading contracts - cannot find team (id: " + entity.teamId + ")");
			}
			Rider rider = riderPool.getRiderById(entity.playerId);
			if(rider == null)
			{
				throw new SQLiteGdxException("Reading contracts - cannot find player (id: " + entity.playerId + ")");
			}
			boolean finished = entity.refuseJuniorStarts == 1;
			StandingEntry contract = new StandingEntry(entity.id, team, rider, entity.startYear, entity.endYear, entity.cashForPoint, entity.cashForWin, entity.signingContractFee, entity.juniorCashForPoint, entity.juniorCashForWin, finished);
			if(entity.accepted == 1)
			{
				completed.add(contract);
			}
			else
			{
				active.add(contract);
			}
		}
		return true;
	}
}
