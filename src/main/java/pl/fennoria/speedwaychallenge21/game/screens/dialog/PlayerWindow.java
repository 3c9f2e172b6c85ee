/*
 * Part info window that supplies its own icon and a status text showing the part's price formatted
 * by NumberFormatter.formatScc; all other behaviour comes from PartInfoWindow.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import equipment.Component;
import app.archive.NumberFormatter;

public class PlayerWindow extends PartInfoWindow {

    public PlayerWindow(WidgetFactory widgetFactory, Window.WindowStyle windowStyle) {
        super(widgetFactory, windowStyle);
    }

    @Override
    protected Image createIcon() {
        return services.sccIcon();
    }

    @Override
    protected String getStatusText(Component part) {
        return NumberFormatter.formatScc(part.getPrice());
    }
}
