/*
 * Looks up the sponsor for a piece of equipment by its part number and upgrade level.
 * findSponsorForTrack resolves the stadium component that belongs to a track through the
 * EquipmentManager. It then passes that component, together with the track's maximum level, to
 * findSponsor. findSponsor builds a fixed Sponsor for levels 0 to 5 of three part numbers and
 * returns null for everything else.
 */
package pl.fennoria.speedwaychallenge21.game.screens.squad;

import app.career.budget.EquipmentManager;
import equipment.Component;

public class SponsorProvider {
    private EquipmentManager database;

    public SponsorProvider(EquipmentManager database) {
        this.database = database;
    }

    /**
     * Returns a new Sponsor on every call, so callers may change it without affecting later
     * lookups. Part number 134 at level 2 gives the sponsor with logo key sponsor02. Part number
     * 134 at level 6, or any level of part number 45, gives null.
     */
    public Sponsor findSponsor(Component component, int level) {
        int partNumber = component.getPartNumber();

        // sponsors exist only for these three part numbers
        if (partNumber == 44 || partNumber == 134 || partNumber == 144) {
            // The level picks the entry, and each logo key ends in the matching number, from
            // sponsor00 to sponsor05. All three part numbers share the same six entries.
            if (level == 0) {
                Sponsor sponsor = new Sponsor("Club Alpha", "sponsor00");
                sponsor.setInstagramLink("https://www.facebook.com/clubalpha/", "@clubalpha");
                sponsor.setFacebookLink("https://www.instagram.com/clubalpha/", "@clubalpha");
                sponsor.setTwitterLink("https://twitter.com/ClubAlpha/", "@ClubAlpha");
                sponsor.setWebsiteLink("http://alpha.example/", "alpha.example");
                return sponsor;
            } else if (level == 1) {
                Sponsor sponsor = new Sponsor("Club Bravo", "sponsor01");
                sponsor.setInstagramLink("https://www.facebook.com/ClubBravo", "@ClubBravo");
                sponsor.setFacebookLink("https://www.instagram.com/bravoclub/", "@bravoclub");
                sponsor.setTwitterLink("https://twitter.com/clubbravo/", "@clubbravo");
                sponsor.setWebsiteLink("https://bravo.example/", "bravo.example");
                return sponsor;
            } else if (level == 2) {
                Sponsor sponsor = new Sponsor("Club Charlie", "sponsor02");
                sponsor.setInstagramLink("https://www.facebook.com/clubcharlie/", "@clubcharlie");
                sponsor.setFacebookLink("https://www.instagram.com/clubcharlie/", "@clubcharlie");
                sponsor.setTwitterLink("https://twitter.com/clubcharlie/", "@clubcharlie");
                sponsor.setWebsiteLink("https://charlie.example/", "charlie.example");
                return sponsor;
            } else if (level == 3) {
                Sponsor sponsor = new Sponsor("Club Delta Renlenex Te...", "sponsor03");
                sponsor.setInstagramLink("https://www.facebook.com/ClubDelta/", "@ClubDelta");
                sponsor.setFacebookLink("https://www.instagram.com/clubdeltaig/", "@clubdeltaig");
                sponsor.setTwitterLink("https://twitter.com/clubdelta/", "@clubdelta");
                sponsor.setWebsiteLink("https://delta.example/", "delta.example");
                return sponsor;
            } else if (level == 4) {
                Sponsor sponsor = new Sponsor("Club Echo", "sponsor04");
                sponsor.setInstagramLink("https://www.facebook.com/clubecho/", "@clubecho");
                sponsor.setFacebookLink("https://www.instagram.com/club_echo/", "@club_echo");
                sponsor.setTwitterLink("https://twitter.com/club_echo/", "@club_echo");
                sponsor.setWebsiteLink("https://www.echo.example/", "echo.example");
                return sponsor;
            } else if (level == 5) {
                Sponsor sponsor = new Sponsor("Club Foxtrot", "sponsor05");
                sponsor.setInstagramLink("https://www.facebook.com/clubfoxtrot/", "@clubfoxtrot");
                sponsor.setFacebookLink("https://www.instagram.com/clubfoxtrot/", "@clubfoxtrot");
                sponsor.setTwitterLink("https://twitter.com/clubfoxtrot/", "@clubfoxtrot");
                sponsor.setWebsiteLink("http://www.foxtrot.example/", "foxtrot.example");
                return sponsor;
            }
        }

        return null;
    }

    public Sponsor findSponsorForTrack(Component trackComponent) {
        // A null track component gives null without a lookup.
        if (trackComponent != null) {
            // The stadium component is found by the name that buildCode(0) produces from the track
            // component. A name the manager does not know yields null.
            Component stadiumComponent = database.findByName(trackComponent.buildCode(0));
            if (stadiumComponent != null) {
                // The sponsor depends on the stadium component's part number but on the track
                // component's maximum level.
                return findSponsor(stadiumComponent, trackComponent.getMaxLevel());
            }
        }

        return null;
    }
}
