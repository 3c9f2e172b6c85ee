/*
 * A selection row that wraps exactly one session: that session is its only child, and the row's
 * title is the session's own title.
 */
package pl.fennoria.speedwaychallenge21.game.screens.selection.rows;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class SingleRow extends RowItem {
    private Session item;

    public SingleRow(GameDate context, Session item) {
        super(context);
        this.item = item;
    }

    @Override
    protected ArrayList<Session> getChildren() {
        // A new one-element list is built on each call.
        ArrayList<Session> longRounds = new ArrayList<>();
        longRounds.add(item);
        return longRounds;
    }

    @Override
    public String getTitle(Translator translator) {
        return item.getTitle(translator);
    }

    @Override
    public boolean equals(Object object) {
        if (!(super.equals(object))) {
            return false;
        }
        if (!(object instanceof SingleRow)) {
            return false;
        }
        SingleRow section = ((SingleRow) object);
        // Two rows match only for the same session instance, compared by reference, on an equal
        // date.
        if (section.getItem() != item) {
            return false;
        }
        return true;
    }

    public Session getItem() {
        return item;
    }
}
