/*
 * A MessageDialog with a single translated OK button whose action is null. Pressing it reaches
 * MessageDialog.result, which runs nothing, and the Dialog then hides as usual.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.archive.TargetListener;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class InfoDialog extends MessageDialog {
    public InfoDialog(Translator translator, Window.WindowStyle windowStyle, Label.LabelStyle labelStyle, TextButton.TextButtonStyle buttonStyle, String text) {
        super(windowStyle, labelStyle, buttonStyle, text, new String[]{translator.translate("OK")},
                new TargetListener[]{null});
    }
}
