/*
 * Turns season and tournament outcomes into translated press messages and posts them to the host
 * exam list, which also answers event queries. Headlines are built by joining translated keys with
 * team cities or rider names. Each message is filed under the translated Press title with its
 * date.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import app.league.Division;
import app.match.squad.TournamentRound2;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public abstract class TournamentReportBase {

    protected ExamList host;
    protected Translator texts;

    public TournamentReportBase(ExamList parent, Translator translator) {
        this.host = parent;
        this.texts = translator;
    }

    public boolean isEventAllowed(Exam event) {
        // Delegates to the host's completeExam and returns its answer.
        return this.host.completeExam(event);
    }

    public void reportDivisionEnd(
            GameDate period,
            Division league,
            Team winner,
            Team runnerUp,
            Team thirdPlace
    ) {
        // The headline reads: country, division name, year, a dash, the end text, the first-place
        // label with the winner's city, then the next-places label with the runner-up and
        // third-place cities separated by a comma.
        String headline = this.texts.translate(league.getLeague().getCountry().name()) + " " +
                league.getName() + " " +
                period.getYear() + " - " +
                this.texts.translate("Message_DivisionEnd") + " ";

        headline += this.texts.translate("Message_DivisionPlace_1") + " " +
                winner.getCity() +
                ". ";

        headline += this.texts.translate("Message_DivisionPlace_Next") + " " +
                runnerUp.getCity() + ", " +
                thirdPlace.getCity() + ".";

        this.host.addExam(this.texts.translate("Press"), headline, period);
    }

    public void reportRoundEnd(GameDate date, TournamentRound2 stage) {
    }

    public void reportIfFinished(GameDate date, TournamentSeries2 championship) {
        // Results are posted only for an enabled championship; otherwise nothing is posted.
        if (championship.isEnabled()) {
            this.reportTournamentResults(date, championship);
        }
    }

    protected void reportTournamentResults(GameDate date, TournamentSeries2 championship) {
        // The stage is looked up by the date's year and its top three are listed; fewer riders
        // give fewer places.
        ArrayList<Rider> standings = championship.findStage(date.getYear()).getTopTeams(3);

        String headline = championship.getShortName(this.texts) + " - " +
                date.getYear() + " " +
                this.texts.translate("Message_TournamentEnd") + " ";

        for (int index = 0; index < standings.size(); index+= 1) {
            Rider entry = standings.get(index);
            headline += entry.getFullName() + " ";

            if (championship.isEnabled()) {
                headline += "(" + this.texts.translate(entry.getCountry().name()) + ") ";
            }

            // Place label keys are numbered from 1, so three riders use the suffixes 1, 2 and 3.
            headline += this.texts.translate("Message_TournamentPlace_" + Integer.toString(index + 1)) + " ";
        }

        // Trimming drops the space left after the last place label.
        headline = headline.trim();
        this.host.addExam(this.texts.translate("Press"), headline, date);
    }

    public ArrayList<Exam> getEvents(int id) {
        return this.host.getExamsByType(id);
    }

    public int getEventCount() {
        return this.host.countPending();
    }
}
