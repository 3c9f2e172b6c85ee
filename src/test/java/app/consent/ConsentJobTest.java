/*
 * Drives the game through a GameRunner from PhoneTest and checks the ad consent end to end. It
 * covers what the player taps on the consent screen, the non-personalised flag that AdsAsked last
 * received, what the options' consent button shows, and what survives a restart. The second test
 * points the consent.url system property at a local region lookup server so that the first start
 * asks for consent. It clears the property and stops the server in finally, so later tests start
 * without them.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdsAsked;

import java.io.IOException;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.TutorialScreen;
import stubs.consent.RegionLookupStandIn;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The ad consent asked at the first start or chosen from the options, stored, and handed to the ads stand-in. */
public class ConsentJobTest extends PhoneTest {

    @Test
    public void personalisedThenNonPersonalisedAreEachStoredAndHandedToTheAds() {
        // From the main menu this opens Settings, scrolls the options down to the consent button
        // and taps Change.
        GameRunner runner = StartJobSteps.scrollOptionsDown(StartJobSteps.mainMenu().tap("Settings")).tap("Change");
        assertTrue(runner.screen() instanceof PersonalizeAdsScreen);
        runner.tap("OK");
        assertTrue(runner.screen() instanceof AdsStatusPanel);
        // OK picks personalised ads, so the last ad request carries FALSE.
        assertEquals(Boolean.FALSE, AdsAsked.lastRequestNonPersonalized());
        String shown = consentShown(runner, "Personalized (");

        // Tapping the button's full text reopens the consent screen, and declining switches the
        // stored consent to non-personalised.
        runner.tap(shown).tap("NoThankYou");
        assertEquals(Boolean.TRUE, AdsAsked.lastRequestNonPersonalized());
        consentShown(runner, "NonPersonalized (");

        // The next start hands the stored consent to the ads before anything else asks for one.
        AdsAsked.forget();
        // The screens opened above are left before restarting, and the restart must reach the main
        // menu within 600 frames.
        GameRunner again = runner.back().back().restart();
        assertTrue(again.framesUntil(() -> again.screen() instanceof MainMenuScreen, 600));
        assertEquals(Boolean.TRUE, AdsAsked.lastRequestNonPersonalized());
        consentShown(StartJobSteps.scrollOptionsDown(again.tap("Settings")), "NonPersonalized (");
    }

    @Test
    public void aFirstStartInTheEeaAsksForTheConsentAndANextStartUsesTheStoredChoice() throws IOException {
        // Points the consent lookup at this local server so the start takes the path that asks for
        // consent.
        RegionLookupStandIn region = RegionLookupStandIn.start(0);
        System.setProperty("consent.url", region.url());
        try {
            GameRunner runner = GameRunner.startBehindLicenceCheck();
            assertTrue(runner.framesUntil(() -> runner.screen() instanceof PersonalizeAdsScreen, 600));
            runner.tap("NoThankYou");
            assertEquals(Boolean.TRUE, AdsAsked.lastRequestNonPersonalized());
            assertTrue(runner.framesUntil(() -> runner.screen() instanceof TutorialScreen, 600));

            AdsAsked.forget();
            GameRunner again = runner.restart();
            // Waits for either screen, so a consent screen shown by mistake fails the next assert
            // instead of timing out.
            assertTrue(again.framesUntil(() -> again.screen() instanceof TutorialScreen
                    || again.screen() instanceof PersonalizeAdsScreen, 600));
            assertTrue(again.screen() instanceof TutorialScreen);
            assertEquals(Boolean.TRUE, AdsAsked.lastRequestNonPersonalized());
        } finally {
            System.clearProperty("consent.url");
            region.stop();
        }
    }

    /** The options' consent button shows the consent's type and date. */
    private static String consentShown(GameRunner runner, String prefix) {
        // Returns the whole text so it can be tapped. When no text starts with the prefix, it
        // fails and lists every text on screen.
        return runner.texts().stream().filter(text -> text.startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError(prefix + " not in " + runner.texts()));
    }
}
