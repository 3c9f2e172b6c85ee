/*
 * Adds a finances counter button to the career screens built on it. The constructor places the
 * button, render animates it each frame, and refreshProgress loads it with the income total and
 * the newly drained gain. Tapping it opens UserFinancesScreen, except on that screen itself.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.AppGame;
import app.textures.CareerMenuTextures;
import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.AnimatedCounterLabel;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetTracker;

public abstract class BaseCareerScreen extends BaseScreen {
    /**
     * Shared with subclasses, which take their icons and buttons from it.
     */
    protected CareerMenuTextures assets = AppGame.getInstance().getServices().getAudio();
    protected CareerManager career;
    protected AnimatedCounterLabel navButton;

    public BaseCareerScreen(CareerManager career, String backgroundPicture, boolean timeVisible) {
        super(career, backgroundPicture, timeVisible);
        this.career = career;

        // Runs after career is set, because the button's click handler builds the finances screen
        // from that field.
        buildLayout();
    }

    private void buildNavButton() {
        navButton = widgets.createIcon(assets.sccIcon().getDrawable(), 70);
        navButton.setBounds(1100, 1000, 192, 70);
        // The instanceof test sees the real subclass even inside this constructor. On
        // UserFinancesScreen the button is a plain display with no listener, so it cannot open
        // another copy of that screen.
        if (!(this instanceof UserFinancesScreen)) {
            navButton.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                    super.touchUp(e, x, y, pointer, button);
                    changeScreen(new UserFinancesScreen(career));
                }
            });
        }
        stage.addActor(navButton);
    }

    private void buildLayout() {
        buildNavButton();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Steps the counter animation once per frame with the frame delta.
        navButton.animate(delta);
    }

    @Override
    public void refreshProgress() {
        super.refreshProgress();

        BudgetTracker statistics = career.getStatisticsRepository();
        long difference = statistics.drainAccumulated();
        // Starting the counter at the total minus the drained amount shows the gain climbing. With
        // a total of 5000 and 300 drained, the counter runs from 4700 to 5000, and animateScore
        // then shows the 300.
        navButton.setValues(statistics.getTotalIncome() - difference, statistics.getTotalIncome());
        animateScore(difference, "SCC", navButton);
    }
}
