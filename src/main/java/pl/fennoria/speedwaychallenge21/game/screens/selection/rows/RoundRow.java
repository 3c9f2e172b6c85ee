/*
 * A selection row for one round type within one tournament series. Its children are the
 * playoff-stage sessions of that type for the row's year. Two RoundRows match only when the date,
 * the tournament instance and the round type all agree, so buildRows keeps one row per such
 * combination.
 */
package pl.fennoria.speedwaychallenge21.game.screens.selection.rows;

import app.match.squad.TournamentRound;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public class RoundRow extends RowItem {
    private RoundType roundType;
    private TournamentSeries2 tournament;

    public RoundRow(GameDate context, TournamentRound tournamentRound) {
        super(context);
        this.roundType = tournamentRound.getRoundType();
        this.tournament = tournamentRound.getRanking2();
    }

    @Override
    protected ArrayList<Session> getChildren() {
        ArrayList<Session> longRounds = new ArrayList<>();
        // findStage's result is cast to PlayoffStage, so the tournament's stage for the context
        // year must be a playoff stage or a ClassCastException is thrown.
        for (Session round : ((PlayoffStage) tournament.findStage(getContext().getYear())).getRoundsByType(roundType)) {
            longRounds.add(round);
        }
        return longRounds;
    }

    @Override
    public String getTitle(Translator translator) {
        // The title joins the tournament's short name and the translated round type name with " -
        // ".
        return tournament.getShortName(translator) + " - " + translator.translate(roundType.name());
    }

    @Override
    public boolean equals(Object object) {
        if (!(super.equals(object))) {
            return false;
        }
        if (!(object instanceof RoundRow)) {
            return false;
        }
        RoundRow section = ((RoundRow) object);
        // The tournament is compared by reference, not with equals.
        if (section.getTournament() != tournament) {
            return false;
        }
        if (section.getRoundType() != roundType) {
            return false;
        }
        return true;
    }

    public RoundType getRoundType() {
        return roundType;
    }

    public TournamentSeries2 getTournament() {
        return tournament;
    }
}
