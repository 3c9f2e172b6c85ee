/*
 * Places three textured tab buttons (table, statistics, diary) in one row on a given stage, each
 * wired to its own callback. Each button is 170 by 85 at y=850, starting at x=100, 300 and 500,
 * which leaves a 30 gap between them.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.archive.TargetListener;
import app.textures.CareerMenuTextures;

public class ButtonBar {

    private final CareerMenuTextures textures;
    private final Stage stage;

    public ButtonBar(CareerMenuTextures textures, Stage stage) {
        this.textures = textures;
        this.stage = stage;
    }

    /**
     * With a non-null target, onAttach runs when the press is released. With a null target, the
     * button ignores touches and shows in its checked state instead.
     */
    private void bindAction(Button button, final TargetListener target) {
        if (target != null) {
            button.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    target.onAttach();
                }
            });
        } else {
            button.setTouchable(Touchable.disabled);
            button.setChecked(true);
        }
    }

    /**
     * Every call creates and adds three new actors, so calling it twice stacks a second set at the
     * same positions.
     */
    public void addButtons(TargetListener tableCallback, TargetListener statisticsCallback, TargetListener diaryCallback) {
        Button tableButton = textures.tableButton();
        tableButton.setBounds(100, 850, 170, 85);
        bindAction(tableButton, tableCallback);
        stage.addActor(tableButton);

        Button statisticsButton = textures.statsButton();
        statisticsButton.setBounds(300, 850, 170, 85);
        bindAction(statisticsButton, statisticsCallback);
        stage.addActor(statisticsButton);

        Button diaryButton = textures.diaryButton();
        diaryButton.setBounds(500, 850, 170, 85);
        bindAction(diaryButton, diaryCallback);
        stage.addActor(diaryButton);
    }

}
