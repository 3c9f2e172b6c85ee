/*
 * Enumerates competitions. Each constant fixes four values at construction: an image name, an
 * optional country, a junior flag and a division number, and plain getters read them back. Only
 * the numbered leagues have a division from 1 to 3; every other entry uses 0. The three entries
 * built with a null country return null from getCountry, so callers that read the country must
 * handle that case.
 */
package pl.fennoria.speedwaychallenge21.game.enums;

import pl.fennoria.speedwaychallenge21.core.enums.Country;

public enum CompetitionType
{
	LEAGUE1_POL("Division1Poland", Country.Poland, false, 1),
	LEAGUE2_POL("Division2Poland", Country.Poland, false, 2),
	LEAGUE3_POL("Division3Poland", Country.Poland, false, 3),
	LEAGUE1_GBR("Division1GreatBritain", Country.GreatBritain, false, 1),
	LEAGUE2_GBR("Division2GreatBritain", Country.GreatBritain, false, 2),
	LEAGUE1_SWE("Division1Sweden", Country.Sweden, false, 1),
	LEAGUE2_SWE("Division2Sweden", Country.Sweden, false, 2),
	LEAGUE1_DEN("Division1Denmark", Country.Denmark, false, 1),
	LEAGUE1_GER("Division1Germany", Country.Germany, false, 1),
	LEAGUE1_CZE("Division1CzechRepublic", Country.CzechRepublic, false, 1),
	LEAGUE1_RUS("Division1Russia", Country.Russia, false, 1),
	LEAGUE1_FRA("Division1France", Country.France, false, 1),
	JLEAGUE1_POL("jDivision1Poland", Country.Poland, true, 1),
	JLEAGUE2_POL("jDivision2Poland", Country.Poland, true, 2),
	JLEAGUE3_POL("jDivision3Poland", Country.Poland, true, 3),
	JLEAGUE1_GBR("jDivision1GreatBritain", Country.GreatBritain, true, 1),
	JLEAGUE2_GBR("jDivision2GreatBritain", Country.GreatBritain, true, 2),
	JLEAGUE1_SWE("jDivision1Sweden", Country.Sweden, true, 1),
	JLEAGUE2_SWE("jDivision2Sweden", Country.Sweden, true, 2),
	/**
	 * From here to the end of the list every entry has division number 0. Only the LEAGUE and
	 * JLEAGUE entries above use 1, 2 or 3.
	 */
	ICC_POL("icc_Poland", Country.Poland, false, 0),
	ICC_GBR("icc_GreatBritain", Country.GreatBritain, false, 0),
	ICC_SWE("icc_Sweden", Country.Sweden, false, 0),
	ICC_ARG("icc_Argentina", Country.Argentina, false, 0),
	ICC_AUS("icc_Australia", Country.Australia, false, 0),
	ICC_CZE("icc_CzechRepublic", Country.CzechRepublic, false, 0),
	ICC_DEN("icc_Denmark", Country.Denmark, false, 0),
	ICC_FIN("icc_Finland", Country.Finland, false, 0),
	ICC_FRA("icc_France", Country.France, false, 0),
	ICC_GER("icc_Germany", Country.Germany, false, 0),
	ICC_RUS("icc_Russia", Country.Russia, false, 0),
	ICC_LAT("icc_Latvia", Country.Latvia, false, 0),
	ICC_USA("icc_USA", Country.USA, false, 0),
	ICC_NOR("icc_Norway", Country.Norway, false, 0),
	ICJC_POL("icjc_Poland", Country.Poland, true, 0),
	ICJC_GBR("icjc_GreatBritain", Country.GreatBritain, true, 0),
	ICJC_SWE("icjc_Sweden", Country.Sweden, true, 0),
	ICJC_AUS("icjc_Australia", Country.Australia, true, 0),
	ICJC_RUS("icjc_Russia", Country.Russia, true, 0),
	ICJC_ARG("icjc_Argentina", Country.Argentina, true, 0),
	ICJC_CZE("icjc_CzechRepublic", Country.CzechRepublic, true, 0),
	ICJC_DEN("icjc_Denmark", Country.Denmark, true, 0),
	ICJC_GER("icjc_Germany", Country.Germany, true, 0),
	ICJC_LAT("icjc_Latvia", Country.Latvia, true, 0),
	ICJC_FIN("icjc_Finland", Country.Finland, true, 0),
    ICJC_NOR("icjc_Norway", Country.Norway, true, 0),
    ICJC_USA("icjc_USA", Country.USA, true, 0),
	/**
	 * These three entries pass a null country, so getCountry returns null for them.
	 */
	IWC("sgp", null, false, 0),
	IWC_Q("sgp_Q", null, false, 0),
	IWJC("iwjc", null, true, 0),
	/**
	 * The helmet entries carry Poland and division 0. The golden one is not junior; the silver and
	 * bronze ones are.
	 */
	GOLDEN_HELMET("goldenHelmet", Country.Poland, false, 0),
	SILVER_HELMET("silverHelmet", Country.Poland, true, 0),
	BRONZE_HELMET("bronzeHelmet", Country.Poland, true, 0);

	private final String _imageName;
    private final Country _country;
    private final boolean _junior;
    /**
     * Holds 1 to 3 for the league entries and 0 for every other entry.
     */
    private final int _divisionNo;

	CompetitionType(String imageName, Country country, boolean junior, int divisionNo)
	{
		_imageName = imageName;
        _country = country;
        _junior = junior;
        _divisionNo = divisionNo;
	}

    /**
     * Returns null for IWC, IWC_Q and IWJC; every other entry has a country.
     */
    public Country getCountry()
    {
        return _country;
    }

    public int getDivisionNo()
    {
        return _divisionNo;
    }

    /**
     * Returns the string passed at construction; for example, LEAGUE1_POL returns Division1Poland.
     */
    public String getImageName()
	{
		return _imageName;
	}

    /**
     * True for the JLEAGUE, ICJC and IWJC entries and for the silver and bronze helmets, and false
     * for the rest.
     */
    public boolean isJunior()
    {
        return _junior;
    }

}
