/*
 * Shows the player's rider: an image of the rider with the four worn parts layered on it, an info
 * table with name, country, birth year with age, two percentage stats and the home place, plus
 * buttons to other screens. The constructor builds the layout once; show() and refresh() fill the
 * part images, the two stat labels and the home-place selection from rider. The home-place select
 * box drives a paid change: picking a track asks for confirmation and either applies it or,
 * through refresh(), puts the rider's current track back. updateInfoLabels detaches the box's
 * listener while setting the selection so that this reset does not prompt again.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.screens.StatFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import app.textures.EquipmentTextures;
import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.SeasonSession;
import equipment.Component;
import renlenex.rider.gear.Racer;

public class RiderInfoScreen extends BaseCareerScreen {

    private Image glovesImage;
    private Image bootsImage;
    private Image helmetImage;
    private Image kevlarImage;
    protected SeasonSession session;
    private EquipmentTextures textures;
    private Button helmetButton;
    /**
     * Taken from session.getPlayer() once in the constructor; later reads use this same reference.
     */
    private Racer rider;
    private StatFormatter textFormatter;
    private Label injuryLabel;
    private Label valueLabel;
    private OneSideExpandSelectBox<TrackInfo> homePlaceSelect;
    /**
     * Kept in a field so updateInfoLabels can remove and re-add the same instance.
     */
    private ChangeListener homePlaceListener;

    public RiderInfoScreen(SeasonSession session) {
        super(session, "Rider", true);
        this.session = session;
        this.textures = game.getServices().getDatabase();
        this.rider = session.getPlayer();
        this.textFormatter = new StatFormatter();
        buildLayout();
    }

    private void buildInfoTable() {
        Actor bg = widgets.createDefaultWindow("");
        bg.setTouchable(Touchable.disabled);
        // The background is not touchable so clicks reach the table laid over it.
        bg.setBounds(970, 270, 860, 640);
        stage.addActor(bg);

        Label nameLabel = widgets.createColoredNormalLabel(translate("Name"), WidgetFactory.whiteColor);
        Label careerLabel = widgets.createColoredNormalLabel(translate("CareerHistory"), WidgetFactory.whiteColor);
        Label yearLabel = widgets.createColoredNormalLabel(translate("BirthYear"), WidgetFactory.whiteColor);
        Label countryLabel = widgets.createColoredNormalLabel(translate("BirthCountry"), WidgetFactory.whiteColor);
        Label valueNamelabel = widgets.createColoredNormalLabel(translate("OverallValue"), WidgetFactory.whiteColor);
        Label injuryNamelabel = widgets.createColoredNormalLabel(translate("InjuryProtection"), WidgetFactory.whiteColor);
        Label homeNameLabel = widgets.createColoredNormalLabel(translate("HomePlace"), WidgetFactory.whiteColor);

        Actor button = widgets.createDefaultTextButton(translate("Show"));
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                changeScreen(new CareerHistoryScreen(session, rider));
            }
        });

        homePlaceListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The cost is read on each change, so the prompt always shows the current price.
                int change = session.getSeasonStore().getHomeTrackChangeCost();
                if (session.isTimestampReached(change)) {
                    showPopup(widgets.createTwoButtonDialog(translate("AreYouSureToChangeHomePlace") + " " + NumberFormatter.formatScc(change) + "?", new TargetListener() {
                        @Override
                        public void onAttach() {
                            // On confirm the select box's current item goes to
                            // session.setSquadFormation, then the score animation runs.
                            session.setSquadFormation(homePlaceSelect.getSelected());
                            startScoreAnimation();
                        }
                    }, new TargetListener() {
                        @Override
                        public void onAttach() {
                            // Cancelling reloads the labels, which sets the box back to
                            // rider.getTrack() without firing this listener.
                            refresh();
                        }
                    }));
                } else {
                    // When isTimestampReached is false for the cost, the change event is cancelled
                    // before the message is shown.
                    event.cancel();
                    showPopup(widgets.createDialogWithText(translate("NotEnoughSCC")));
                }
            }
        };

        homePlaceSelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<TrackInfo>() {

            @Override
            public String format(TrackInfo valueToFormat) {
                // Each track appears by its title.
                return valueToFormat.getTitle();
            }
        });

        // Items are filled before the listener is attached, so filling them does not open the
        // prompt.
        homePlaceSelect.setItems(session.getSeason().toSortedArray());


        homePlaceSelect.addListener(homePlaceListener);

        Label riderName = widgets.createAlignedColoredNormalLabel(rider.getFirstName() + " " + rider.getLastName(), WidgetFactory.whiteColor, Align.right);

        // Example: getYear 40 and getStartOffset 18 give an age of 22, shown as "18 (22 ...)" with
        // the translated short years suffix.
        int age = session.getYear() - rider.getStartOffset();
        Label yearName = widgets.createAlignedColoredNormalLabel(Integer.toString(rider.getStartOffset()) + " (" + age + " " + translate("Years_short") + ")", WidgetFactory.whiteColor, Align.right);

        Label countryName = widgets.createAlignedColoredNormalLabel(translate(rider.getCountry().name()), WidgetFactory.whiteColor, Align.right);
        countryName.setAlignment(Align.right);

        valueLabel = widgets.createAlignedColoredNormalLabel("", WidgetFactory.whiteColor, Align.right);
        injuryLabel = widgets.createAlignedColoredNormalLabel("", WidgetFactory.whiteColor, Align.right);

        Table table = new Table();
        table.setBounds(1000, 300, 800, 580);
        // The two column widths, 300 and 500, add up to the table's width of 800.
        table.columnDefaults(0).width(300);
        table.columnDefaults(1).width(500);
        table.row().height(90);
        table.add(nameLabel);
        table.add(riderName);
        table.row().height(90);
        table.add(countryLabel);
        table.add(countryName);
        table.row().height(90);
        table.add(yearLabel);
        table.add(yearName);
        table.row().height(90);
        table.add(valueNamelabel);
        table.add(valueLabel);
        table.row().height(90);
        table.add(injuryNamelabel);
        table.add(injuryLabel);
        table.row().height(90);
        table.add(careerLabel);
        // The row's label is career history, while its button opens CareerHistoryScreen for this
        // rider.
        table.add(button).height(70).width(350).right();
        table.row().height(90);
        table.add(homeNameLabel);
        table.add(homePlaceSelect).height(70).width(350).right();

        stage.addActor(table);
    }

    private void addHelmetButton() {
        // Its checked state is set in show() from whether the rider is player-controlled.
        helmetButton = assets.equipmentButton(EquipmentComponentType.Helmet);
        helmetButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openHelmetList(event, x, y, pointer, button);
            }
        });
        helmetButton.setBounds(1150, 90, 145, 145);
        stage.addActor(helmetButton);
    }

    private void addBootsImage() {
        bootsImage = new Image();
        // Part images are placed over the rider figure drawn at 298,135; buildLayout adds them
        // after it so they draw on top.
        bootsImage.setBounds(369, 133, 203, 146);
        stage.addActor(bootsImage);
    }

    private void addGlovesImage() {
        glovesImage = new Image();
        glovesImage.setBounds(311, 445, 320, 88);
        stage.addActor(glovesImage);
    }

    private void addHelmetImage() {
        helmetImage = new Image();
        helmetImage.setBounds(380, 748, 180, 207);
        stage.addActor(helmetImage);
    }

    private void addKevlarImage() {
        kevlarImage = new Image();
        kevlarImage.setBounds(299, 189, 343, 610);
        stage.addActor(kevlarImage);
    }

    private void addRiderActor() {
        Actor riderImage = textures.riderBackgroundIcon();
        riderImage.setBounds(298, 135, 343, 819);
        stage.addActor(riderImage);
    }

    private void addDetailsButton() {
        // Uses the garage button graphic and opens GarageScreen for helmets.
        Actor mapButton = assets.garageButton();
        mapButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openHelmetDetails(event, x, y, pointer, button);
            }
        });
        mapButton.setBounds(1550, 90, 145, 145);
        stage.addActor(mapButton);
    }


    private void addGarageButton() {
        // Uses the transport button graphic and opens TransportDialog.
        Actor button = assets.transportButton();
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTraining(event, x, y, pointer, button);
            }
        });
        button.setBounds(1350, 90, 145, 145);
        stage.addActor(button);
    }

    private void openHelmetList(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new RiderEquipmentScreen(this.session, EquipmentComponentType.Helmet));
    }

    private void refresh() {
        updateEquipmentImages();
        updateInfoLabels();
    }

    /**
     * If partIcon returns null the old drawable is kept; a missing part clears the image.
     */
    private void setEquipmentImage(Image image, Component helmet) {
        if (helmet != null) {
            Image newImage = textures.partIcon(helmet);
            if (newImage != null)
                image.setDrawable(newImage.getDrawable());
        } else image.setDrawable(null);
    }

    private void updateInfoLabels() {
        // Both stats come from the rider: one through a static formatter call, the other through
        // the textFormatter instance, each followed by its percent unit.
        valueLabel.setText(StatFormatter.formatTrackCondition(rider) + " " + StatFormatter.percentUnit());
        injuryLabel.setText(textFormatter.formatPerformance(rider) + " " + textFormatter.percentSuffixNarrow());

        // Detached so that selecting the current home place does not trigger the change prompt
        homePlaceSelect.removeListener(homePlaceListener);
        homePlaceSelect.setSelected(rider.getTrack());
        homePlaceSelect.addListener(homePlaceListener);
    }

    private void updateEquipmentImages() {
        // Each part is looked up by type on the rider's equipment and drawn in its own fixed slot.
        setEquipmentImage(helmetImage, rider.getEquipment().getPart(EquipmentComponentType.Helmet));
        setEquipmentImage(glovesImage, rider.getEquipment().getPart(EquipmentComponentType.Gloves));
        setEquipmentImage(kevlarImage, rider.getEquipment().getPart(EquipmentComponentType.Kevlar));
        setEquipmentImage(bootsImage, rider.getEquipment().getPart(EquipmentComponentType.Boots));

    }

    private void openHelmetDetails(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new GarageScreen(this.session, EquipmentComponentType.Helmet));
    }

    private void openTraining(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new TransportDialog(this.session));
    }

    @Override
    public void dispose() {
        // The menu is loaded before the base class disposes this screen.
        game.getServices().loadMenu();
        super.dispose();
    }

    /**
     * Called from the constructor; the order sets drawing order, with the rider figure first, then
     * boots, kevlar, gloves and helmet, and the table and buttons last.
     */
    protected void buildLayout() {
        addRiderActor();
        addBootsImage();
        addKevlarImage();
        addGlovesImage();
        addHelmetImage();

        buildInfoTable();

        addHelmetButton();
        addDetailsButton();
        addGarageButton();
    }

    @Override
    public void show() {
        super.show();
        refresh();
        // A player-controlled rider leaves the helmet button unchecked; any other rider has it
        // checked.
        if (rider.isPlayerControlled())
            helmetButton.setChecked(false);
        else helmetButton.setChecked(true);
    }

}
