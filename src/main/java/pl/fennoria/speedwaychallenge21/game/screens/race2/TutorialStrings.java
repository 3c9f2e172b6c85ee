/*
 * Looks up tutorial texts by building translation keys from a fixed prefix, adding a number where
 * the method takes one, and returning the `Translator`'s result. For example, `tutorialInfo(3)`
 * looks up "TutorialInfo3" and `tutorialStep(2)` looks up "Tutorial_2".
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class TutorialStrings {

    /**
     * Protected so subclasses can look up further keys through the same `Translator`.
     */
    protected Translator texts;

    public TutorialStrings(Translator texts) {
        this.texts = texts;
    }

    public String tutorialFinish(int number) {
        return texts.translate("TutorialFinish" + number);
    }

    public String tutorialInfo(int number) {
        return texts.translate("TutorialInfo" + number);
    }

    /**
     * Fixed key with no number appended.
     */
    public String tutorialMainMenuInfoLast() {
        return texts.translate("TutorialMainMenuInfo_Last");
    }

    public String tutorialMainMenuPlayer(int number) {
        return texts.translate("TutorialMainMenuPlayer" + number);
    }

    public String tutorialMainMenuTeam(int number) {
        return texts.translate("TutorialMainMenuTeam" + number);
    }

    public String tutorialMainMenuInfo(int number) {
        return texts.translate("TutorialMainMenuInfo" + number);
    }

    public String tutorialMainMenuOnline(int number) {
        return texts.translate("TutorialMainMenuOnline" + number);
    }

    public String tutorialStep(int step) {
        return texts.translate("Tutorial_" + step);
    }
}
