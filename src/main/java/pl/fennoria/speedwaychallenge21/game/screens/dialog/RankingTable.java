/*
 * Builds a results table for a session with one row per heat: the heat number with the first
 * finisher's time, the finishers' names, and, for a SubstitutionMeeting, each team's points in
 * that heat and its running total. Each formatter returns an empty time, name or score text until
 * a heat's results are ready, so an unfinished heat shows only its number. buildRows creates a
 * fresh table through createTable on each call and returns it without adding it to this actor.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.match.squad.SubstitutionMeeting;
import app.archive.NumberFormatter;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class RankingTable extends Table
{
    private Session ranking;

    private Label.LabelStyle labelStyle;

    private Translator localizer;

    public RankingTable(Translator localizer, Session ranking, Label.LabelStyle labelStyle) {
        this.ranking = ranking;
        this.labelStyle = labelStyle;
        this.localizer = localizer;
    }

    /**
     * Joins the total that getScoreUpTo reports for each team at this heat, in team order with ':'
     * separators; two teams on 22 and 20 give "22:20".
     */
    private String formatSectorTimes(SubstitutionMeeting substitutionMeeting, Heat heat) {
        String teamScores = "";

        if (heat.isResultsReady()) {
            for (int i = 0; i < substitutionMeeting.getTeamCount(); ++i) {
                int score = substitutionMeeting.getScoreUpTo(substitutionMeeting.getTeamAt(i), heat);
                teamScores += score;

                if (i != substitutionMeeting.getTeamCount() - 1) {
                    teamScores +=":"; // separator between values
                }
            }
        }

        return teamScores;
    }

    /**
     * Returns the heat number followed by the first finisher's getDistance value in parentheses
     * with an "s" suffix, formatted by NumberFormatter. The time is left out while results are not
     * ready, the list is empty or that rider is still racing, giving just "3. ".
     */
    private String formatPosition(Heat heat){
        String positionChange = "";

        if (heat.isResultsReady()) { // only when results are available
            ArrayList<RaceRider> finishers = heat.getFinishers();

            if (finishers.size() > 0){
                RaceRider winner = finishers.get(0);
                if (winner != null && !winner.isRacing()) { // if has finished
                    positionChange = "(" + NumberFormatter.format(winner.getDistance(), 5, 2) + "s)";
                }
            }
        }

        String positionChanges = heat.getHeatNumber() + ". " + positionChange;

        return positionChanges;
    }

    /**
     * Joins each team's points in this heat alone, from heat.getTeamScore, in the same team order
     * as formatSectorTimes; for example "4:2".
     */
    private String formatSectorNames(SubstitutionMeeting substitutionMeeting, Heat heat) {
        String teamScores = "";

        if (heat.isResultsReady()) { // only when results are available
            for (int i = 0; i < substitutionMeeting.getTeamCount(); ++i) {
                int score = heat.getTeamScore(substitutionMeeting.getTeamAt(i));
                teamScores += score;

                if (i != substitutionMeeting.getTeamCount() - 1) {
                    teamScores += ":"; // separator between values
                }
            }
        }

        return teamScores;
    }

    /**
     * Comma-separated display names of the finishers in list order, each obtained through the
     * localizer; empty until results are ready.
     */
    private String formatLaps(Heat heat){
        ArrayList<RaceRider> finishers = heat.getFinishers();

        String ordinal = "";

        if (heat.isResultsReady()) { // only when results are available
            for (int i = 0; i < finishers.size(); ++i) {
                RaceRider rh = finishers.get(i);

                ordinal += rh.getDisplayName(localizer);

                if (i != finishers.size() - 1) {
                    ordinal += ", ";
                }
            }
        }

        return ordinal;
    }

    /**
     *  Builds a table with one row per heat of the session; for team meetings
     *  the heat scores and the running scores are added.
     */
    public Table buildRows() {
        Table table = createTable();

        // Heats are fetched by number from 1 up to the array length, so index h maps to heat h +
        // 1.
        for (int h = 0; h < ranking.getHeats().length; ++h) {
            Heat heat = ranking.getHeat(h + 1);

            Label label;

            // The row and its height are added even when the heat is null, which leaves an empty
            // 70-pixel row.
            table.row().height(70);

            // Heat number and winning time
            if (heat != null) {
                String formattedString = formatPosition(heat);

                label = new Label(formattedString, labelStyle);

                table.add(label);

                // Riders
                formattedString = formatLaps(heat);

                label = new Label(formattedString, labelStyle);
                label.setColor(WidgetFactory.whiteColor);

                table.add(label);

                // Team scores
                if (ranking instanceof SubstitutionMeeting) {
                    SubstitutionMeeting meeting = (SubstitutionMeeting) ranking;

                    formattedString = formatSectorNames(meeting, heat);

                    label = new Label(formattedString, labelStyle);
                    label.setColor(WidgetFactory.whiteColor);

                    table.add(label);

                    formattedString = formatSectorTimes(meeting, heat);

                    label = new Label(formattedString, labelStyle);
                    label.setColor(WidgetFactory.whiteColor);
                    label.setAlignment(Align.center);

                    table.add(label);
                } else {
                    // Fills the two team columns so that every heat row has four cells.
                    table.add(); // empty cells
                    table.add();
                }
            }
        }

        return table;
    }

    /**
     * Sets the widths of the four columns: heat label, rider list, heat team score and running
     * team score. Subclasses may override this method to change the layout.
     */
    protected Table createTable() {
        Table table = new Table(getSkin());

        table.columnDefaults(0).width(220);
        table.columnDefaults(1).width(1150);
        table.columnDefaults(2).width(80).padRight(80);
        table.columnDefaults(3).width(80).padRight(10).padLeft(20);

         return table;
    }
}
