/*
 * Checks, through taps on the 1920x1080 layout, when the game asks the ads library for an
 * interstitial, and what the sponsor meeting does when no rewarded video is loaded. Each test
 * starts fresh at the main menu. Interstitial counts are read from AdsAsked just before the play
 * tap, so requests made earlier on the way do not matter. PaidProducts decides which purchases the
 * store answers as paid.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;
import com.google.android.gms.ads.AdsAsked;

import java.util.List;

import org.junit.Test;

import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CareerMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.UserFinancesScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.StartCompetitionScreen;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The ads the game asks of the ads stand-in. */
public class AdsJobTest extends PhoneTest {
    /** Image buttons, in the screens' 1920x1080 layout: challenge play, new career's play, the career menu's finances, the sponsor. */
    private static final float[] PLAY = {1717, 164}, NEW_CAREER_PLAY = {1637, 164}, FINANCES = {770, 164}, SPONSOR = {1772, 372};

    @Test
    public void anInterstitialIsAskedForBeforeACompetition() {
        GameRunner runner = StartJobSteps.mainMenu().tap("Challenge");
        int asked = AdsAsked.interstitials();
        // Two frames after the tap the competition screen must already show, and exactly one more
        // interstitial must have been asked for.
        runner.tapAt(PLAY[0], PLAY[1]).frames(2);
        assertTrue(runner.screen() instanceof StartCompetitionScreen);
        assertEquals(asked + 1, AdsAsked.interstitials());
    }

    @Test
    public void noInterstitialOnceAdsAreRemoved() {
        GameRunner runner = StartJobSteps.mainMenu().tap("Shop");
        // ads_removal is marked paid before RemoveAds is tapped, so the purchase goes through and
        // the later play tap must ask for no interstitial.
        PaidProducts.set("ads_removal");
        runner.tap("RemoveAds").tap("OK").frames(30).back().tap("Challenge");
        int asked = AdsAsked.interstitials();
        runner.tapAt(PLAY[0], PLAY[1]).frames(2);
        assertTrue(runner.screen() instanceof StartCompetitionScreen);
        assertEquals(asked, AdsAsked.interstitials());
    }

    @Test
    public void theSponsorMeetingGivesNoRewardWithoutALoadedVideo() {
        // A new career is started, and its first-visit hints are tapped away, because the finances
        // screen with the sponsor button is only reached from the career menu.
        GameRunner runner = StartJobSteps.mainMenu().tap("PlayerCareer").tap("Demo");
        // On the way, the birth country's box (icons and texts, the toolkit's) lists and selects.
        runner.tap("Poland").tap("Norway").frames(10);
        List<String> shown = runner.texts();
        // The text right after the BirthCountry: label is the chosen country, so Norway there
        // shows the selection took.
        assertEquals("Norway", shown.get(shown.indexOf("BirthCountry:") + 1));
        runner.tap("[field 1]").type("Jan").tap("[field 1]").type("Test").tapAt(NEW_CAREER_PLAY[0], NEW_CAREER_PLAY[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof CareerMenuScreen, 3000));
        runner.frames(60);
        for (int i = 0; i < 14; i++)
            runner.tapAt(100, 1000);
        runner.frames(60).tapAt(FINANCES[0], FINANCES[1]);
        assertTrue(runner.screen() instanceof UserFinancesScreen);
        // The whole balance line is kept so that, after the refusal, an unchanged line proves no
        // reward was paid.
        String balance = runner.texts().stream().filter(text -> text.startsWith("Balance: ")).findFirst().get();
        runner.tapAt(SPONSOR[0], SPONSOR[1]).tap("Yes");
        assertTrue(runner.texts().contains("RewardedVideoAdNotLoaded"));
        runner.tap("OK").frames(30);
        assertTrue(runner.texts().contains(balance));
        // The game's log must show no missing texture on the career and finances screens visited
        // here.
        String log = StartJobSteps.log(runner);
        assertFalse(log, log.contains("Cannot find texture"));
    }
}
