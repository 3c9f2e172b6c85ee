package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

/**
 * An image button (ButtonStyle) with a text label on it, coloured with the given colour. The
 * label sits at the bottom centre of the button and ignores touches, so the button gets them.
 */
public class ButtonWithText extends Button {

    private final Label label;

    public ButtonWithText(String text, ButtonStyle buttonStyle, Label.LabelStyle labelStyle, Color color) {
        super(buttonStyle);
        label = new Label(text, labelStyle);
        label.setColor(color);
        label.setAlignment(Align.bottom);
        label.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        add(label).expand().fill();
    }

    public void setText(String text) {
        label.setText(text);
    }
}
