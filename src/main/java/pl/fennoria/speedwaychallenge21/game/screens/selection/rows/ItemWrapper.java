/*
 * Wraps an Exam so that toString yields its list text.
 */
package pl.fennoria.speedwaychallenge21.game.screens.selection.rows;

import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;

public class ItemWrapper {
    private Exam career;

    public ItemWrapper(Exam career) {
        this.career = career;
    }

    public Exam getCareer() {
        return career;
    }

    @Override
    public String toString() {
        String txt = "";
        if (!career.isPassed()) {
            txt += "* ";
        }
        // An unpassed exam's text starts with an asterisk and two spaces; a passed one starts with
        // a single space before its config and title.
        txt += " " + career.getConfig().toString() + " " + career.getTitle();
        return txt;
    }
}
