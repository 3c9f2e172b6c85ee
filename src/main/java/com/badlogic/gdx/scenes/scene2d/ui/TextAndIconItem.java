package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * An entry of a TextAndIconSelectBox: the text it shows and the icon drawn before it.
 */
public interface TextAndIconItem {

    String getText(Translator translator);

    /** The icon, or null for none. */
    Drawable toDrawable();
}
