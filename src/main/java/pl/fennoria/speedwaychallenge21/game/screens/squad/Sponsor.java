/*
 * Holds a sponsor's display name, logo key and four web or social links. Each link starts as an
 * empty-URL placeholder with the text "-", so the getters never return null and hasUrl stays false
 * until a setter replaces the link.
 */
package pl.fennoria.speedwaychallenge21.game.screens.squad;

public class Sponsor {
    private String name, logoKey;
    private SponsorLink facebookLink, instagramLink, twitterLink, websiteLink;

    public Sponsor(String name, String logoKey) {
        this.name = name;
        this.logoKey = logoKey;

        facebookLink = new SponsorLink("", "-");
        instagramLink = new SponsorLink("", "-");
        twitterLink = new SponsorLink("", "-");
        websiteLink = new SponsorLink("", "-");
    }

    public SponsorLink getInstagramLink() {
        return instagramLink;
    }

    public SponsorLink getFacebookLink() {
        return facebookLink;
    }

    public String getName() {
        return name;
    }

    public String getLogoKey() {
        return logoKey;
    }

    public SponsorLink getTwitterLink() {
        return twitterLink;
    }

    public SponsorLink getWebsiteLink() {
        return websiteLink;
    }

    /**
     * Each setter builds a new SponsorLink instead of changing the old one, so a link already
     * handed out keeps its values.
     */
    public void setInstagramLink(String url, String text) {
        this.instagramLink = new SponsorLink(url, text);
    }

    public void setFacebookLink(String url, String text) {
        this.facebookLink = new SponsorLink(url, text);
    }

    public void setTwitterLink(String url, String text) {
        this.twitterLink = new SponsorLink(url, text);
    }

    public void setWebsiteLink(String url, String text) {
        this.websiteLink = new SponsorLink(url, text);
    }
}
