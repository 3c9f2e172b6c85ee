/*
 * Lists the online game invitations and lets the player join one or ask for a new list. When the
 * screen is shown it starts pinging and requests invitations. showTransferResult then delivers
 * parallel arrays of codes, host names and creation times. These are copied into the invitations
 * list and mirrored into the scene2d List widget, whose selected index picks the code that
 * joinSelected sends. Each frame the ping label is refreshed, and hide stops the pinging that show
 * started.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import static pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory.whiteColor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.utils.Align;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.league.season.TutorialSession;
import app.online.OnlineGameClient;

import pl.fennoria.speedwaychallenge21.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.OnlineLobbyScreen;

/**
 * Invitation list screen.
 */
public class InvitationsScreen extends BaseScreen {

    /**
     * Shared by every instance. Formats a creation time in epoch milliseconds as hours, minutes
     * and seconds in the JVM's default time zone.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * One list entry: the code passed to joinGame, the host name shown to the player, and the
     * creation time in epoch milliseconds.
     */
    private class Invitation {

        String code;
        String hostName;
        long createdAt;

        Invitation(String code, String hostName, long createdAt) {
            this.code = code;
            this.hostName = hostName;
            this.createdAt = createdAt;
        }
    }

    /**
     * Holds the same entries in the same order as invitations, so the widget's selected index is
     * also an index into invitations.
     */
    private List<Invitation> invitationList;
    private Button joinButton;
    private Label pingLabel;

    /**
     * Field initializers run after the superclass constructor returns, so this reads the client
     * from the game field as the superclass left it.
     */
    private OnlineGameClient network = game.getMessages();
    private ArrayList<Invitation> invitations = new ArrayList<Invitation>();

    /**
     * Creates new instance.
     *
     * @param game active game
     */
    public InvitationsScreen(TutorialSession game) {
        super(game, "Invitations", true);
        buildLayout();
    }

    private void createInvitationList() {
        this.invitationList = widgets.createSemitransparentList(new ValueFormatter<Invitation>() {
            @Override
            public String format(Invitation value) {
                // Each row reads as the host name, a dash and the time, for example "Racer -
                // 14:05:09".
                String time = timeFormat.format(new Date(value.createdAt));
                return value.hostName + " - " + time;
            }
        });
        invitationList.setBounds(500f, 300f, 1000f, 600f);
        stage.addActor(invitationList);
    }

    private void createJoinButton() {
        joinButton = widgets.createDefaultTextButton(translate("JoinInvitation"));
        joinButton.setBounds(500f, 150f, 400f, 100f);
        // Stays hidden until updateList finds at least one invitation.
        joinButton.setVisible(false);
        joinButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                joinSelected();
            }
        });
        stage.addActor(joinButton);
    }

    private void createStatusBar() {
        Actor optionsBar = widgets.createOnlineBottomBar();
        optionsBar.setBounds(0f, 0f, 1920f, 90f);
        // Disabling touch on the bar lets it sit behind the ping icon and label without taking
        // their input.
        optionsBar.setTouchable(Touchable.disabled);
        stage.addActor(optionsBar);
        pingLabel = createPingLabel();
    }

    private Label createPingLabel() {
        Actor icon = game.getServices().getGame().onlinePingIcon();
        icon.setBounds(1600f, 5f, 80f, 80f);
        stage.addActor(icon);

        String phrase = "-";
        Label label = widgets.createColoredNormalLabel(phrase, whiteColor);
        label.setAlignment(Align.center, Align.left);
        // The label starts 20 pixels to the right of the icon and shares its height, so with the
        // icon at x 1600 and 80 wide it begins at x 1700.
        label.setBounds(icon.getX() + icon.getWidth() + 20f, icon.getY(), 130f, icon.getHeight());
        stage.addActor(label);
        return label;
    }

    private void createRefreshButton() {
        Button button = widgets.createDefaultTextButton(translate("RefreshInvitations"));
        button.setBounds(1100f, 150f, 400f, 100f);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                refreshInvitations();
            }
        });
        stage.addActor(button);
    }

    private void joinSelected() {
        // Joining is refused with a popup whenever the client reports an unacceptable ping.
        if (network.isPingAcceptable()) {
            int index = invitationList.getSelectedIndex();
            String code = invitations.get(index).code;
            // The code of the selected row is sent, and the user returned by the client is handed
            // to the lobby screen.
            UserMessage user = network.joinGame(game.getResources(), host.getSeason(), code);
            changeScreen(new OnlineLobbyScreen(host, user));
        } else {
            showPopup(widgets.createDialogWithText(translate("ConnectionTooSlow")));
        }
    }

    private void refreshInvitations() {
        // Only sends the request; the list changes when the answer comes back through
        // showTransferResult.
        network.requestInvitations();
    }

    private void updateList() {
        invitationList.getItems().clear();
        Invitation[] items = invitations.toArray(new Invitation[invitations.size()]);
        invitationList.setItems(items);
        // The join button is visible exactly when the list holds at least one entry, so an empty
        // result hides it again.
        if (items.length > 0) {
            joinButton.setVisible(true);
        } else {
            joinButton.setVisible(false);
        }
    }

    private void buildLayout() {
        createInvitationList();
        createJoinButton();
        createRefreshButton();
    }

    @Override
    public void hide() {
        super.hide();
        network.stopPinging();
    }

    @Override
    protected void addSkipButton() {
        // The status bar, and with it pingLabel, is built here rather than in buildLayout, and
        // render reads pingLabel on every frame.
        createStatusBar();
        super.addSkipButton();
    }

    @Override
    protected void showTransferResult(String[] codes, String[] names, long[] dates) {
        network.setQuietMode(false);
        // Replaces the previous entries completely. The three arrays are read by the same index up
        // to codes.length, so names and dates must be at least as long as codes.
        invitations.clear();
        for (int i = 0; i < codes.length; i++) {
            Invitation invitation = new Invitation(codes[i], names[i], dates[i]);
            invitations.add(invitation);
        }
        updateList();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Shows the client's current ping, for example "120 ms", in white when acceptable and in
        // red otherwise.
        this.pingLabel.setText(network.getPingTime() + " ms");
        if (network.isPingAcceptable()) {
            pingLabel.setColor(whiteColor);
        } else {
            pingLabel.setColor(Color.RED);
        }
    }

    @Override
    public void show() {
        super.show();
        // The pinging started here is stopped in hide, and the invitation request fills the list
        // once its answer arrives.
        network.startPinging();
        refreshInvitations();
    }
}
