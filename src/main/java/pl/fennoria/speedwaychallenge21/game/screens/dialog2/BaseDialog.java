/*
 * A scene2d Dialog that, on each hide, first runs the base hide and then calls every registered
 * HideListener with itself.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;

public class BaseDialog extends Dialog {
    private ArrayList<HideListener> hideListeners = new ArrayList<>();

    public BaseDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
    }

    @Override
    public void hide() {
        super.hide();

        for (HideListener listener : hideListeners) {
            listener.onHide(this);
        }
        // Listeners are one-shot: after this clear, a later hide notifies only listeners added
        // since.
        hideListeners.clear();
    }

    public void addHideListener(HideListener listener) {
        hideListeners.add(listener);
    }
}
