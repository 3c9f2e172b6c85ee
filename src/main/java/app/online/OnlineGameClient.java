/*
 * Client-side hub for online play. start opens a supervisor WebSocket, and that socket's init
 * reply decides, from server status and version, whether to connect. Connecting opens a second
 * game WebSocket that logs in with the session key. Messages from both sockets reach
 * handleMessage, which dispatches by type either to registered OnlineListener and
 * ItemStateListener objects or to the attached race view. Race messages that arrive before
 * setRaceView are buffered and replayed on attach. Outgoing requests pass through sendMessage,
 * which drops them unless the client is connected and logged in; session-bound sends also need a
 * SessionBuilder from createGame, joinGame or joinQueue.
 */
package app.online;

import java.util.ArrayList;

import app.archive.FrameRateTimer;
import app.physics.RaceController;
import app.league.TrackCatalog;
import app.logging.Log;
import app.race.factory.RaceFactory;
import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.enums.Language;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.messages.ChangeLogoFileNameRequest;
import pl.fennoria.speedwaychallenge21.core.messages.ChangeLogoFileNameResponse;
import pl.fennoria.speedwaychallenge21.core.messages.ChangeMailRequest;
import pl.fennoria.speedwaychallenge21.core.messages.ChangeMailResponse;
import pl.fennoria.speedwaychallenge21.core.messages.ChangeNickNameRequest;
import pl.fennoria.speedwaychallenge21.core.messages.ChangeNickNameResponse;
import pl.fennoria.speedwaychallenge21.core.messages.ChangePasswordRequest;
import pl.fennoria.speedwaychallenge21.core.messages.ChangePasswordResponse;
import pl.fennoria.speedwaychallenge21.core.messages.CheckpointAchievedIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.CompetitionCreateFailedIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.CompetitionCreatedIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.CompetitionLineupIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.CreateGameIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.FindUserRequest;
import pl.fennoria.speedwaychallenge21.core.messages.FindUserResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetInvitationsRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetInvitationsResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetLocalUserOnlineProfileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetLocalUserOnlineProfileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetLocalUserRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetLocalUserResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetOnlineRankingRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetOnlineRankingResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetServerStatsRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetServerStatsResponse;
import pl.fennoria.speedwaychallenge21.core.messages.GetUserFriendsRequest;
import pl.fennoria.speedwaychallenge21.core.messages.GetUserFriendsResponse;
import pl.fennoria.speedwaychallenge21.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge21.core.messages.InitializeGameRequest;
import pl.fennoria.speedwaychallenge21.core.messages.InitializeGameResponse;
import pl.fennoria.speedwaychallenge21.core.messages.InitializeSupervisorRequest;
import pl.fennoria.speedwaychallenge21.core.messages.InitializeSupervisorResponse;
import pl.fennoria.speedwaychallenge21.core.messages.JoinGameIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.JoinQueueRequest;
import pl.fennoria.speedwaychallenge21.core.messages.LapFinishedIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge21.core.messages.PingServerIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.PingTimeRequest;
import pl.fennoria.speedwaychallenge21.core.messages.PingTimeResponse;
import pl.fennoria.speedwaychallenge21.core.messages.QuitGameIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.RaceOverIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.RaceStateIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.RaceStoppedIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.ReadyToRaceIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.RemoveFriendIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.ResetPasswordRequest;
import pl.fennoria.speedwaychallenge21.core.messages.ResetPasswordResponse;
import pl.fennoria.speedwaychallenge21.core.messages.RestoreOnlineProfileRequest;
import pl.fennoria.speedwaychallenge21.core.messages.RestoreOnlineProfileResponse;
import pl.fennoria.speedwaychallenge21.core.messages.RiderStateIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.SetMailAndPasswordRequest;
import pl.fennoria.speedwaychallenge21.core.messages.SetMailAndPasswordResponse;
import pl.fennoria.speedwaychallenge21.core.messages.StartRaceTimeIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.UserDisconnectedIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.UserInputIndicator;
import pl.fennoria.speedwaychallenge21.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.OnlineRules;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

/**
 * Registered as the handler on both the supervisor and game sockets, so a single dispatch method
 * serves both connections.
 */
public class OnlineGameClient implements OnlineMessageHandler {

