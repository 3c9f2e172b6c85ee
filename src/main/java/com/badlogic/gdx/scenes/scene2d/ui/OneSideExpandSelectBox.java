package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A SelectBox whose list can be forced to open upwards only. Without the force it opens as a plain
 * SelectBox does (below, or above when there is more room there).
 */
public class OneSideExpandSelectBox<T> extends SelectBox<T> {

    private boolean forceExpandUp;

    public OneSideExpandSelectBox(SelectBoxStyle style) {
        super(style);
    }

    public void setForceExpandUp(boolean forceExpandUp) {
        this.forceExpandUp = forceExpandUp;
    }

    @Override
    protected SelectBoxScrollPane<T> newScrollPane() {
        return new OneSideScrollPane<T>(this);
    }

    /**
     * The list pane. When the box forces upward expansion, the pane is moved above the box after
     * the plain placement, limited to the room above.
     */
    public static class OneSideScrollPane<T> extends SelectBoxScrollPane<T> {

        public OneSideScrollPane(OneSideExpandSelectBox<T> selectBox) {
            super(selectBox);
        }

        @Override
        public void show(Stage stage) {
            boolean wasShown = list.isTouchable();
            super.show(stage);
            if (wasShown || !((OneSideExpandSelectBox<T>) selectBox).forceExpandUp) return;

            float boxY = selectBox.localToStageCoordinates(SelectBox.temp.set(0, 0)).y;
            float itemHeight = list.getItemHeight();
            float height = itemHeight * (maxListCount <= 0 ? selectBox.items.size : Math.min(maxListCount, selectBox.items.size));
            Drawable scrollPaneBackground = getStyle().background;
            if (scrollPaneBackground != null) height += scrollPaneBackground.getTopHeight() + scrollPaneBackground.getBottomHeight();
            Drawable listBackground = list.getStyle().background;
            if (listBackground != null) height += listBackground.getTopHeight() + listBackground.getBottomHeight();
            height = Math.min(height, stage.getHeight() - boxY - selectBox.getHeight());

            setY(boxY + selectBox.getHeight());
            setHeight(height);
            validate();
            scrollTo(0, list.getHeight() - selectBox.getSelectedIndex() * itemHeight - itemHeight / 2, 0, 0, true, true);
            updateVisualScroll();
        }
    }
}
