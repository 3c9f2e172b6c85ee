/*
 * Builds a static credits screen that scrolls vertically. One single-column table holds each
 * section as a large translated heading, followed by contributor lines in yellow and, under the
 * track authors, gray lists of place names. The table sits in a transparent scroll pane drawn over
 * a backdrop window, and nothing changes after construction.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class CreditsDialog extends BaseScreen {

    /**
     * Passes a null session to the base screen; the credits read no game state, only translations.
     */
    public CreditsDialog() {
        super(null, "Credits", true);
        buildLayout();
    }

    private void buildLayout() {

        Table table = new Table();

        // Top and bottom padding keep the first heading and the last name off the pane edges when
        // scrolled to either end.
        table.padTop(20);
        table.padBottom(20);

        // Column 0 is the only column, so this side padding applies to every heading and name
        // line.
        table.columnDefaults(0).padLeft(20).padRight(20);
        table.add(widgets.createDefaultLargeLabel(translate("SpecialThanks")));
        // Lines under a heading use a 20-pixel top gap and a 40-pixel row height.
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel(translate("SpecialThanksToHelena"), WidgetFactory.yellowColor));

        // Each new heading gets a 60-pixel gap and a 60-pixel height, which sets it clearly apart
        // from the list above it.
        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("GameDesign")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Marek Nowicki", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Pawel Nowicki", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Tim Fenwick", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Sebastian Wrona", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Coding")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Marek Nowicki", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Sebastian Wrona", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Michal Zielny", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Adrian Bielski", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Pawel Nowicki", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Kamil Orlik", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Graphics")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Tim Fenwick", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Adrian Malek", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Database")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Pawel Nowicki", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Sebastian Krol", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Filip Sowa", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Tracks")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Tim Fenwick", WidgetFactory.yellowColor));
        // Place-name rows have no top padding, so the gray lists pack tightly under the author
        // they belong to, four names per line at most.
        table.row().height(40);
        // Gray rather than yellow marks these lines as details of the author above, not as
        // contributors.
        table.add(widgets.createColoredNormalLabel("Balakovo, Manchester, Bydgoszcz, Cz\u0119stochowa", Color.GRAY));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Gda\u0144sk, Gorz\u00f3w Wlkp., Horsens, Krosno", Color.GRAY));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Kumla, Landshut, Leszno, Lublin", Color.GRAY));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Opole, Pi\u0142a, Poole, Praha", Color.GRAY));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Rybnik, Rzesz\u00f3w, Swindon, Vojens", Color.GRAY));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Warszawa, Wittstock, Zielona G\u00f3ra", Color.GRAY));
        // The second track author restarts the 20-pixel gap, so that block reads as a separate
        // group from the gray lines before it.
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Adrian Malek", WidgetFactory.yellowColor));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Daugavpils, Gniezno, \u0141\u00f3d\u017a, Ostr\u00f3w Wlkp.", Color.GRAY));
        table.row().height(40);
        table.add(widgets.createColoredNormalLabel("Pozna\u0144, Tarn\u00f3w, Toru\u0144, Wroc\u0142aw", Color.GRAY));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("TrackPaths")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Tim Fenwick", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Music")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Echovale", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Sound")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Pawel Nowicki", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Translation")));
        table.row().padTop(20).height(40);
        // The language in parentheses is translated as well, so it follows the interface language
        // while the name stays fixed.
        table.add(widgets.createColoredNormalLabel("Adrian Lis (" + translate("English") + ")", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Ewa Fenwick (" + translate("English") + ")", WidgetFactory.yellowColor));

        table.row().padTop(60).height(60);
        table.add(widgets.createDefaultLargeLabel(translate("Testers")));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Pawel Nowicki", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Sebastian Krol", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Robert Jasny", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Tim Fenwick", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Kamil Pawlak", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Oskar Wilczek", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Adrian Lis", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Michal Kania", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Szymon Borek", WidgetFactory.yellowColor));
        table.row().padTop(20).height(40);
        table.add(widgets.createColoredNormalLabel("Filip Sowa", WidgetFactory.yellowColor));

        // The window is only a backdrop. Disabling touch keeps it from catching drags meant for
        // the scroll pane drawn on top.
        Actor background = widgets.createDefaultWindow("");
        background.setTouchable(Touchable.disabled);
        background.setBounds(100, 150, 1700, 800);
        // Added before the pane, so it is drawn behind it.
        stage.addActor(background);

        ScrollPane pane = widgets.createTransparentScrollPane(table);
        // The pane is inset inside the window frame: the window spans 150 to 950 vertically and
        // the pane 175 to 925. The pane is also 10 pixels narrower on the right.
        pane.setBounds(100, 175, 1690, 750);
        // Horizontal scrolling is off and vertical scrolling is on, because the content is one
        // narrow column that only grows downward.
        pane.setScrollingDisabled(true, false);
        // The scroll bar stays visible, which shows that the list runs past the visible area.
        pane.setFadeScrollBars(false);
        stage.addActor(pane);

    }

}