    /**
     * Compared with the pinger average in isPingAcceptable; samples come from currentTimeMillis
     * differences, so the limit is in milliseconds. It is static and not final, so it is shared by
     * every instance.
     */
    private static long pingLimit = 100;
    /**
     * Created by connectGameSocket when setConnected switches to true, and reset and set to null
     * when it switches to false, so the next connect builds a fresh socket.
     */
    private OnlineClient gameSocket;
    /**
     * Created once in start; it stays null before that, which is why sendSupervisorInit and
     * sendPingServer check it.
     */
    private OnlineClient supervisorSocket;
    /**
     * Target for race messages; while it is null, the synchronized race handlers store their
     * messages in pendingMessages instead.
     */
    private app.race.RaceSession raceView;
    /**
     * Null until createGame, joinGame or joinQueue runs; the session-bound senders and
     * getRaceSnapshot dereference it.
     */
    private SessionBuilder competition;
    /**
     * Zero or less means not logged in (see isLoggedIn). Set from the game init and
     * restore-profile replies and cleared to 0 when the game socket is torn down.
     */
    private int userId;
    /**
     * Passed unchanged to SessionBuilder.build when the server reports a created competition.
     */
    private boolean trackAvailable;
    /**
     * Set in start and carried by the login request and by almost every outgoing request.
     */
    private String sessionKey;
    /**
     * Only stored and returned here, through setQuietMode and isQuietMode.
     */
    private boolean quietMode;
    /**
     * Changed only inside setConnected; with userId it gates every send in sendMessage.
     */
    private boolean connected;
    /**
     * Status text key shown to listeners; start makes it non-null before setConnected calls equals
     * on it.
     */
    private String statusMessage;
    /**
     * Set to true only when the supervisor reports ENABLED together with a newer version than
     * clientVersion.
     */
    private boolean updateRequired;
    /**
     * Compared with the version number in the supervisor init reply.
     */
    private int clientVersion;
    // race messages received before a race view is attached
    private final ArrayList<OnlineMessage> pendingMessages = new ArrayList<>();
    /**
     * Sent in both the supervisor and game init requests.
     */
    private DistributionStore distributionStore;
    /**
     * Receive account, lobby, ranking and connection notifications.
     */
    private ArrayList<OnlineListener> listeners;
    /**
     * Receive login and profile-restore results through onItemSelected and onItemToggled.
     */
    private ArrayList<ItemStateListener> gameListeners;
    /**
     * Collects round-trip samples from onPingServer; its average backs getPingTime and
     * isPingAcceptable.
     */
    private FrameRateTimer pinger;
    /**
     * Holds the local user's ranking points, updated each time the local user reply arrives.
     */
    private ValueTracker rankingTracker;
    /**
     * Started only after a login reply that allows UDP; setRaceView makes the race view its
     * listener.
     */
    private UdpReceiver udpConnector;

    /**
     * Only creates the lists and helpers; no socket is opened until start.
     */
    public OnlineGameClient(DistributionStore distributionStore) {
        this.distributionStore = distributionStore;
        listeners = new ArrayList<>();
        gameListeners = new ArrayList<>();
        pinger = new FrameRateTimer(this, 1000, 3);
        rankingTracker = new ValueTracker();
        udpConnector = new UdpReceiver();
    }

    /**
     * Stores the ranking points before notifying listeners, so a listener that reads
     * getRankingTracker during the callback already sees the new value.
     */
    private void onLocalUserLoaded(GetLocalUserResponse message) {
        rankingTracker.setValue(message.getRankingPoints());

        for (OnlineListener listener : listeners) {
            listener.onPlayerJoined(
                    message.getUserId(),
                    message.getUserNickName(),
                    message.getLogoFileName());
        }
    }


