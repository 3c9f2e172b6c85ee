/*
 * Follows a demo career's messages through three points: the welcome on day one, the exam-day
 * message, and the exam's result. At each point it checks the unread count that getEventCount
 * returns. While a message is unread, play stops with a prompt and the day does not advance.
 * Opening the messages screen shows the newest message, which counts it as read. Older messages
 * are read by tapping their rows, or all at once through readMessages.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.league.season.SeasonSession;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** Messages arrive (the welcome, the exam day, the exam's result), hold the days until read, and are read. */
public class MessagesJobTest extends PhoneTest {

    @Test
    public void messagesArriveAndAreRead() {
        GameRunner runner = PlayerCareerSteps.newCareer();
        SeasonSession career = PlayerCareerSteps.career(runner);
        // The welcome is the only unread message of a new career.
        assertEquals(1, career.getRankings().getEventCount());
        PlayerCareerSteps.play(runner);
        // Play stops on the prompt instead of advancing, so the date is still the first day.
        assertTrue("an unread message holds the day", runner.texts().contains("YouHaveUnreadMessages"));
        assertEquals("2021-01-01", career.cloneEnvironment().toString());
        runner.tap("Show");
        assertTrue(runner.screen() instanceof MessagesScreen);
        assertTrue(runner.texts().containsAll(List.of(" 2021-01-01 Manager", "Message_Hello")));
        // Opening the screen showed the welcome, so nothing is left unread.
        assertEquals(0, career.getRankings().getEventCount());
        runner.back().frames(30);

        PlayerCareerSteps.play(runner);
        assertEquals(1, career.getRankings().getEventCount());
        String examDay = career.cloneEnvironment().toString();
        PlayerCareerSteps.tap(runner, PlayerCareerSteps.MESSAGES);
        // newest first, the newest shown (and so read) at once
        List<String> texts = runner.texts();
        // A lower index means an earlier place in the screen's list, so the exam day's row comes
        // before the welcome's.
        assertTrue(texts.indexOf(" " + examDay + " Manager") < texts.indexOf(" 2021-01-01 Manager"));
        assertTrue(texts.contains("Message_LicenseExamDay Message_LicenseNormal"));
        assertEquals(0, career.getRankings().getEventCount());
        runner.tap(" 2021-01-01 Manager");
        assertTrue(runner.texts().contains("Message_Hello"));
        runner.back().frames(30);

        PlayerCareerSteps.play(runner);
        PlayerCareerSteps.simulateCompetition(runner);
        // Simulating the exam must leave at least one new unread message, which holds its result.
        assertTrue(career.getRankings().getEventCount() > 0);
        PlayerCareerSteps.tap(runner, PlayerCareerSteps.MESSAGES);
        assertTrue(runner.texts().stream().anyMatch(t -> t.startsWith("Message_LicensePass") || t.startsWith("Message_LicenseFail")));
        // Taps each row marked unread, then returns to the career menu, after which the count must
        // be zero.
        PlayerCareerSteps.readMessages(runner);
        assertEquals(0, career.getRankings().getEventCount());
    }
}
