/*
 * Stores a link URL and reports whether it is non-empty. An empty string counts as no link.
 */
package pl.fennoria.speedwaychallenge21.game.screens.squad;

public class SponsorLink {
    private String url;

    public SponsorLink(String url, String text) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasUrl() {
        return url.length() > 0;
    }
}