    private void onSetMailAndPassword(SetMailAndPasswordResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onActionResult(message.isOk(), message.getErrorText());
        }
    }

    /**
     * Only a real change of connected opens or tears down the game socket, and listeners get
     * onIdle if the connection or the status text changed. Example: connect("x") while already
     * connected with text "x" does nothing; disconnect("y") when connected resets the socket,
     * clears userId and fires onIdle once.
     */
    private void setConnected(boolean value, String statusMessage) {
        boolean changed = connected != value;

        if (changed) {
            // only when trying to connect
            if (value && gameSocket == null) {
                // The login request is sent later from the socket's onOpen callback, not from
                // here.
                connectGameSocket();
            }
            if (!value && gameSocket != null) {
                // Clearing userId first makes isLoggedIn false, so sendMessage stops using the
                // socket that is about to be dropped.
                userId = 0;
                gameSocket.resetConnection();
                gameSocket = null;
            }
            // Updated after the socket work, so connectGameSocket runs only when the flag was
            // false.
            connected = value;
        }

        if (!this.statusMessage.equals(statusMessage)) {
            this.statusMessage = statusMessage;
            changed = true;
        }

        if (changed) {
            for (OnlineListener listener : listeners) {
                listener.onIdle();
            }
        }
    }


    private void onServerStats(GetServerStatsResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onProgressChanged(
                    message.getUsersCount(),
                    message.getCompetitionsCount());
        }
    }


    /**
     * Shares the instance lock with flushPendingMessages and the other buffering handlers, so a
     * message cannot be added while the buffer is being replayed and cleared.
     */
    private synchronized void onStartRaceTime(StartRaceTimeIndicator messgage) {
        if (raceView == null) {
            pendingMessages.add(messgage);
        } else {
            this.raceView.startCountdown(messgage.getStartTime());
        }
    }

    private void onUserFriends(GetUserFriendsResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onUsersFound(
                    message.getIds(),
                    message.getNickNames());
        }
    }

    /**
     * The session model hands the leaving player's rider to a bot whenever a session exists.
     * Separately, the race view is told about the start position only when the server says the
     * rider was removed from the race.
     */
    private void onUserDisconnected(UserDisconnectedIndicator message) {
        if (competition != null) {
            RaceSession race = competition.getSession();
            if (race != null) {
                race.botifyRider(message.getPlayerStartPosition());
            }
        }

        if (raceView != null && message.isRiderRemovedFromRace()) {
            raceView.addPendingRider(message.getPlayerStartPosition());
        }
    }

    /**
     * userId is stored before the disabled check. For a disabled account, disconnect then clears
     * it back to 0, because the game socket exists at this point and is torn down.
     */
    private void onGameInitialized(InitializeGameResponse message) {
        userId = message.getUserId();
        if (message.isDisabled()) {
            disconnect(message.getDisabledReason());
            return;
        }

        for (ItemStateListener listener : gameListeners) {
            listener.onItemSelected(message.getUserId(), message.isAbleToBackup());
        }
        // Logged in now: listeners ask again for what needs a login, as on any change of state.
        for (OnlineListener listener : listeners) {
            listener.onIdle();
        }

        // startRaceUdp later checks isRunning, so the UDP hello is sent only if this branch
        // started the receiver.
        if (message.canUseUdpConnection())
            udpConnector.startReceiving();
    }

    /**
     * Zero is the logged-out value, so any positive id from the server counts as logged in.
     */
    private boolean isLoggedIn() {
        return userId > 0;
    }

    /**
     * Connects only for ENABLED or CURRENT_VERSION with no newer server version. Example with
     * clientVersion 5: ENABLED and 5 connects; ENABLED and 6 sets updateRequired and disconnects
     * with "UpdateAppToPlayOnline"; CURRENT_VERSION and 6, or any other status, disconnects with
     * the server's error text.
     */
    private void onSupervisorInitialized(InitializeSupervisorResponse message) {
        boolean newVersion = message.getVersionNumber() > clientVersion;
        ServerStatus status = message.getServerStatus();
        boolean enabledOrCurrent = status == ServerStatus.ENABLED || status == ServerStatus.CURRENT_VERSION;

        if (enabledOrCurrent && !newVersion) {
            connect(message.getServerErrorText());
        } else if (status == ServerStatus.ENABLED && newVersion) {
            updateRequired = true;
            disconnect("UpdateAppToPlayOnline");
        } else {
            disconnect(message.getServerErrorText());
        }
    }

    /**
     * Ends the session on every listener.
     */
    private void onUserNotFound() {
        for (OnlineListener listener : listeners) {
            listener.onSessionEnded();
        }
    }

    private void onInvitations(GetInvitationsResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onFileListing(
                    message.getLobbyNames(),
                    message.getCreatorNickNames(),
                    message.getCreationTimes());
        }
    }

    /**
     * Relies on raceView being set; lap messages are passed straight through and are not buffered.
     */
    private void onLapFinished(LapFinishedIndicator message) {
        raceView.setRiderPenalty(message.getRiderIndex(), message.getLapIndex());
    }

    private void onOnlineProfile(GetLocalUserOnlineProfileResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onProfileUpdated(
                    message.getNickName(),
                    message.getMail(),
                    message.getLogoFileName());
        }
    }

    private void onOnlineRanking(GetOnlineRankingResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onRankingUpdated(
                    message.getOnlineRankingType(),
                    message.getFirstIndex(),
                    message.getOnlineRankingRows(),
                    message.getUserOnlineRankingRows());
        }
    }


    /**
     * sendPingServer stamps the indicator with currentTimeMillis, so comparing the returned stamp
     * with now gives the round trip. Example: stamped at 1000 and handled at 1042 adds a sample of
     * 42.
     */
    private void onPingServer(PingServerIndicator message) {
        long pingLevel = System.currentTimeMillis() - message.getCurrentTime();
        pinger.addSample(pingLevel);
    }


    /**
     * Passed straight to the race view for its own timing; requires the view to be attached.
     */
    private void onPingTime(PingTimeResponse message) {
        this.raceView.setPingResponse(message);
    }

    /**
     * Replays buffered messages in arrival order through handleMessage. Because raceView is
     * already set, each message reaches the view instead of being buffered again, and only then is
     * the list cleared.
     */
    private synchronized void flushPendingMessages() {
        for (OnlineMessage message : pendingMessages) {
            handleMessage(message);
        }
        pendingMessages.clear();
    }

    /**
     * Listeners are told of a disconnect here even though the sockets and connected stay
     * untouched.
     */
    private void onQuitPrivateGame() {
        for (OnlineListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    /**
     * Applies final times and rider states to the attached view.
     */
    private void onRaceOver(RaceOverIndicator message) {
        raceView.applyFinalResults(message.getFinishTimes(), message.getRiderStates());
    }

    /**
     * The state travels as an enum constant name; RaceState.valueOf throws
     * IllegalArgumentException for a name it does not know.
     */
    private synchronized void onRaceState(RaceStateIndicator message) {
        if (raceView == null) {
            pendingMessages.add(message);
        } else {
            RaceState state = RaceState.valueOf(message.getRaceState());
            this.raceView.setRaceStateBase(state);
        }
    }

    /**
     * Requires an attached race view.
     */
    private void onRaceStopped(RaceStoppedIndicator message) {
        this.raceView.applyStoppedStates(message.getRiderStates());
    }

    private void onResetPassword(ResetPasswordResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onLoginResult(message.isOk(), message.getErrorText());
        }
    }

    /**
     * A positive id from the server means the restore worked. Only then is the login id replaced
     * and ItemStateListeners told, while OnlineListeners always get the result and error text.
     */
    private void onRestoreProfile(RestoreOnlineProfileResponse message) {
        int userId = message.getUserId();
        boolean success = userId > 0;
        boolean isLocal = message.isAbleToBackup();

        if (success) {
            this.userId = userId;
            for (ItemStateListener listener : gameListeners) {
                listener.onItemToggled(userId, isLocal);
            }
        }

        for (OnlineListener listener : listeners) {
            listener.onActionResult(
                    success,
                    message.getErrorMessage());
        }
    }


    /**
     * Buffered while no view exists; otherwise the constant name is converted with valueOf and
     * applied to one rider index.
     */
    private synchronized void onRiderState(RiderStateIndicator message) {
        if (raceView == null) {
            pendingMessages.add(message);
        } else {
            RuntimeRiderState state = RuntimeRiderState.valueOf(message.getRuntimeRiderState());
            this.raceView.setRiderRuntimeState(message.getRiderIndex(), state);
        }
    }

    /**
     * Called on the begin-race indicator after the UDP hello.
     */
    private void notifyRaceBegin() {
        for (OnlineListener listener : listeners) {
            listener.onReset();
        }
    }


    /**
     * Position updates are queued in the view rather than applied at once, and they are buffered
     * here until a view exists.
     */
    private synchronized void onRidersPositions(RidersPositionsIndicator indicator) {
        if (raceView == null) {
            pendingMessages.add(indicator);
        } else {
            raceView.queueIndicator(indicator);
        }
    }

    /**
     * The mail-change result is reported through the onPasswordChanged callback.
     */
    private void onMailChanged(ChangeMailResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onPasswordChanged(message.isOk(), message.getErrorText());
        }
    }

    private void onNickNameChanged(ChangeNickNameResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onActionResult(message.isOk(), message.getErrorText());
        }
    }

    private void onPasswordChanged(ChangePasswordResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onActionResult(message.isOk(), message.getErrorText());
        }
    }

    private void onLogoChanged(ChangeLogoFileNameResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onActionResult(message.isOk(), message.getErrorText());
        }
    }

    /**
     * Lap and checkpoint identify where the rider is for the lane state; requires an attached
     * view.
     */
    private void onCheckpointAchieved(CheckpointAchievedIndicator message) {
        this.raceView.setRiderLaneState(message.getRiderIndex(), message.getLapIndex(), message.getCheckpointId());
    }

    /**
     * Passes the server's failure reason to listeners as a notice.
     */
    private void onCompetitionCreateFailed(CompetitionCreateFailedIndicator message) {
        for (OnlineListener listener : listeners) {
            listener.onNotice(message.getReason());
        }
    }

    /**
     * Requires competition, which createGame, joinGame or joinQueue must have created. Weather is
     * fixed to BoilingHot and the rest comes from the server. Any exception from build or from a
     * listener is logged, and listeners that come after the failure are not notified.
     */
    private void onCompetitionCreated(CompetitionCreatedIndicator message) {
        try {
            competition.build(
                    trackAvailable,
                    message.getTrackFileName(),
                    message.getCompetitionId(),
                    Weather.BoilingHot,
                    message.getAudience(),
                    message.getTrackGrip(),
                    message.getPlayerIds(),
                    message.getPlayerNames(),
                    message.getRankingPoints(),
                    message.getLogoNames(),
                    message.getRulesIndex());
            for (OnlineListener listener : listeners) {
                listener.onDataLoaded(competition.getSession());
            }
        } catch (Exception ex) {
            Log.error("Cannot find track", ex);
        }
    }

    /**
     * Forwards the lineup arrays to listeners as parallel lists indexed alike.
     */
    private void onCompetitionLineup(CompetitionLineupIndicator message) {
        for (OnlineListener listener : listeners) {
            listener.onDistributionStores(message.getStartPositions(),
                    message.getUserNickNames(),
                    message.getRankingPoints(),
                    message.getLogoNames(),
                    message.getDistributionStores());
        }
    }

    /**
     * A fresh builder for each game; it captures userId as it is at this call.
     */
    private void createCompetition(RaceFactory raceFactory, TrackCatalog trackCatalog) {
        competition = new SessionBuilder(raceFactory, trackCatalog, userId);
    }

    /**
     * Anonymous OnlineClient subclass. Inside it, sendMessage resolves to the socket's own method,
     * so the login request bypasses the outer logged-in gate that would otherwise block it.
     */
    private void connectGameSocket() {

        gameSocket = new OnlineClient("ws://" + OnlineClient.host("203.0.113.10") + ":40011") {
            @Override
            public void onClose(int code, String reason, boolean remote) {

                super.onClose(code, reason, remote);

                // In the Java-WebSocket library, close code -1 means the connection was never
                // established, so only a failed connect moves the client to the disconnected
                // status.
                if (code == -1) {
                    OnlineGameClient.this.disconnect("CannotConnectToGameServer");
                }
            }

            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake serverData) {
                super.onOpen(serverData);

                sendMessage(new InitializeGameRequest(sessionKey, distributionStore));
            }
        };

        // Registered before connect so the login reply reaches handleMessage.
        gameSocket.addHandler(this);
        gameSocket.connect();
    }

    private void disconnect(String statusMessage) {
        setConnected(false, statusMessage);
    }

    private void connect(String statusMessage) {
        setConnected(true, statusMessage);
    }

    public void removeGameListener(ItemStateListener value) {
        gameListeners.remove(value);
    }

    private void onUserFound(FindUserResponse message) {
        for (OnlineListener listener : listeners) {
            listener.onFriendStatus(
                    message.getId(),
                    message.getNickName(),
                    message.isFound());
        }
    }

    /**
     * Average of the samples gathered from onPingServer.
     */
    public long getPingTime() {
        return pinger.getAverage();
    }

    /**
     * Input is dropped without notice until the competition has a built session; the session label
     * tells the server which race it belongs to.
     */
    public void sendUserInput(IndexedControlsDto dto) {
        OnlineRules session = competition.getSession();
        if (session != null) {
            sendMessage(new UserInputIndicator(session.getLabel(), sessionKey, dto));
        }
    }

    /**
     * Returns null while no session has been built.
     */
    public RiderEntry getRaceSnapshot() {
        RaceSession session = competition.getSession();
        if (session != null)
            return session.getRider();
        else
            return null;
    }

    /**
     * The view is assigned before the flush so replayed messages go to it; the UDP receiver then
     * delivers to the same view.
     */
    public void setRaceView(app.race.RaceSession comp) {
        raceView = comp;
        flushPendingMessages();

        udpConnector.setListener(raceView);
    }


    public ValueTracker getRankingTracker() {
        return rankingTracker;
    }

    public void setQuietMode(boolean value) {
        quietMode = value;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void requestServerStats() {
        sendMessage(new GetServerStatsRequest(sessionKey));
    }

    public void startPinging() {
        pinger.start();
    }

    public void stopPinging() {
        pinger.stop();
    }

    /**
     * Entry point: version and key are stored first, because the supervisor reply is compared with
     * clientVersion and the later game login sends sessionKey.
     */
    public void start(int version, String key, Language language) {

        clientVersion = version;
        sessionKey = key;

        // disconnected by default
        connected = false;
        // A non-null starting text is needed because setConnected calls equals on it.
        statusMessage = "CannotConnectToGameServer";

        // Its onOpen sends the supervisor init, whose reply drives onSupervisorInitialized.
        supervisorSocket = new OnlineClient("ws://" + OnlineClient.host("203.0.113.10") + ":40012") {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake serverData) {
                super.onOpen(serverData);

                OnlineGameClient.this.sendSupervisorInit(language);
            }
        };

        supervisorSocket.addHandler(this);
        supervisorSocket.connect();
    }


    /**
     * While logged out userId is 0, so isUserId(0) returns true then.
     */
    public boolean isUserId(int userId) {
        return this.userId == userId;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public boolean isQuietMode() {
        return quietMode;
    }

    /**
     * Strict comparison: an average of exactly 100 is not acceptable.
     */
    public boolean isPingAcceptable() {
        return pinger.getAverage() < pingLimit;
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendRemoveFriend(int userId) {
        sendMessage(new RemoveFriendIndicator(sessionKey, userId));
    }

    public void removeListener(OnlineListener value) {
        listeners.remove(value);
    }

    /**
     * Message types without a case fall through and are ignored. The method returns false for
     * every message.
     */
    @Override
    public boolean handleMessage(OnlineMessage message) {
        switch (message.getOnlineMessageType()) {

            case INITIALIZE_SUPERVISOR_RESPONSE:
                onSupervisorInitialized((InitializeSupervisorResponse) message);
                break;
            case INITIALIZE_GAME_RESPONSE:
                onGameInitialized((InitializeGameResponse) message);
                break;
            case GET_INVITATIONS_RESPONSE:
                onInvitations((GetInvitationsResponse) message);
                break;
            case GET_LOCAL_USER_ONLINE_PROFILE_RESPONSE:
                onOnlineProfile((GetLocalUserOnlineProfileResponse) message);
                break;
            case CHANGE_NICK_NAME_RESPONSE:
                onNickNameChanged((ChangeNickNameResponse) message);
                break;
            case SET_MAIL_AND_PASSWORD_RESPONSE:
                onSetMailAndPassword((SetMailAndPasswordResponse) message);
                break;
            case RESET_PASSWORD_RESPONSE:
                onResetPassword((ResetPasswordResponse) message);
                break;
            case CHANGE_MAIL_RESPONSE:
                onMailChanged((ChangeMailResponse) message);
                break;
            case CHANGE_PASSWORD_RESPONSE:
                onPasswordChanged((ChangePasswordResponse) message);
                break;
            case CHANGE_LOGO_FILE_NAME_RESPONSE:
                onLogoChanged((ChangeLogoFileNameResponse) message);
                break;
            case RESTORE_ONLINE_PROFILE_RESPONSE:
                onRestoreProfile((RestoreOnlineProfileResponse) message);
                break;
            case FIND_USER_RESPONSE:
                onUserFound((FindUserResponse) message);
                break;
            case GET_LOCAL_USER_RESPONSE:
                onLocalUserLoaded((GetLocalUserResponse) message);
                break;
            case GET_SERVER_STATS_RESPONSE:
                onServerStats((GetServerStatsResponse) message);
                break;
            case GET_USER_FRIENDS_RESPONSE:
                onUserFriends((GetUserFriendsResponse) message);
                break;
            case COMPETITION_LINEUP_INDICATOR:
                onCompetitionLineup((CompetitionLineupIndicator) message);
                break;
            case QUIT_PRIVATE_GAME_INDICATOR:
                onQuitPrivateGame();
                break;
            case COMPETITION_CREATED_INDICATOR:
                onCompetitionCreated((CompetitionCreatedIndicator) message);
                break;
            case COMPETITION_CREATE_FAILED_INDICATOR:
                onCompetitionCreateFailed((CompetitionCreateFailedIndicator) message);
                break;
            // Sends the UDP hello, if the receiver is running, before listeners are reset for the
            // new race.
            case BEGIN_RACE_INDICATOR:
                startRaceUdp();
                notifyRaceBegin();
                break;
            case RACE_STATE_INDICATOR:
                onRaceState((RaceStateIndicator) message);
                break;
            case RIDERS_POSITIONS_INDICATOR:
                onRidersPositions((RidersPositionsIndicator) message);
                break;
            case RIDER_STATE_INDICATOR:
                onRiderState((RiderStateIndicator) message);
                break;
            case PING_TIME_RESPONSE:
                onPingTime((PingTimeResponse) message);
                break;
            case START_RACE_TIME_INDICATOR:
                onStartRaceTime((StartRaceTimeIndicator) message);
                break;
            case RACE_OVER_INDICATOR:
                onRaceOver((RaceOverIndicator) message);
                break;
            case RACE_STOPPED_INDICATOR:
                onRaceStopped((RaceStoppedIndicator) message);
                break;
            case USER_DISCONNECTED_INDICATOR:
                onUserDisconnected((UserDisconnectedIndicator) message);
                break;
            case PING_SERVER_INDICATOR:
                onPingServer((PingServerIndicator) message);
                break;
            case USER_NOT_FOUND_INDICATOR:
                onUserNotFound();
                break;
            case GET_ONLINE_RANKING_RESPONSE:
                onOnlineRanking((GetOnlineRankingResponse) message);
                break;
            case CHECKPOINT_ACHIEVED_INDICATOR:
                onCheckpointAchieved((CheckpointAchievedIndicator) message);
                break;
            case LAP_FINISHED_INDICATOR:
                onLapFinished((LapFinishedIndicator) message);
                break;
        }
        return false;
    }

    /**
     * Returns false for every message.
     */
    @Override
    public boolean filterMessage(OnlineMessage message) {
        return false;
    }

    public void addListener(OnlineListener value) {
        listeners.add(value);
    }

    public void addGameListener(ItemStateListener value) {
        gameListeners.add(value);
    }

    public void sendChangeMail(String mail, String password, Language language) {
        sendMessage(new ChangeMailRequest(sessionKey, language, mail, password));
    }

    public void sendChangePassword(String oldValue, String value) {
        sendMessage(new ChangePasswordRequest(sessionKey, oldValue, value));
    }

    public void sendChangeNickName(String value) {
        sendMessage(new ChangeNickNameRequest(sessionKey, value));
    }

    public void requestOnlineProfile() {
        sendMessage(new GetLocalUserOnlineProfileRequest(sessionKey));
    }

    public void requestOnlineRanking(OnlineRankingType rankingType, int firstIndex, int count) {
        sendMessage(new GetOnlineRankingRequest(sessionKey, rankingType, firstIndex, count));
    }

    public void requestUserFriends() {
        sendMessage(new GetUserFriendsRequest(sessionKey));
    }

    /**
     * Goes straight to the supervisor socket and skips the login gate, since it runs before any
     * game login.
     */
    public void sendSupervisorInit(Language language) {
        if (supervisorSocket != null)
            supervisorSocket.sendMessage(new InitializeSupervisorRequest(distributionStore, language));
    }

    public void requestInvitations() {
        sendMessage(new GetInvitationsRequest(sessionKey));
    }

    /**
     * Prepares a new SessionBuilder and returns the request without sending it; the caller sends
     * it. The track is identified by its location.
     */
    public UserMessage createGame(
            RaceFactory raceFactory,
            TrackCatalog trackCatalog,
            TrackInfo track,
            int rulesIndex,
            int... playerIds) {
        createCompetition(raceFactory, trackCatalog);
        return new CreateGameIndicator(sessionKey, track.getLocation(), rulesIndex, playerIds);
    }

    /**
     * Sent only once a session exists; it carries that session's label and the chosen start
     * position.
     */
    public void sendReadyToRace(int startPosition) {
        OnlineRules session = competition.getSession();
        if (session != null) {
            sendMessage(new ReadyToRaceIndicator(session.getLabel(), startPosition, sessionKey));
        }
    }

    /**
     * Like createGame: a new builder is prepared and the join request is returned unsent.
     */
    public UserMessage joinGame(
            RaceFactory raceFactory,
            TrackCatalog trackCatalog, String lobbyName) {
        createCompetition(raceFactory, trackCatalog);
        return new JoinGameIndicator(sessionKey, lobbyName);
    }

    public void sendLogoFileName(String value) {
        sendMessage(new ChangeLogoFileNameRequest(sessionKey, value));
    }

    /**
     * Same pattern as joinGame: the queue request is returned for the caller to send.
     */
    public UserMessage joinQueue(
            RaceFactory raceFactory,
            TrackCatalog trackCatalog) {
        createCompetition(raceFactory, trackCatalog);
        return new JoinQueueRequest(sessionKey);
    }

    /**
     * Gate for every game-socket request. Example: before the login reply sets userId, a request
     * is dropped here and not queued for later.
     */
    public void sendMessage(UserMessage message) {
        if (connected && isLoggedIn())
            gameSocket.sendMessage(message);
    }

    /**
     * Race-bound ping request sent through the logged-in gate; nothing is sent before a session is
     * built.
     */
    public void sendPingTime(long timeClicks) {
        OnlineRules session = competition.getSession();
        if (session != null) {
            sendMessage(new PingTimeRequest(
                    session.getLabel(), sessionKey, timeClicks));
        }
    }

    /**
     * Uses the supervisor socket, so it works without a game login; the timestamp is read back in
     * onPingServer.
     */
    public void sendPingServer() {
        if (supervisorSocket != null) {
            long timeClicks = System.currentTimeMillis();
            supervisorSocket.sendMessage(new PingServerIndicator(timeClicks));
        }
    }

    /**
     * Clears both listener lists, resets both sockets and shuts down UDP; connected, userId and
     * the socket fields are left as they are.
     */
    public void reset() {
        gameListeners.clear();
        listeners.clear();
        if (gameSocket != null)
            gameSocket.resetConnection();
        if (supervisorSocket != null)
            supervisorSocket.resetConnection();
        udpConnector.shutdown();
    }

    public void sendQuitGame() {
        sendMessage(new QuitGameIndicator(sessionKey));
    }

    public void sendResetPassword(Language currentLanguage, String email) {
        sendMessage(new ResetPasswordRequest(sessionKey, currentLanguage, email));
    }

    public void requestLocalUser() {
        sendMessage(new GetLocalUserRequest(sessionKey));
    }

    public void sendRestoreProfile(String mail, String password) {
        sendMessage(new RestoreOnlineProfileRequest(sessionKey, mail, password));
    }

    public void findUser(String searchedValue) {
        sendMessage(new FindUserRequest(sessionKey, searchedValue));
    }

    public void sendSetMailAndPassword(String email, String password, Language currentLanguage) {
        sendMessage(new SetMailAndPasswordRequest(sessionKey, currentLanguage, email, password));
    }

    /**
     * The hello carries the session key and is sent only when onGameInitialized started the
     * receiver.
     */
    public void startRaceUdp() {
        if (udpConnector.isRunning())
            udpConnector.sendHello(sessionKey);
    }


}
