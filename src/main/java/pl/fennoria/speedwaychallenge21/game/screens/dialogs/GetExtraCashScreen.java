/*
 * A career screen that trades an amount chosen on a slider for career money. The slider runs from
 * zero to the device profile's getMinusTime value. Each slider change stores the whole-number
 * amount, converts it with PlayerProfile.scaleToTicks and redraws two labels. Pressing Exchange
 * converts again: a nonzero result is deducted from the device info, booked as sponsor income, and
 * a fresh copy of the screen opens; a zero result shows a popup. buildLayout must create the
 * slider and both labels before show() calls refreshLabels.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import app.archive.NumberFormatter;
import app.league.season.CareerManager;
import app.profile.PlayerProfile;

public class GetExtraCashScreen extends BaseCareerScreen {

    private Slider scsSlider;
    private Label scsLabel;
    private Label sccLabel;

    /**
     * scsAmount holds the slider value in whole units; sccAmount holds its scaleToTicks
     * conversion, shown on the right-hand label.
     */
    private long scsAmount = 0;
    private long sccAmount = 0;

    public GetExtraCashScreen(CareerManager career) {
        super(career, "GetExtraCash", true);
        buildLayout();
    }

    private void buildNavButton() {

        sccLabel = widgets.createNormalLabel("-");
        sccLabel.setBounds(1500,500,200, 100);
        stage.addActor(sccLabel);
    }

    private void createExchangeButton() {
        Actor exchangeButton = widgets.createDefaultTextButton(translate("Exchange"));
        exchangeButton.setBounds(600,300,700,100);
        exchangeButton.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onExchange(event,x,y,pointer,button);
            }
        });
        stage.addActor(exchangeButton);
    }
    private void createExchangeLabel() {
        Actor exchangeLabel = widgets.createLargeLabel(translate("ExchangeSCSForSCC"), Align.center);
        exchangeLabel.setBounds(400,800,1100, 100);
        stage.addActor(exchangeLabel);
    }

    private void createSlider() {
        // Step 1 keeps slider values whole; the maximum is read once, so a new screen instance is
        // needed to see a reduced balance.
        scsSlider = widgets.createDefaultSlider(0f, game.getDeviceInfo().getProfile().getMinusTime(), 1f, false);
        scsSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The cast drops any fraction of the float slider value before it is converted.
                scsAmount = (long)scsSlider.getValue();
                sccAmount = PlayerProfile.scaleToTicks(scsAmount);
                refreshLabels();
            }
        });
        scsSlider.setBounds(300,600,1300,100);
        stage.addActor(scsSlider);
    }

    private void onExchange(InputEvent event, float x, float y, int pointer, int button) {
       // Recomputes the conversion from scsAmount instead of reading sccAmount; a zero result
       // after the int cast means nothing would be gained, so the popup branch runs.
       long scc = PlayerProfile.scaleToTicks(scsAmount);
       int amount = (int)scc;
       if(amount != 0) {
           game.getDeviceInfo().deductMinusTime(scsAmount);
           career.getStatisticsRepository().addSponsorIncome(career.cloneEnvironment(), (int)PlayerProfile.scaleToTicks(scsAmount));
           // Opening a new instance rebuilds the slider with the lowered maximum and resets both
           // amounts to zero.
           changeScreenKeepStack(new GetExtraCashScreen(career));
       }
       else  {
           BaseDialog dialog = widgets.createDialogWithText(translate("NotEnoughSCS"));

           showPopup(dialog);
       }


    }

    private void refreshLabels() {
        sccLabel.setText(NumberFormatter.formatScc(sccAmount));
        scsLabel.setText(NumberFormatter.formatScs(scsAmount));
    }

    private void addRightTimer() {
        scsLabel = widgets.createNormalLabel("-");
        scsLabel.setBounds(200,500,200, 100);
        stage.addActor(scsLabel);
    }


    private void buildLayout() {

        createSlider();
        addRightTimer();
        buildNavButton();
        createExchangeLabel();
        createExchangeButton();
    }

    @Override
    public void show() {
        // Replaces the "-" placeholders with the formatted current amounts once the screen is
        // shown.
        super.show();
        refreshLabels();
    }
}
