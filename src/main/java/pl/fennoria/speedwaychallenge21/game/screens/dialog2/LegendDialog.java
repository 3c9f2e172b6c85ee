/*
 * Builds a static legend: a two-column table that pairs each stat or status icon from
 * CareerMenuTextures with its translated description. The entries sit under a header row holding a
 * close icon and the translated heading. The close icon hides the dialog through BaseDialog.hide,
 * so hide listeners fire; no other actor here gets a listener.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.textures.CareerMenuTextures;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;

public class LegendDialog extends BaseDialog {
    public LegendDialog(CareerMenuTextures textures, Translator translator, Window.WindowStyle windowStyle, Label.LabelStyle titleStyle, Label.LabelStyle infoStyle) {
        // The window title is empty; the heading is the label in the first table row.
        super("", windowStyle);
        Actor closeButton = textures.closeIcon();
        closeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });

        Table table = getContentTable();

        // Column 0 holds 64-wide icons with 16 left and 20 right padding, and column 1 holds
        // 600-wide text. Every row below therefore adds its icon first and its label second.
        table.columnDefaults(0).width(64).padLeft(16).padRight(20);
        table.columnDefaults(1).width(600);

        // The header row is 80 tall, taller than the 70 of each legend entry, and the close icon
        // takes the icon column.
        table.row().height(80);
        table.add(closeButton).height(64);
        // The leading spaces shift the heading text to the right within its 600-wide label.
        table.add(new Label("                     " + translator.translate("Legend"), titleStyle));


        // Each entry repeats one pattern: a 70-tall row, the icon at height 64, then its
        // translated description. The icon and the label are separate calls, so moving one without
        // the other would put the wrong description next to an icon.
        table.row().height(70);
        // Icon method names and translation keys differ here: motoStatusIcon is described by
        // PartMounted, and protectionIcon further down by InjuryProtection.
        Actor partStatusIcon = textures.motoStatusIcon();
        table.add(partStatusIcon).height(64);
        table.add(new Label(translator.translate("PartMounted"), infoStyle));

        table.row().height(70);
        Actor defectPropabilityIcon = textures.defectRiskIcon();
        table.add(defectPropabilityIcon).height(64);
        table.add(new Label(translator.translate("DefectProbability"), infoStyle));


        table.row().height(70);
        Actor durabilityIcon = textures.durabilityIcon();
        table.add(durabilityIcon).height(64);
        table.add(new Label(translator.translate("Durability"), infoStyle));

        table.row().height(70);
        Actor accIcon = textures.accelerationIcon();
        table.add(accIcon).height(64);
        table.add(new Label(translator.translate("Acceleration"), infoStyle));

        table.row().height(70);
        Actor gripIcon = textures.gripIcon();
        table.add(gripIcon).height(64);
        table.add(new Label(translator.translate("GripParameter"), infoStyle));

        table.row().height(70);
        Actor absorptionIcon = textures.protectionIcon();
        table.add(absorptionIcon).height(64);
        table.add(new Label(translator.translate("InjuryProtection"), infoStyle));

        table.row().height(70);
        Actor speedIcon = textures.speedIcon();
        table.add(speedIcon).height(64);
        table.add(new Label(translator.translate("Speed"), infoStyle));

        table.row().height(70);
        Actor startAccIcon = textures.startAccelerationIcon();
        table.add(startAccIcon).height(64);
        table.add(new Label(translator.translate("StartAcceleration"), infoStyle));

        table.row().height(70);
        Actor startDelayIcon = textures.startDelayIcon();
        table.add(startDelayIcon).height(64);
        table.add(new Label(translator.translate("StartDelay"), infoStyle));

        // With the header and ten entries, the rows total 80 + 10 × 70 = 780 units tall before
        // padding.
        table.row().height(70);
        Actor trackGripIcon = textures.trackIcon();
        table.add(trackGripIcon).height(64);
        table.add(new Label(translator.translate("TrackGrip"), infoStyle));
    }
}
