package app.competition;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;

public abstract class Competitor extends StandardRider {

	private int	number2;
	protected String name;

	public Competitor( final int id, final String surname, final int number2, final String name )
	{
		// Only id and surname are passed on; every other superclass argument is a constant.
		super( id, "", surname, Country.Poland, 1980, 0.5f, 0.5f );

		this.number2 = number2;

		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public int getNumber2() {
		return this.number2;
	}

}
