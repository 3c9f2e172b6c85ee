/*
 * Two-choice confirmation dialog built on MessageDialog, with Yes and No buttons translated
 * through the given Translator.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.archive.TargetListener;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class YesNoDialog extends MessageDialog {

    public YesNoDialog(Translator translator, Window.WindowStyle windowStyle, Label.LabelStyle labelStyle, TextButton.TextButtonStyle textButtonStyle, String message, TargetListener confirm, TargetListener reject) {
        // Labels and listeners are matched by array index, so the first button ("Yes") fires
        // confirm and the second ("No") fires reject; reordering one array without the other would
        // swap what the buttons do.
        super(windowStyle, labelStyle, textButtonStyle, message, new String[]{translator.translate("Yes"), translator.translate("No")}, new TargetListener[]{confirm, reject});
    }
}
