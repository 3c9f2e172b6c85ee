/*
 * Shows centred text above one button per label. Each button's index becomes its Dialog result
 * object, and result runs the TargetListener at that index through onAttach when one is set.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import app.archive.TargetListener;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public class MessageDialog extends BaseDialog {
    private TargetListener[] buttonActions;

    public MessageDialog(Window.WindowStyle windowStyle, Label.LabelStyle labelStyle, TextButton.TextButtonStyle buttonStyle,
                         String text, String[] buttonTexts, TargetListener[] buttonTargets) {
        super("", windowStyle);
        // buttonTargets must be at least as long as buttonTexts, because result looks it up with
        // the button's index.
        this.buttonActions = buttonTargets;

        Label label = new Label(text, labelStyle);
        label.setAlignment(Align.center);
        text(label);
        for (int i = 0; i < buttonTexts.length; i++) {
            getButtonTable().columnDefaults(i).width(400);
            button(buttonTexts[i], i, buttonStyle);
        }
    }

    @Override
    public void result(Object object) {
        // A null result object or a null entry for that index runs nothing, and the Dialog still
        // hides afterward.
        if (object != null) {
            int i = (Integer) object;
            if (buttonActions[i] != null) {
                buttonActions[i].onAttach();
            }
        }
    }
}
