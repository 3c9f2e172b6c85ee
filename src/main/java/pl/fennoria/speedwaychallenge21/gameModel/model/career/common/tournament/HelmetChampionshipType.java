/*
 * Lists three helmet championship kinds, each carrying a translation key for its full name and one
 * for its short name, where the short key is the full key plus _Short.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

public enum HelmetChampionshipType {
    GOLDEN_HELMET("GoldenHelmetChampionship", "GoldenHelmetChampionship_Short"),
    SILVER_HELMET("SilverHelmetChampionship", "SilverHelmetChampionship_Short"),
    BRONZE_HELMET("BronzeHelmetChampionship", "BronzeHelmetChampionship_Short");

    private final String _nameKey;
    private final String _shortNameKey;

    HelmetChampionshipType(String nameKey, String shortNameKey) {
        _nameKey = nameKey;
        _shortNameKey = shortNameKey;
    }

    public String getNameKey() {
        return _nameKey;
    }

    public String getShortNameKey() {
        return _shortNameKey;
    }
}
