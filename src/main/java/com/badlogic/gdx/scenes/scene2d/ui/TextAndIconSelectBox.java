package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A select box whose entries show an icon followed by their text, both in the box and in its
 * open list. The text comes from toString, which callers override (e.g. with the item's
 * getText).
 */
public class TextAndIconSelectBox<T extends TextAndIconItem> extends OneSideExpandSelectBox<T> {

    /** Space between the icon and the text. */
    private static final float ICON_PAD = 10f;

    public TextAndIconSelectBox(SelectBoxStyle style) {
        super(style);
    }

    /**
     * Draws the item's icon, sized to the font's line height and centred on the text line, and
     * returns the x at which the text starts.
     */
    static float drawIcon(Batch batch, BitmapFont font, TextAndIconItem item, float x, float y) {
        Drawable icon = item == null ? null : item.toDrawable();
        if (icon == null) return x;
        float height = font.getLineHeight();
        float width = icon.getMinHeight() > 0 ? height * icon.getMinWidth() / icon.getMinHeight() : height;
        // y is the top of the text's capitals; the icon is centred on the middle of the capitals.
        float centerY = y - font.getCapHeight() / 2;
        icon.draw(batch, x, centerY - height / 2, width, height);
        return x + width + ICON_PAD;
    }

    @Override
    protected GlyphLayout drawItem(Batch batch, BitmapFont font, T item, float x, float y, float width) {
        float textX = drawIcon(batch, font, item, x, y);
        return super.drawItem(batch, font, item, textX, y, width - (textX - x));
    }

    @Override
    protected SelectBoxScrollPane<T> newScrollPane() {
        return new OneSideScrollPane<T>(this) {
            @Override
            protected List<T> newList() {
                return new List<T>(selectBox.style.listStyle) {
                    @Override
                    public String toString(T obj) {
                        return selectBox.toString(obj);
                    }

                    @Override
                    protected GlyphLayout drawItem(Batch batch, BitmapFont font, int index, T item, float x, float y, float width) {
                        float textX = drawIcon(batch, font, item, x, y);
                        return super.drawItem(batch, font, index, item, textX, y, width - (textX - x));
                    }
                };
            }
        };
    }
}
