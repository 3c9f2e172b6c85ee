/*
 * A selection row that collects the friendly match rounds sharing one date, with a title
 * translated from a fixed key. RowItem.buildRows feeds it rounds through addRound.
 */
package pl.fennoria.speedwaychallenge21.game.screens.selection.rows;

import app.match.squad.FriendlyMatchRound;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class FriendlyMatchRow extends RowItem {
    ArrayList<FriendlyMatchRound> rounds = new ArrayList<>();

    public FriendlyMatchRow(GameDate context) {
        super(context);
    }

    @Override
    protected ArrayList<Session> getChildren() {
        // The rounds are copied into a new list of Session, so changes to the returned list do not
        // reach rounds.
        ArrayList<Session> childItems = new ArrayList<>();
        for (Session child : rounds) {
            childItems.add(child);
        }
        return childItems;
    }

    @Override
    public String getTitle(Translator translator) {
        return translator.translate("FriendlyMatch");
    }

    @Override
    public boolean equals(Object object) {
        // Equality ignores the rounds: any two friendly rows with equal dates match, which is how
        // buildRows finds the existing row for a date.
        if (!(super.equals(object))) {
            return false;
        }
        if (!(object instanceof FriendlyMatchRow)) {
            return false;
        }
        return true;
    }

    public void addRound(FriendlyMatchRound friendlyMatchRound) {
        rounds.add(friendlyMatchRound);
    }
}
