/*
 * Shows whether a participant is locked and what it costs, over a background picture that is
 * dimmed while the participant is locked. The constructor fixes which labels sit in the table.
 * Both public setters wrap the picture in a new Sprite and pass it to update, which toggles label
 * visibility, fills in the price and sets the background.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.archive.NumberFormatter;

import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

public class LockedItemTable extends Table {
    private Participant participant;
    private Label lockedLabel, priceLabel, valueLabel;

    public LockedItemTable(Translator translator, Label.LabelStyle lockedLabelStyle, Label.LabelStyle valueLabelStyle, boolean showLockedLabel) {
        lockedLabel = new Label(translator.translate("LOCKED"), lockedLabelStyle);
        priceLabel = new Label(translator.translate("price") + ":", valueLabelStyle);
        valueLabel = new Label("", valueLabelStyle);

        // Without the locked label, only the value label is laid out. The other two labels are
        // still created and toggled in update, but they are never drawn.
        if (showLockedLabel) {
            row();
            add(lockedLabel);
            row();
            add(priceLabel);
            row();
            add(valueLabel);
        } else {
            row();
            add(valueLabel);
        }
    }

    private void update(Participant participant, Sprite sprite) {
        this.participant = participant;

        if (participant.isAvailable()) {
            lockedLabel.setVisible(false);
            priceLabel.setVisible(false);
            valueLabel.setVisible(false);
        } else {
            lockedLabel.setVisible(true);
            priceLabel.setVisible(true);
            valueLabel.setVisible(true);

            // The primary price wins when both prices exist. If neither exists, the value label
            // keeps whatever text an earlier update gave it.
            if (participant.hasPrimary()) {
                valueLabel.setText(NumberFormatter.formatScp(participant.getPrimary()));
            } else if (participant.hasSecondary()) {
                valueLabel.setText(NumberFormatter.formatScs(participant.getSecondary()));
            }

            if (sprite != null) {
                // Darkens the picture to 30 percent brightness at 90 percent opacity. Each call
                // gets a new Sprite, so the tint does not carry over to the next participant
                // shown.
                sprite.setColor(0.3f, 0.3f, 0.3f, 0.9f);
            }
        }
        // A null sprite leaves the previous background in place.
        if (sprite != null) {
            setBackground(new SpriteDrawable(sprite));
        }
    }

    public void setTexture(Participant participant, Texture texture) {
        // A null texture skips the background change instead of building a Sprite.
        update(participant, texture != null ? new Sprite(texture) : null);
    }

    public void setTextureRegion(Participant participant, TextureRegion textureRegion) {
        update(participant, new Sprite(textureRegion));
    }
}
