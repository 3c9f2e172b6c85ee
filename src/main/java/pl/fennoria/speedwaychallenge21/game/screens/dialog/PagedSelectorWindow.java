/*
 * Shows one string from an array at a time, between previous and next buttons, and notifies a
 * TargetListener each time the shown page changes. Button presses move selectedIndex by one and
 * call refresh. setPages and setSelectedIndex set the index directly and also refresh. refresh
 * updates the label, hides the button at either end of the array, then calls onAttach. setPages
 * must run before any other refresh, because updateButtons reads pages.length.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import app.archive.TargetListener;

public class PagedSelectorWindow extends Window {
    private String[] pages;
    /**
     * Index into pages. The end buttons keep it between 0 and pages.length - 1, but callers of
     * setPages and setSelectedIndex must pass an index inside the array themselves.
     */
    private int selectedIndex;

    private Label label;
    private Button previousButton, nextButton;
    private TargetListener listener;

    public PagedSelectorWindow(Window.WindowStyle windowStyle, Label.LabelStyle labelStyle, Button.ButtonStyle buttonStyle1, Button.ButtonStyle buttonStyle2, TargetListener listener) {
        super("", windowStyle);

        this.setMovable(false);

        this.listener = listener;
        label = new Label("", labelStyle);
        label.setAlignment(Align.center);

        previousButton = new Button(buttonStyle1);
        previousButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // There is no lower-bound check here because the previous button is hidden at
                // index 0, and a hidden actor receives no touches.
                selectedIndex--;
                refresh();
            }
        });

        nextButton = new Button(buttonStyle2);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                selectedIndex++;
                refresh();
            }
        });

        row();
        add(previousButton).size(94).left();
        add(label).expandX().fillX();
        add(nextButton).size(94).right();
    }

    private void updateButtons() {
        // With three pages, index 0 hides previous, index 2 hides next, and index 1 shows both. An
        // empty array hides next, since 0 >= -1.
        if (selectedIndex == 0) {
            previousButton.setVisible(false);
        } else {
            previousButton.setVisible(true);
        }

        if (selectedIndex >= pages.length - 1) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }
    }

    private void updateLabel() {
        // An empty array leaves the old label text.
        if (pages.length > 0) {
            label.setText(pages[selectedIndex]);
        }
    }

    private void refresh() {
        updateLabel();
        updateButtons();

        TargetListener listener = this.listener;
        if (listener != null) {
            // Runs after every index change, including those from setPages and setSelectedIndex,
            // so the listener can read getSelectedIndex.
            listener.onAttach();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setPages(String[] pages, int comparedIndex) {
        this.selectedIndex = comparedIndex;
        this.pages = pages;
        this.refresh();
    }

    /**
     * Both setColor overloads tint only the label, and the window background keeps its own color.
     */
    @Override
    public void setColor(Color color) {
        label.setColor(color);
    }

    public void setSelectedIndex(int rideComparedIndex) {
        this.selectedIndex = rideComparedIndex;
        this.refresh();
    }

    @Override
    public void setColor(float red, float green, float blue, float alpha) {
        label.setColor(red, green, blue, alpha);
    }
}
