/*
 * Records substitutions in insertion order and counts, per rider and substitution type, how often
 * that rider came in as the substitute; hasSubstitutions is that count checked against zero.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class SubstitutionLog
{
        private ArrayList<Substitution> substitutions = new ArrayList<Substitution>();
        
        public void addSubstitution(Substitution s)
        {
            substitutions.add(s);
        }               
       
	public int countSubstitutions(Rider rider, SubstitutionType type)
	{
		int count = 0;
		for(Substitution s : substitutions)
		{
			// Only the incoming rider is matched, so being taken out never counts; the rider is
			// compared by reference, so a distinct but equal Rider object counts zero.
			if (s.getType() == type && s.getInRider() == rider)
				count++;
		}
		return count;
	}
	
        public boolean hasSubstitutions(Rider rider, SubstitutionType type)
        {
            return countSubstitutions(rider,type) > 0;
        }
        
        
}
