/*
 * Maps each message class to a stable integer id and builds messages of that class from a stream.
 * The id is the constant's ordinal: OnlineMessage.encode writes it first, readMessage passes it to
 * getByOrdinal, and createOnlineMessage then calls the class's constructor that takes a
 * DataInputWithArray. Each constant looks up that constructor once, during enum initialization,
 * and getByClass gives the reverse lookup OnlineMessage uses to set its type. Both ends of a
 * connection need the same constant order, or ids decode to the wrong classes.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.lang.reflect.Constructor;

public enum OnlineMessageType {
    /**
     * Ordinals are wire ids: inserting, removing or reordering a constant shifts the id of every
     * constant after it, so sender and receiver must share this exact list.
     */
    INITIALIZE_SUPERVISOR_REQUEST(InitializeSupervisorRequest.class),
    INITIALIZE_SUPERVISOR_RESPONSE(InitializeSupervisorResponse.class),
    WRITE_VERSION_NUMBER_REQUEST(WriteVersionNumberRequest.class),
    WRITE_VERSION_NUMBER_RESPONSE(WriteVersionNumberResponse.class),
    GET_VERSION_NUMBER_REQUEST(GetVersionNumberRequest.class),
    GET_VERSION_NUMBER_RESPONSE(GetVersionNumberResponse.class),
    GET_SERVER_STATUS_REQUEST(GetServerStatusRequest.class),
    GET_SERVER_STATUS_RESPONSE(GetServerStatusResponse.class),
    SET_SERVER_STATUS_REQUEST(SetServerStatusRequest.class),
    SET_SERVER_STATUS_RESPONSE(SetServerStatusResponse.class),
    GET_ERROR_TEXT_REQUEST(GetErrorTextRequest.class),
    GET_ERROR_TEXT_RESPONSE(GetErrorTextResponse.class),
    SET_ERROR_TEXT_REQUEST(SetErrorTextRequest.class),
    SET_ERROR_TEXT_RESPONSE(SetErrorTextResponse.class),

    INITIALIZE_GAME_REQUEST(InitializeGameRequest.class),

    GET_LOCAL_USER_REQUEST(GetLocalUserRequest.class),
    GET_LOCAL_USER_RESPONSE(GetLocalUserResponse.class),
    GET_LOCAL_USER_ONLINE_PROFILE_REQUEST(GetLocalUserOnlineProfileRequest.class),
    GET_LOCAL_USER_ONLINE_PROFILE_RESPONSE(GetLocalUserOnlineProfileResponse.class),
    CHANGE_NICK_NAME_REQUEST(ChangeNickNameRequest.class),
    CHANGE_NICK_NAME_RESPONSE(ChangeNickNameResponse.class),
    SET_MAIL_AND_PASSWORD_REQUEST(SetMailAndPasswordRequest.class),
    SET_MAIL_AND_PASSWORD_RESPONSE(SetMailAndPasswordResponse.class),
    CHANGE_MAIL_REQUEST(ChangeMailRequest.class),
    CHANGE_MAIL_RESPONSE(ChangeMailResponse.class),
    CHANGE_PASSWORD_REQUEST(ChangePasswordRequest.class),
    CHANGE_PASSWORD_RESPONSE(ChangePasswordResponse.class),
    RESTORE_ONLINE_PROFILE_REQUEST(RestoreOnlineProfileRequest.class),
    RESTORE_ONLINE_PROFILE_RESPONSE(RestoreOnlineProfileResponse.class),
    RESET_PASSWORD_REQUEST(ResetPasswordRequest.class),
    RESET_PASSWORD_RESPONSE(ResetPasswordResponse.class),
    PING_SERVER_INDICATOR(PingServerIndicator.class),
    GET_SERVER_STATS_REQUEST(GetServerStatsRequest.class),
    GET_SERVER_STATS_RESPONSE(GetServerStatsResponse.class),
    CHANGE_LOGO_FILE_NAME_REQUEST(ChangeLogoFileNameRequest.class),
    CHANGE_LOGO_FILE_NAME_RESPONSE(ChangeLogoFileNameResponse.class),
    GET_ONLINE_RANKING_REQUEST(GetOnlineRankingRequest.class),
    JOIN_QUEUE_REQUEST(JoinQueueRequest.class),
    CREATE_GAME_INDICATOR(CreateGameIndicator.class),
    GET_INVITATIONS_REQUEST(GetInvitationsRequest.class),
    GET_INVITATIONS_RESPONSE(GetInvitationsResponse.class),
    JOIN_GAME_INDICATOR(JoinGameIndicator.class),
    QUIT_GAME_INDICATOR(QuitGameIndicator.class),
    QUIT_PRIVATE_GAME_INDICATOR(QuitPrivateGameIndicator.class),
    FIND_USER_REQUEST(FindUserRequest.class),
    FIND_USER_RESPONSE(FindUserResponse.class),
    GET_USER_FRIENDS_REQUEST(GetUserFriendsRequest.class),
    GET_USER_FRIENDS_RESPONSE(GetUserFriendsResponse.class),
    COMPETITION_CREATED_INDICATOR(CompetitionCreatedIndicator.class),
    COMPETITION_LINEUP_INDICATOR(CompetitionLineupIndicator.class),
    COMPETITION_CREATE_FAILED_INDICATOR(CompetitionCreateFailedIndicator.class),
    READY_TO_RACE_INDICATOR(ReadyToRaceIndicator.class),
    BEGIN_RACE_INDICATOR(BeginRaceIndicator.class),
    RACE_STATE_INDICATOR(RaceStateIndicator.class),
    RACE_STOPPED_INDICATOR(RaceStoppedIndicator.class),
    RACE_OVER_INDICATOR(RaceOverIndicator.class),
    START_RACE_TIME_INDICATOR(StartRaceTimeIndicator.class),
    RIDERS_POSITIONS_INDICATOR(RidersPositionsIndicator.class),
    RIDER_STATE_INDICATOR(RiderStateIndicator.class),
    USER_INPUT_INDICATOR(UserInputIndicator.class),
    PING_TIME_REQUEST(PingTimeRequest.class),
    PING_TIME_RESPONSE(PingTimeResponse.class),
    USER_DISCONNECTED_INDICATOR(UserDisconnectedIndicator.class),
    USER_NOT_FOUND_INDICATOR(UserNotFoundIndicator.class),
    REMOVE_FRIEND_INDICATOR(RemoveFriendIndicator.class),
    CHECKPOINT_ACHIEVED_INDICATOR(CheckpointAchievedIndicator.class),
    LAP_FINISHED_INDICATOR(LapFinishedIndicator.class),
    SEND_DIAGNOSTIC_FILE_REQUEST(SendDiagnosticFileRequest.class),
    SEND_DIAGNOSTIC_FILE_RESPONSE(SendDiagnosticFileResponse.class),
    SEND_FILE_PACKET_REQUEST(SendFilePacketRequest.class),
    SEND_FILE_PACKET_RESPONSE(SendFilePacketResponse.class),

    /**
     * These constants come after the earlier ones, so adding them left every earlier id unchanged;
     * the same holds for anything appended after the last constant.
     */
    INITIALIZE_GAME_RESPONSE(InitializeGameResponse.class),
    GET_ONLINE_RANKING_RESPONSE(GetOnlineRankingResponse.class),
    RESTORE_PROFILE_REQUEST(RestoreProfileRequest.class),
    RESTORE_PROFILE_RESPONSE(RestoreProfileResponse.class),
    GET_NEWER_PROFILE_REQUEST(GetNewerProfileRequest.class),
    GET_NEWER_PROFILE_RESPONSE(GetNewerProfileResponse.class),
    BACKUP_PROFILE_REQUEST(BackupProfileRequest.class),
    BACKUP_PROFILE_RESPONSE(BackupProfileResponse.class),
    SEND_SAVE_FILE_REQUEST(SendSaveFileRequest.class),
    SEND_SAVE_FILE_RESPONSE(SendSaveFileResponse.class),
    SYNC_SAVE_FILE_REQUEST(SyncSaveFileRequest.class),
    SAVE_FILE_SYNC_RESPONSE(SyncSaveFileResponse.class),
    GET_SAVE_FILE_LIST_REQUEST(GetSaveFilesListRequest.class),
    GET_SAVE_FILE_LIST_RESPONSE(GetSaveFilesListResponse.class),
    DELETE_SAVE_FILE_REQUEST(DeleteSaveFileRequest.class),
    DELETE_SAVE_FILE_RESPONSE(DeleteSaveFileResponse.class),
    UDP_CONNECTION_READY_INDICATOR(UdpConnectionReadyIndicator.class),
    GET_SERVER_FULL_STATS_REQUEST(GetServerFullStatsRequest.class),
    GET_SERVER_FULL_STATS_RESPONSE(GetServerFullStatsResponse.class);

    /**
     * Cached once because values() returns a new array on each call; it is assigned only after all
     * constants are built, so the enum constructor cannot use it.
     */
    private static final OnlineMessageType[] _onlineMessageTypes = OnlineMessageType.values();

    /**
     * Used by getByClass for exact-class matching and in the failure message of
     * createOnlineMessage.
     */
    private Class<? extends OnlineMessage> _messageClass;
    /**
     * Resolved once per constant, so building a message needs no reflective lookup.
     */
    private Constructor<? extends OnlineMessage> _constructor;

    /**
     * Runs during enum class initialization; if any listed class lacks a DataInputWithArray
     * constructor, the RuntimeException aborts initialization with ExceptionInInitializerError and
     * the whole enum becomes unusable.
     */
    OnlineMessageType(Class<? extends OnlineMessage> messageClass) {
        _messageClass = messageClass;
        try {
            // getDeclaredConstructor also finds the protected reader constructors the message
            // classes declare, which getConstructor would not, since it returns only public ones.
            _constructor = messageClass.getDeclaredConstructor(DataInputWithArray.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot find DataInputWithArray constructor for class: " + messageClass, e);
        }
    }

    // ------------------------------------------------------------

    public static OnlineMessageType getByClass(Class<? extends OnlineMessage> clazz) {
        // Linear scan comparing with ==, so only the exact registered class matches: a subclass of
        // a listed class gets null, and if a class were listed twice the first constant would win.
        for (OnlineMessageType onlineMessageType : _onlineMessageTypes)
            if (onlineMessageType._messageClass == clazz)
                return onlineMessageType;
        return null;
    }

    /**
     * The int comes straight from the received bytes; any value outside zero to the number of
     * constants minus one throws ArrayIndexOutOfBoundsException, not an IOException.
     */
    public static OnlineMessageType getByOrdinal(int ordinal) {
        return _onlineMessageTypes[ordinal];
    }

    public OnlineMessage createOnlineMessage(DataInputWithArray dataInputWithArray) throws ClassNotFoundException {
        try {
            // Calls the subclass's reader constructor, which chains up to OnlineMessage(reader)
            // and reads the rest of the message from the same stream.
            return _constructor.newInstance(dataInputWithArray);
        } catch (Exception e) {
            // Any failure, including an IOException thrown while reading inside the constructor,
            // surfaces as ClassNotFoundException carrying only the class name.
            throw new ClassNotFoundException("Error when calling constructor for class "
                                             + _messageClass.toString());
        }
    }
}
