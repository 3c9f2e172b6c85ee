/*
 * Builds a five-slot lobby where the host fills seats with online players before creating an
 * online game. Each slot's label holds the player's name as text and their account id as its user
 * object, with null meaning empty. Online-listener callbacks add players to the first empty slot
 * on the render thread, and slot buttons kick, invite, or swap a player with a neighbour. After
 * every change, refreshSlots recomputes which buttons are visible and updateStartButton shows the
 * play button. show and hide pair the ping and listener lifecycle, and render refreshes the ping
 * readout each frame.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.utils.Align;

import app.game.AppGame;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.league.season.TutorialSession;
import pl.fennoria.speedwaychallenge21.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.OnlineLobbyScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class InviteUsersScreen extends BaseScreen {

    /**
     * Parallel arrays indexed by slot 0 to 4. The label's user object (an Integer account id, or
     * null) is the only record of who sits in a slot; every other method reads it from there.
     */
    private Label[] playerLabels;
    private Button[] removeButtons;
    private Button[] inviteButtons;
    private Button[] upButtons;
    private Button[] downButtons;

    private Button startButton;
    private Label pingLabel;
    private OneSideExpandSelectBox<String> rulesBox;

    private OnlineGameClient session = AppGame.getInstance().getMessages();
    private TrackInfo profile;
    private NoOpOnlineListener listener;

    public InviteUsersScreen(TutorialSession game, TrackInfo reg) {
        super(game, "InviteUsers", true);
        this.profile = reg;
        // Callbacks post their work through Gdx.app.postRunnable, so addPlayer and all label and
        // button changes run on the libGDX render thread. Index -1 asks addPlayer to pick the
        // first empty slot.
        this.listener = new NoOpOnlineListener() {
            @Override
            public void onFriendStatus(final int playerId, final String name, boolean isOnline) {
                // An offline status is ignored, so a friend going offline is not removed from a
                // slot.
                if(isOnline) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            addPlayer(playerId, name, -1);
                        }
                    });
                }
            }

            @Override
            public void onPlayerJoined(final int playerId, final String name, String nick) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        addPlayer(playerId, name, -1);
                    }
                });
            }
        };

        buildUi();
    }

    private void showInviteDialog(Actor actor) {
        // createSlots stored the slot index as the button's user object, so one handler serves all
        // five invite buttons.
        int index = (Integer) actor.getUserObject();
        // Passes the slot index, this screen and a snapshot of current ids, where 0 marks an empty
        // slot.
        changeScreen(new SelectUserScreen(host, index, this, getPlayerIds()));
    }

    /**
     * offset is +1 or -1 and is not range-checked here. The check relies on refreshSlots hiding
     * the up button on slot 0 and the down button on slot 4. For example, pressing up on slot 2
     * swaps slots 2 and 1.
     */
    private void swapPlayers(int index, int offset) {
        Label first = playerLabels[index];
        Label second = playerLabels[index + offset];
        // swap data
        String temp1 = first.getText().toString();
        Object temp2 = first.getUserObject();
        String temp3 = second.getText().toString();
        Object temp4 = second.getUserObject();
        first.setUserObject(temp4);
        first.setText(temp3);
        second.setUserObject(temp2);
        second.setText(temp1);
        // update our labels
        refreshSlots();
        updateStartButton();
    }

    private void addBackground3() {
        Actor background = widgets.createDefaultWindow("");
        background.setBounds(130, 100, 1350, 850);
        // The window is only decoration; disabling touch lets input reach the slot widgets drawn
        // over it.
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
    }

    private void createSlots() {
        playerLabels = new Label[5];
        removeButtons = new Button[5];
        inviteButtons = new Button[5];
        upButtons = new Button[5];
        downButtons = new Button[5];
        for(int i = 0; i < 5; i++) {
            // Rows step down 160 units: slot 0 sits at y=800 and slot 4 at 800-4*160=160.
            float y = 800 - i * 160;
            // add indicator
            Actor indicator;
            // Slots 0 to 3 get coloured helmets and slot 4 a gray one, matching the placeholder
            // texts set by resetSlot.
            if(i == 0) indicator = hud.helmetIcon(Color.RED);
            else if(i == 1) indicator = hud.helmetIcon(Color.BLUE);
            else if(i == 2) indicator = hud.helmetIcon(Color.WHITE);
            else if(i == 3) indicator = hud.helmetIcon(Color.YELLOW);
            else indicator = hud.grayHelmetIcon();
            indicator.setBounds(180, y - 20, 140, 140);
            stage.addActor(indicator);
            // add label
            Label label = widgets.createColoredLargeLabel("", WidgetFactory.whiteColor);
            playerLabels[i] = label;
            // Sets the placeholder text while the user object is still null, so every slot starts
            // empty.
            resetSlot(i);
            label.setBounds(380, y, 400, 100);
            stage.addActor(label);
            // add kick button
            Button kick = widgets.createRemoveFriendButton();
            kick.setVisible(false);
            // Kick and invite share the same bounds; refreshSlots shows at most one of them per
            // slot.
            kick.setBounds(880, y - 20, 140, 140);
            kick.setUserObject(i);
            kick.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onRemoveClicked(event.getListenerActor());
                }
            });
            stage.addActor(kick);
            removeButtons[i] = kick;
            // add invite button
            Button invite = widgets.createAddFriendButton();
            invite.setVisible(false);
            invite.setBounds(880, y - 20, 140, 140);
            invite.setUserObject(i);
            invite.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    showInviteDialog(event.getListenerActor());
                }
            });
            stage.addActor(invite);
            inviteButtons[i] = invite;
            // add up button
            Button up = widgets.createUpArrowButton();
            up.setVisible(false);
            up.setBounds(1080, y - 20, 140, 140);
            up.setUserObject(i);
            up.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onUpClicked(event.getListenerActor());
                }
            });
            stage.addActor(up);
            upButtons[i] = up;
            // add down button
            Button down = widgets.createDownArrowButton();
            down.setVisible(false);
            down.setBounds(1280, y - 20, 140, 140);
            down.setUserObject(i);
            down.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onDownClicked(event.getListenerActor());
                }
            });
            stage.addActor(down);
            downButtons[i] = down;
        }
    }

    private void addFooter() {
        Actor footer = widgets.createOnlineBottomBar();
        footer.setBounds(0, 0, 1920, 90);
        footer.setTouchable(Touchable.disabled);
        stage.addActor(footer);
        // render reads pingLabel every frame, so the screen depends on addSkipButton (which calls
        // addFooter) running before the first render.
        pingLabel = createPingLabel();
    }

    private Label createPingLabel() {
        Actor icon = game.getServices().getGame().onlinePingIcon();
        icon.setBounds(1600, 5, 80, 80);
        stage.addActor(icon);
        Label label = widgets.createColoredSmallLabel("-", WidgetFactory.whiteColor);
        label.setAlignment(Align.center, Align.left);
        // The label starts 20 units right of the icon: 1600+80+20 gives x=1700. It also takes the
        // icon's 80-unit height.
        label.setBounds(icon.getX() + icon.getWidth() + 20, icon.getY(), 130, icon.getHeight());
        stage.addActor(label);
        return label;
    }

    private void createStartButton() {
        startButton = widgets.createPlayButton();
        startButton.setVisible(false);
        startButton.setBounds(1517, 92, 240, 145);
        startButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onStartClicked();
            }
        });
        stage.addActor(startButton);
    }

    private String[] buildRuleNames() {
        String[] rules = new String[5];
        for(int i = 0; i < 5; i++) {
            // Builds keys OnlineRule1 to OnlineRule5. The selected position, not the text, is
            // later passed to createGame.
            rules[i] = translate("OnlineRule" + (i + 1));
        }
        return rules;
    }

    private void addRules() {
        Label header = widgets.createDefaultLargeLabel(translate("OnlineRules"));
        header.setAlignment(Align.center);
        header.setBounds(1500, 800, 400, 100);
        stage.addActor(header);
        OneSideExpandSelectBox box = widgets.createDefaultSelectBox();
        box.setBounds(1500, 700, 400, 100);
        box.setItems(buildRuleNames());
        stage.addActor(box);
        rulesBox = box;
    }

    private int countFilledSlots() {
        int filledSlots = 0;
        // Only slots 0 to 3 are counted. With players in slots 0 and 4 the result is 1, so the
        // start button stays hidden.
        for(int i = 0; i < 4; i++) {
            if(playerLabels[i].getUserObject() != null) filledSlots++;
        }
        return filledSlots;
    }

    private int[] getPlayerIds() {
        // Entry i is slot i. Empty slots stay 0 because new int arrays are zero-filled.
        int[] playerIds = new int[5];
        for(int i = 0; i < 5; i++) {
            Object data = playerLabels[i].getUserObject();
            if(data != null) playerIds[i] = (Integer) data;
        }
        return playerIds;
    }

    private void buildUi() {
        // Actors draw in the order they are added, so the background is added first to sit beneath
        // the slots.
        addBackground3();
        createSlots();
        addRules();
        createStartButton();
    }

    private void onStartClicked() {
        // Goes through onUpdate, which repeats the visibility and ping checks before creating the
        // game.
        onUpdate();
    }

    private void updateStartButton() {
        if(countFilledSlots() >= 2) startButton.setVisible(true);
        else startButton.setVisible(false);
    }

    private void refreshSlots() {
        for(int i = 0; i < playerLabels.length; i++) {
            Label label = playerLabels[i];
            Color color = WidgetFactory.whiteColor;
            boolean showKick = false;
            boolean showInvite = false;
            boolean showUp = false;
            boolean showDown = false;
            Object data = label.getUserObject();
            // An empty slot offers only the invite button; it cannot be kicked or moved.
            if(data == null) { // empty slot
                showInvite = true;
            } else {
                int accountId = (Integer) label.getUserObject();
                // The local user cannot be kicked from their own lobby and is highlighted in
                // yellow instead.
                if(!session.isUserId(accountId)) showKick = true;
                else color = WidgetFactory.yellowColor;
                // Hiding up on the first slot and down on the last keeps index+offset in
                // swapPlayers within 0 to 4.
                showUp = i > 0;
                showDown = i != playerLabels.length - 1;
            }
            label.setColor(color);
            removeButtons[i].setVisible(showKick);
            inviteButtons[i].setVisible(showInvite);
            upButtons[i].setVisible(showUp);
            downButtons[i].setVisible(showDown);
        }
    }

    private void onRemoveClicked(Actor actor) {
        int index = (Integer) actor.getUserObject();
        removePlayer(index);
    }

    private void removePlayer(int index) {
        Actor actor = playerLabels[index];
        // Restores the placeholder text before clearing the id, leaving the slot in the same state
        // createSlots gives it.
        resetSlot(index);
        actor.setUserObject(null);
        refreshSlots();
        updateStartButton();
    }

    private void resetSlot(int index) {
        String text = translate("Bot");
        // Slots 0 to 3 read "Bot" and slot 4 reads "None" when empty.
        if(index > 3) text = translate("None");
        playerLabels[index].setText(text);
    }

    private void onDownClicked(Actor actor) {
        int index = (Integer) actor.getUserObject();
        swapPlayers(index, 1);
    }

    private boolean containsPlayer(String name) {
        for(Label label : playerLabels) {
            // Duplicates are detected by comparing displayed names, not account ids.
            if(label.getText().toString().equals(name)) return true;
        }
        return false;
    }

    private void onUpClicked(Actor actor) {
        int index = (Integer) actor.getUserObject();
        swapPlayers(index, -1);
    }

    /**
     * A non-negative index writes into that slot whether or not it is occupied. A negative index
     * searches for the first slot whose user object is null.
     */
    public void addPlayer(int accountId, String name, int index) {
        // check if already contains
        if(containsPlayer(name)) return;
        // insert to the first empty slot if not specified
        if(index < 0) {
            for(int i = 0; i < playerLabels.length; i++) {
                Label label = playerLabels[i];
                if(label.getUserObject() == null) {
                    index = i;
                    break;
                }
            }
        }
        // Still negative means all five slots are taken, so the player is silently dropped.
        if(index < 0) return;
        // add to label
        Label temp = playerLabels[index];
        temp.setText(name);
        temp.setUserObject(accountId);
        // update slots
        refreshSlots();
        updateStartButton();
    }

    @Override
    public void hide() {
        // Undoes exactly what show set up, so callbacks and pinging only happen while this screen
        // is shown.
        super.hide();
        session.stopPinging();
        session.removeListener(listener);
    }

    @Override
    protected void addSkipButton() {
        // Adding the footer before the superclass's skip button puts the button above the footer
        // in draw order.
        addFooter();
        super.addSkipButton();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // update ping
        pingLabel.setText(session.getPingTime() + " ms");
        // The readout turns red whenever the session reports the ping as unacceptable, and white
        // again once it recovers.
        if(session.isPingAcceptable()) pingLabel.setColor(WidgetFactory.whiteColor);
        else pingLabel.setColor(Color.RED);
    }

    @Override
    public void show() {
        super.show();
        session.startPinging();
        // The listener is registered before requestLocalUser is sent.
        session.addListener(listener);
        session.requestLocalUser();
    }

    @Override
    public void onUpdate() {
        // The button is visible only when at least two of slots 0 to 3 hold players, so onUpdate
        // does nothing until then.
        if(startButton.isVisible()) {
            if(session.isPingAcceptable()) {
                // Passes the selected rule index and the slot-ordered ids, with 0 for empty slots,
                // then moves to the lobby with the returned message.
                UserMessage roomInfo = session.createGame(game.getResources(), host.getSeason(), profile, rulesBox.getSelectedIndex(), getPlayerIds());
                changeScreen(new OnlineLobbyScreen(host, roomInfo));
            } else {
                // On a slow connection the player stays on this screen with a popup and can retry
                // once the ping improves.
                showPopup(widgets.createDialogWithText(translate("ConnectionTooSlow")));
            }
        }
    }
}
