/*
 * Abstract base for items that hold an ordering number and render their own description text
 * through a Translator.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

public abstract class DescribedItem {
    private int order;

    public DescribedItem(int id, int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public abstract String describe(Translator translator);
}
