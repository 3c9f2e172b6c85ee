package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * Individual championship of a single country, optionally for juniors.
 */
public class CountryChampionship extends TournamentSeries2 {
    private int index;
    private Country country;
    private boolean junior;

    public CountryChampionship(int index,
                               IndividualRace context,
                               Country country) {
        super(context);
        this.index = index;
        this.country = country;
        // The junior flag is read once here, so later changes on context are not reflected.
        junior = context.isFinalPhase();
    }

    /**
     * Get the name of the tournament.
     *
     * @return Text in following format: <b>COMMON NAME</b> - <b>COUNTRY</b>.
     */
    @Override
    public String getName(Translator translator) {
        String baseName = translator.translate("IndividualCountryChampionship");
        // Junior championships use the junior key instead. The base key is translated either way.
        String eventName = junior ? translator.translate("IndividualCountryJuniorChampionship") : baseName;
        // The country is translated by its enum constant name, so renaming a Country constant
        // changes the lookup key.
        return eventName + " - " + translator.translate(country.name());
    }

    /**
     * Get the short name of the tournament.
     *
     * @return Text in following format: <b>COMMON NAME</b> (<b>COUNTRY</b>).
     */
    @Override
    public String getShortName(Translator translator) {
        String baseName = translator.translate("IndividualCountryChampionship_Short");
        String eventNameString = junior ? translator.translate("IndividualCountryJuniorChampionship_Short") : baseName;

        // Example layout: "<short name> (<country>)".
        return eventNameString + " "
                + "(" + translator.translate(country.name()) + ")";
    }

    /**
     * Get the country this competition is restricted to.
     *
     * @return See above.
     */
    public Country getCountry() {
        return country;
    }

    /**
     * Get the index of the championship.
     *
     * @return See above.
     */
    public int getIndex() {
        return index;
    }

    public boolean isJunior() {
        return junior;
    }
}
