package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

/**
 * Represents a rider substitution.
 */
public class Substitution
{
	/**
	 * All fields are set only in the constructor; there are no setters.
	 */
	private int substitutionNumber;
	private SubstitutionType type;
	//Rider taken out
	private Rider outRider;
	private RiderState state;
	//Substitute rider
	private Rider inRider;
	private int sequence;

	/**
	 * Constructs substitution object.
	 * @param sequence sequence number
	 * @param type substitution type
	 * @param substitutionRace substitution number
	 * @param outRider rider taken out
	 * @param inRaceState rider state
	 * @param inRider substitute rider
	 */
	public Substitution(int sequence, SubstitutionType type, int substitutionRace, Rider outRider, RiderState inRaceState, Rider inRider)
	{ 
		this.sequence = sequence;
		// The constructor's substitutionRace value is what getSubstitutionNumber returns and Heat
		// matches on.
		this.substitutionNumber = substitutionRace;
		this.type = type;
		this.outRider = outRider;
		this.state = inRaceState;
		this.inRider = inRider;
	}
	/**
	 * Gets substitution number.
	 */
	public int getSubstitutionNumber()
	{
		return substitutionNumber;
	}
        
	/**
	 * Gets substitute rider.
	 */
	public Rider getInRider()
	{
		return inRider;
	}

        /**
	 * Rider taken out by the substitution.
	 */
	public Rider getOutRider()
	{
		// Heat.getSubstitutionEntry returns this rider for a matching substitution number.
		return outRider;
	}        

	/**
	 * Rider state of the substitution.
	 */        
	public RiderState getState()
	{
		return state;
	}
        
	/**
	 * Gets sequence number of this substitution.
	 */
	public int getSequence()
	{
		return sequence;
	}
        
	/**
	 * Gets substitution type.
	 */
	public SubstitutionType getType()
	{
		return type;
	}
        
}//class
