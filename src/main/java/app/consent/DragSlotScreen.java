/*
 * Lets the player choose which rider takes first place before a race, either by dragging a marker
 * onto one of up to four stacked rider slots or by clicking a slot. Each slot image carries its
 * rider as its user object. Place 1 in raceController decides where the marker goes. The click and
 * drag handlers change place 1, then clearRiderViews snaps the marker onto the slot of the rider
 * now at place 1. If nobody is placed, or that rider cannot start, the marker goes back to the
 * default slot below the column.
 */
package app.consent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import app.league.season.LeagueSession;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.screens.race.RaceScreenBase;

public class DragSlotScreen extends RaceScreenBase {
    private Image draggableImage;
    private Image defaultSlotImage;
    private ClickListener slotClickListener;
    private Image[] slotImages;

    public DragSlotScreen(LeagueSession league, RaceSession session) {
        super(league, session);
    }

    private Image addSlotImage(int index, RaceRider rider) {
        Image slotImage = hud.startBlankControllerIcon();

        // Slots stack downward 150 apart: index 0 sits at y 800 and index 3 at y 350. Each slot is
        // 140 square, which leaves a gap of 10 between them.
        slotImage.setBounds(1045, 800-index*150, 140f, 140f);

        // The click and drag handlers read this back to learn which rider a slot stands for.
        slotImage.setUserObject(rider.getRider());

        slotImage.addListener(slotClickListener);

        stage.addActor(slotImage);

        return slotImage;
    }

    @Override
    protected void initControls() {
        // Starting default: the first rider in controller order who can race is put at place 1,
        // and the loop stops there.
        for (SteerableRider status : raceController.getRiders()) {
            if(raceState.canRace(status.getRiderStatus())){
                raceController.setPlacement(status.getRiderStatus().getRider(), 1);

                break;
            }
        }
    }

    @Override
    protected void addRiderRow(Lane lane) {
        super.addRiderRow(lane);

        RaceRider riderStatus = raceController.getRace().findRiderByNumber(lane.getLetterCode());

        if(riderStatus!=null) {
            if(raceState.canRace(riderStatus)) {
                // Letter code 1 maps to index 0; a code outside 1 to 4 would fall outside the
                // four-slot array.
                int index = lane.getLetterCode() - 1;

                slotImages[index] = addSlotImage(index, riderStatus);
            }
        }
    }

    @Override
    protected void buildControls() {
        // Both the listener and the slot array must exist before super.buildControls(), since adding
        // a rider row reads one and writes the other.
        slotClickListener = new ClickListener(){
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // The default slot carries no user object, so clicking it yields null and clears
                // place 1.
                Rider rider = (Rider) event.getListenerActor().getUserObject();

                if (rider!=null) {
                    raceController.setPlacement(rider, 1);
                } else {
                    raceController.removePlacement(1);
                }

                clearRiderViews();
            }
        };

        slotImages = new Image[4];

        super.buildControls();

        defaultSlotImage = hud.startBlankControllerIcon();
        // Placed below the rider column; the marker rests here whenever nobody holds place 1.
        defaultSlotImage.setBounds(1045, 92f, 140f, 140f);
        defaultSlotImage.addListener(slotClickListener);
        stage.addActor(defaultSlotImage);

        draggableImage = hud.startSelectedControllerIcon();

        draggableImage.setBounds(defaultSlotImage.getX(), defaultSlotImage.getY(), 140f, 140f);
        stage.addActor(draggableImage);

        draggableImage.addListener(new DragListener(){
            public void drag(InputEvent event, float x, float y, int pointer) {
                Actor actor = event.getListenerActor();
                // x and y are local to the marker, so this moves its centre under the pointer. For
                // example, a touch at (100, 30) on the 140 square moves it by (30, -40).
                actor.moveBy(x - actor.getWidth()/2f, y - actor.getHeight()/2f);
            }

            // Dropping the marker onto a slot toggles that rider's first place; dropping elsewhere clears it
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                Actor dragged = event.getListenerActor();

                boolean select = false;

                for (Actor slot : slotImages) {
                    if(slot != null){
                        // Only the marker's bottom edge is tested: it must lie within half a slot
                        // height of the slot's y. For the slot at 650, any y from 580 to 720
                        // counts.
                        if(dragged.getY()>=slot.getY()-slot.getHeight()/2f) {
                            if(dragged.getY()<=slot.getY()+slot.getHeight()/2f) {
                                Rider pickedRider = (Rider) slot.getUserObject();

                                SteerableRider otherRiderAtPlace = raceController.getRiderAtPlace(1);

                                if (otherRiderAtPlace ==null) {
                                    raceController.setPlacement(pickedRider, 1);
                                } else if(otherRiderAtPlace.getRiderStatus().getRider()!=pickedRider) {
                                    raceController.setPlacement(pickedRider, 1);
                                } else {
                                    raceController.removePlacement(1);
                                }

                                // Drops the place-1 rider again if that rider cannot start.
                                initTimeline();

                                select = true;

                                break;
                            }
                        }
                    }
                }

                if(!select){
                    raceController.removePlacement(1);
                }

                clearRiderViews();
            }
        });
    }

    @Override
    protected void clearRiderViews() {
        // Runs after every click and drag, so a rider at place 1 who cannot start is removed here
        // before the marker is positioned.
        SteerableRider picked = raceController.getRiderAtPlace(1);

        Rider pickedRider = null;

        if(picked!=null) {
            if(picked.getRiderStatus().canStart()) {
                pickedRider = picked.getRiderStatus().getRider();
            } else {
                raceController.removePlacement(1);
            }
        }

        boolean select = false;

        for (Actor slot : slotImages) {
            if(slot != null){
                Rider rider = (Rider) slot.getUserObject();

                if(pickedRider !=null){
                    if(pickedRider ==rider){
                        draggableImage.setPosition(slot.getX(), slot.getY());
                        select = true;
                        break;
                    }
                }
            }
        }

        if(!select){
            draggableImage.setPosition(defaultSlotImage.getX(), defaultSlotImage.getY());
        }
    }

    @Override
    protected void initTimeline() {
        // Leaves place 1 untouched unless its rider reports that it cannot start.
        SteerableRider riderAtPlace = raceController.getRiderAtPlace(1);

        if(riderAtPlace!=null){
            if(!riderAtPlace.getRiderStatus().canStart()){
                raceController.removePlacement(1);
            }
        }
    }
}
