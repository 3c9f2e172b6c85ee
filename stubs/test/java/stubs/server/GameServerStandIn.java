// Stand-in for the game's server, for runs and tests on this machine only. The game's server is
// not rebuilt here: this plain program answers what the project's online client (app/online)
// sends, on the loopback address only, and keeps its state in memory (users by device id,
// nicknames, mail and password, friends, ranking, profile backups, career save files, uploaded
// diagnostics; the queue, private games and races are in StandInGames). It reads and writes with
// the project's own message classes (core/messages). UDP stays off. Point the client at it with
// the system property online.host=127.0.0.1 (or any loopback address: the stand-in listens there).
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;
import pl.fennoria.speedwaychallenge21.core.messages.*;
import pl.fennoria.speedwaychallenge21.core.others.SaveFileSlotType;

public class GameServerStandIn {
    /** The ports the client uses: OnlineGameClient (game, supervisor), DiagnosticFileSender, CloudSaveSync. */
    public static final int GAME_PORT = 40011, SUPERVISOR_PORT = 40012, DIAGNOSTICS_PORT = 40013, CLOUD_PORT = 40014;
    /** Cloud space of one user for career save files, unless setCloudSpace says otherwise. */
    public static final long CLOUD_SPACE = 20L * 1024 * 1024;
    private static final int PACKET_SIZE = 10 * 1024;

    /** A user as the server knows it. */
    static class User {
        final int id;
        String deviceId;
        String nickName;
        String logo = "logo0000";
        String mail = "";
        String password = "";
        DistributionStore store = DistributionStore.GOOGLE_PLAY;
        WebSocket game;
        final LinkedHashSet<Integer> friends = new LinkedHashSet<>();
        long profileTime;
        byte[] profile;
        final Map<String, SaveFile> saves = new LinkedHashMap<>();
        /** One entry per online game: {time, points, ended (1) or left (0)}. */
        final List<long[]> results = new ArrayList<>();

        User(int id, String deviceId) {
            this.id = id;
            this.deviceId = deviceId;
        }

        boolean isRegistered() {
            return !mail.isEmpty() && !password.isEmpty();
        }
    }

    static class SaveFile {
        final SaveFileSlotType type;
        final int slot;
        final long timestamp;
        final byte[] data;

        SaveFile(SaveFileSlotType type, int slot, long timestamp, byte[] data) {
            this.type = type;
            this.slot = slot;
            this.timestamp = timestamp;
            this.data = data;
        }
    }

    /** A diagnostic file sent in by a player. */
    public static class Diagnostic {
        public final String mailToReply, description, fileName;
        public final byte[] data;
        int received;

        Diagnostic(String mailToReply, String description, String fileName, int length) {
            this.mailToReply = mailToReply;
            this.description = description;
            this.fileName = fileName;
            this.data = new byte[Math.max(0, length)];
        }

        public boolean isComplete() {
            return received == data.length;
        }
    }

    /** The file transfers of one cloud connection. */
    private static class CloudTransfer {
        User user;
        SaveFile incoming;
        SaveFile outgoing;
    }

    private final Map<Integer, User> usersById = new TreeMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, Diagnostic> diagnostics = new LinkedHashMap<>();
    private final List<String[]> sentMails = new ArrayList<>();
    private final Random random = new Random();
    private final List<Port> ports = new ArrayList<>();
    final ScheduledExecutorService timer;
    final StandInGames games;
    private int nextUserId = 1;
    private int versionNumber;
    private ServerStatus serverStatus = ServerStatus.ENABLED;
    private long cloudSpace = CLOUD_SPACE;
    private String serverText = "";

    private GameServerStandIn(List<String> tracks) {
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "stand-in server timer");
            thread.setDaemon(true);
            return thread;
        });
        games = new StandInGames(this, tracks);
    }

    /** Starts the stand-in on loopback; tracks for queue games are read from the game's data. */
    public static GameServerStandIn start() {
        return start(new String[0]);
    }

    /** Starts the stand-in on loopback with these track file names for queue games (none: the game's data). */
    public static GameServerStandIn start(String... trackFileNames) {
        List<String> tracks = trackFileNames.length > 0 ? Arrays.asList(trackFileNames) : tracksInData();
        GameServerStandIn server = new GameServerStandIn(tracks);
        try {
            for (int port : new int[]{GAME_PORT, SUPERVISOR_PORT, DIAGNOSTICS_PORT, CLOUD_PORT}) {
                Port socket = server.new Port(port);
                server.ports.add(socket);
                socket.start();
                socket.started.await();
                if (socket.failure != null)
                    throw new IllegalStateException("Cannot listen on port " + port, socket.failure);
            }
        } catch (InterruptedException | RuntimeException e) {
            server.stop();
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
        return server;
    }

    /** The track file names the game's data holds (data/trackMaps/<name>E.map under the assets). */
    static List<String> tracksInData() {
        File dir = new File(System.getProperty("online.data", "src/main/assets"), "data/trackMaps");
        List<String> tracks = new ArrayList<>();
        String[] names = dir.list();
        if (names != null)
            for (String name : names)
                if (name.endsWith("E.map"))
                    tracks.add(name.substring(0, name.length() - "E.map".length()));
        Collections.sort(tracks);
        return tracks;
    }

    public void stop() {
        for (Port port : ports) {
            try {
                port.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ports.clear();
        timer.shutdownNow();
    }

    /** The version the supervisor announces (0 by default, so no client is told to update). */
    public synchronized void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /** The status and text the supervisor answers with (ENABLED and "" by default). */
    public synchronized void setServerStatus(ServerStatus status, String text) {
        this.serverStatus = status;
        this.serverText = text;
    }

    /** Cloud space of each user for career save files (CLOUD_SPACE by default). */
    public synchronized void setCloudSpace(long bytes) {
        this.cloudSpace = bytes;
    }

    /** How long the queue waits for more riders before bots fill the race. */
    public synchronized void setQueueWaitMillis(long millis) {
        games.queueWaitMillis = millis;
    }

    /** The mean lap time of the stand-in's riders. */
    public synchronized void setLapMillis(long millis) {
        games.lapMillis = millis;
    }

    /** Seeds the draws of tracks, weather and lap times, so that a race's order is known. */
    public synchronized void setSeed(long seed) {
        games.random.setSeed(seed);
    }

    public synchronized List<Diagnostic> getDiagnostics() {
        return new ArrayList<>(diagnostics.values());
    }

    /** Mails the server would have sent: {address, text}. */
    public synchronized List<String[]> getSentMails() {
        return new ArrayList<>(sentMails);
    }

    public static void main(String[] args) throws InterruptedException {
        GameServerStandIn server = start(args);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Game server stand-in on 127.0.0.1, ports " + GAME_PORT + "-" + CLOUD_PORT
                + ", tracks " + server.games.tracks);
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------ sockets

    private class Port extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Port(int port) {
            super(new InetSocketAddress(loopback(), port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            if (getPort() == CLOUD_PORT)
                conn.setAttachment(new CloudTransfer());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            if (getPort() == GAME_PORT)
                onGameClosed(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            OnlineMessage message;
            try {
                message = OnlineMessage.deserialize(data);
            } catch (Exception e) {
                return;
            }
            switch (getPort()) {
                case GAME_PORT:
                    onGameMessage(conn, message);
                    break;
                case SUPERVISOR_PORT:
                    onSupervisorMessage(conn, message);
                    break;
                case DIAGNOSTICS_PORT:
                    onDiagnosticsMessage(conn, message);
                    break;
                default:
                    onCloudMessage(conn, (CloudTransfer) conn.getAttachment(), message);
                    break;
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }
    }

    /** The loopback address online.host names (any of 127.0.0.0/8, so that runs side by side need not share one), else 127.0.0.1. */
    private static InetAddress loopback() {
        try {
            InetAddress address = InetAddress.getByName(System.getProperty("online.host", "127.0.0.1"));
            return address.isLoopbackAddress() ? address : InetAddress.getLoopbackAddress();
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    void send(WebSocket conn, OnlineMessage message) {
        if (conn == null || !conn.isOpen())
            return;
        try {
            conn.send(message.serialize());
        } catch (Exception e) {
            // the connection went away meanwhile
        }
    }

    // ------------------------------------------------------------ supervisor

    private synchronized void onSupervisorMessage(WebSocket conn, OnlineMessage message) {
        switch (message.getOnlineMessageType()) {
            case INITIALIZE_SUPERVISOR_REQUEST:
                send(conn, new InitializeSupervisorResponse(versionNumber, serverStatus, serverText));
                break;
            case PING_SERVER_INDICATOR:
                send(conn, new PingServerIndicator(((PingServerIndicator) message).getCurrentTime()));
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------ game

    private synchronized void onGameClosed(WebSocket conn) {
        for (User user : usersById.values()) {
            if (user.game == conn) {
                user.game = null;
                games.leave(user);
            }
        }
    }

    private synchronized void onGameMessage(WebSocket conn, OnlineMessage message) {
        String deviceId = message.getUniqueDeviceId();
        User user = usersByDevice.get(deviceId);
        if (message.getOnlineMessageType() == OnlineMessageType.INITIALIZE_GAME_REQUEST) {
            if (user == null) {
                user = new User(nextUserId++, deviceId);
                user.nickName = "Rider" + user.id;
                usersById.put(user.id, user);
                usersByDevice.put(deviceId, user);
            }
            user.store = ((InitializeGameRequest) message).getDistributionStore();
            user.game = conn;
            send(conn, new InitializeGameResponse(user.id, false, "", user.isRegistered(), false));
            return;
        }
        if (user == null)
            return;
        user.game = conn;

        switch (message.getOnlineMessageType()) {
            case GET_LOCAL_USER_REQUEST:
                send(conn, new GetLocalUserResponse(user.id, user.nickName, rankingPoints(user), user.logo));
                break;
            case GET_SERVER_STATS_REQUEST: {
                int online = 0;
                for (User other : usersById.values())
                    if (other.game != null && other.game.isOpen())
                        online++;
                send(conn, new GetServerStatsResponse(online, games.competitionCount()));
                break;
            }
            case GET_LOCAL_USER_ONLINE_PROFILE_REQUEST:
                send(conn, new GetLocalUserOnlineProfileResponse(user.nickName, user.mail, user.logo));
                break;
            case GET_ONLINE_RANKING_REQUEST:
                send(conn, ranking(user, (GetOnlineRankingRequest) message));
                break;
            case GET_USER_FRIENDS_REQUEST: {
                List<User> friends = new ArrayList<>();
                for (int id : user.friends)
                    if (usersById.containsKey(id))
                        friends.add(usersById.get(id));
                int[] ids = new int[friends.size()];
                String[] names = new String[friends.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = friends.get(i).id;
                    names[i] = friends.get(i).nickName;
                }
                send(conn, new GetUserFriendsResponse(ids, names));
                break;
            }
            case FIND_USER_REQUEST: {
                String nick = ((FindUserRequest) message).getNickName();
                User found = findByNick(nick);
                send(conn, found != null ? new FindUserResponse(found.id, found.nickName, true)
                        : new FindUserResponse(0, nick, false));
                break;
            }
            case REMOVE_FRIEND_INDICATOR:
                user.friends.remove(((RemoveFriendIndicator) message).getFriendId());
                break;
            case GET_INVITATIONS_REQUEST:
                send(conn, games.invitations(user));
                break;
            case CHANGE_NICK_NAME_REQUEST: {
                String nick = ((ChangeNickNameRequest) message).getNickName().trim();
                User owner = findByNick(nick);
                boolean ok = !nick.isEmpty() && (owner == null || owner == user);
                if (ok)
                    user.nickName = nick;
                send(conn, new ChangeNickNameResponse(ok, ok ? "" : nick.isEmpty() ? "WriteNickName" : "NickNameAlreadyTaken"));
                break;
            }
            case CHANGE_LOGO_FILE_NAME_REQUEST:
                user.logo = ((ChangeLogoFileNameRequest) message).getLogoFileName();
                send(conn, new ChangeLogoFileNameResponse(true, ""));
                break;
            case SET_MAIL_AND_PASSWORD_REQUEST: {
                SetMailAndPasswordRequest request = (SetMailAndPasswordRequest) message;
                String error = mailError(user, request.getMail());
                if (error.isEmpty()) {
                    user.mail = request.getMail();
                    user.password = request.getPassword();
                }
                send(conn, new SetMailAndPasswordResponse(error.isEmpty(), error));
                break;
            }
            case CHANGE_MAIL_REQUEST: {
                ChangeMailRequest request = (ChangeMailRequest) message;
                String error = !user.password.equals(request.getPassword()) ? "WrongPassword" : mailError(user, request.getMail());
                if (error.isEmpty())
                    user.mail = request.getMail();
                send(conn, new ChangeMailResponse(error.isEmpty(), error));
                break;
            }
            case CHANGE_PASSWORD_REQUEST: {
                ChangePasswordRequest request = (ChangePasswordRequest) message;
                boolean ok = user.isRegistered() && user.password.equals(request.getOldPassword());
                if (ok)
                    user.password = request.getNewPassword();
                send(conn, new ChangePasswordResponse(ok, ok ? "" : "WrongPassword"));
                break;
            }
            case RESET_PASSWORD_REQUEST: {
                User owner = findByMail(((ResetPasswordRequest) message).getMail());
                if (owner != null) {
                    owner.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
                    sentMails.add(new String[]{owner.mail, "New password: " + owner.password});
                }
                send(conn, new ResetPasswordResponse(owner != null, owner != null ? "" : "MailNotFound"));
                break;
            }
            case RESTORE_ONLINE_PROFILE_REQUEST: {
                RestoreOnlineProfileRequest request = (RestoreOnlineProfileRequest) message;
                User owner = findByMail(request.getMail());
                if (owner == null || !owner.password.equals(request.getPassword())) {
                    send(conn, new RestoreOnlineProfileResponse(0, false, "WrongMailOrPassword"));
                    break;
                }
                // this device now belongs to the restored user
                if (owner != user) {
                    games.leave(user);
                    user.game = null;
                    user.deviceId = null;
                    usersByDevice.remove(owner.deviceId);
                    owner.deviceId = deviceId;
                    usersByDevice.put(deviceId, owner);
                }
                owner.game = conn;
                send(conn, new RestoreOnlineProfileResponse(owner.id, owner.isRegistered(), ""));
                break;
            }
            case JOIN_QUEUE_REQUEST:
                games.joinQueue(user);
                break;
            case CREATE_GAME_INDICATOR: {
                CreateGameIndicator request = (CreateGameIndicator) message;
                List<User> invited = new ArrayList<>();
                for (int id : request.getUserIds())
                    if (usersById.containsKey(id) && id != user.id)
                        invited.add(usersById.get(id));
                games.createGame(user, request.getTrackFileName(), request.getRulesIndex(), invited);
                break;
            }
            case JOIN_GAME_INDICATOR:
                games.joinGame(user, ((JoinGameIndicator) message).getLobbyName());
                break;
            case QUIT_GAME_INDICATOR:
                games.leave(user);
                break;
            case READY_TO_RACE_INDICATOR:
                games.ready(user, ((ReadyToRaceIndicator) message).getCompetitionId());
                break;
            case PING_TIME_REQUEST: {
                PingTimeRequest request = (PingTimeRequest) message;
                games.pingTime(user, request.getCompetitionId(), request.getCurrentTime());
                break;
            }
            default:
                // USER_INPUT_INDICATOR: the stand-in has no physics, the riders' progress is its own
                break;
        }
    }

    private User findByNick(String nick) {
        for (User user : usersById.values())
            if (user.nickName.equalsIgnoreCase(nick))
                return user;
        return null;
    }

    private User findByMail(String mail) {
        for (User user : usersById.values())
            if (!user.mail.isEmpty() && user.mail.equalsIgnoreCase(mail))
                return user;
        return null;
    }

    private String mailError(User user, String mail) {
        if (mail == null || !mail.contains("@"))
            return "WriteCorrectMail";
        User owner = findByMail(mail);
        return owner != null && owner != user ? "MailAlreadyUsed" : "";
    }

    // ------------------------------------------------------------ ranking

    /** Called by the games when a user's online game ends or is left. */
    void addResult(User user, int points, boolean ended) {
        user.results.add(new long[]{System.currentTimeMillis(), points, ended ? 1 : 0});
    }

    int rankingPoints(User user) {
        return (int) sum(user, 0L)[0];
    }

    /** {pointsSum, gamesCount, gamesEndedPointsSum, gamesEndedCount} since the given time. */
    private long[] sum(User user, long since) {
        long[] sum = new long[4];
        for (long[] result : user.results) {
            if (result[0] < since)
                continue;
            sum[0] += result[1];
            sum[1]++;
            if (result[2] == 1) {
                sum[2] += result[1];
                sum[3]++;
            }
        }
        return sum;
    }

    private GetOnlineRankingResponse ranking(User user, GetOnlineRankingRequest request) {
        OnlineRankingType type = request.getOnlineRankingType();
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        long since = type == OnlineRankingType.DAILY ? now - day : type == OnlineRankingType.WEEKLY ? now - 7 * day
                : type == OnlineRankingType.MONTHLY ? now - 30 * day : 0L;

        List<User> ranked = new ArrayList<>();
        for (User other : usersById.values())
            if (sum(other, since)[1] > 0)
                ranked.add(other);
        ranked.sort((a, b) -> a.id == b.id ? 0 : sum(b, since)[0] != sum(a, since)[0]
                ? Long.compare(sum(b, since)[0], sum(a, since)[0]) : Integer.compare(a.id, b.id));

        List<OnlineRankingRow> rows = new ArrayList<>();
        int first = Math.max(0, request.getFirstIndex());
        for (int i = first; i < ranked.size() && i < first + request.getRowsCount(); i++)
            rows.add(row(ranked.get(i), i + 1, since));
        int place = ranked.indexOf(user) >= 0 ? ranked.indexOf(user) + 1 : ranked.size() + 1;
        List<OnlineRankingRow> userRows = new ArrayList<>();
        userRows.add(row(user, place, since));
        return new GetOnlineRankingResponse(type, first, rows, userRows);
    }

    private OnlineRankingRow row(User user, int place, long since) {
        long[] sum = sum(user, since);
        return new OnlineRankingRow(user.id, place, user.nickName, (int) sum[0], (int) sum[1], (int) sum[2], (int) sum[3]);
    }

    // ------------------------------------------------------------ diagnostics

    private synchronized void onDiagnosticsMessage(WebSocket conn, OnlineMessage message) {
        switch (message.getOnlineMessageType()) {
            case SEND_DIAGNOSTIC_FILE_REQUEST: {
                SendDiagnosticFileRequest request = (SendDiagnosticFileRequest) message;
                String token = UUID.randomUUID().toString();
                diagnostics.put(token, new Diagnostic(request.getMailToReply(), request.getDescription(),
                        request.getFileName(), request.getFileLength()));
                send(conn, new SendDiagnosticFileResponse(token));
                break;
            }
            case SEND_FILE_PACKET_REQUEST: {
                SendFilePacketRequest packet = (SendFilePacketRequest) message;
                Diagnostic file = diagnostics.get(packet.getToken());
                byte[] bytes = packet.getByteArray();
                if (file == null || packet.getFirstByteIndex() != file.received
                        || bytes.length > file.data.length - file.received)
                    break;
                System.arraycopy(bytes, 0, file.data, file.received, bytes.length);
                file.received += bytes.length;
                send(conn, new SendFilePacketResponse(file.received));
                break;
            }
            default:
                break;
        }
    }

    // ------------------------------------------------------------ cloud: profile backups and save files

    private static String slotKey(SaveFileSlotType type, int slot) {
        return type.name() + ":" + slot;
    }

    private long freeSpace(User user, SaveFile replaced) {
        long used = 0;
        for (SaveFile save : user.saves.values())
            used += save.data.length;
        return cloudSpace - used + (replaced != null ? replaced.data.length : 0);
    }

    private void sendSavePacket(WebSocket conn, SaveFile save, int index) {
        int length = Math.min(PACKET_SIZE, save.data.length - index);
        send(conn, new SendFilePacketRequest("", index, Arrays.copyOfRange(save.data, index, index + length)));
    }

    private synchronized void onCloudMessage(WebSocket conn, CloudTransfer transfer, OnlineMessage message) {
        switch (message.getOnlineMessageType()) {
            case GET_NEWER_PROFILE_REQUEST: {
                GetNewerProfileRequest request = (GetNewerProfileRequest) message;
                User user = usersById.get(request.getUserId());
                if (user != null && user.profile != null && user.profileTime > request.getTimestamp()) {
                    send(conn, new GetNewerProfileResponse(user.id, true, user.profile));
                    break;
                }
                // the client's copy is the newest one: keep it as the backup
                if (user != null && request.getProfileContent().length > 0) {
                    user.profile = request.getProfileContent();
                    user.profileTime = request.getTimestamp();
                }
                send(conn, new GetNewerProfileResponse(request.getUserId(), false, new byte[0]));
                break;
            }
            case BACKUP_PROFILE_REQUEST: {
                BackupProfileRequest request = (BackupProfileRequest) message;
                User user = usersById.get(request.getUserId());
                if (user != null) {
                    user.profile = request.getProfileContent();
                    user.profileTime = request.getTimestamp();
                }
                send(conn, new BackupProfileResponse(request.getUserId(), user != null));
                break;
            }
            case RESTORE_PROFILE_REQUEST: {
                int userId = ((RestoreProfileRequest) message).getUserId();
                User user = usersById.get(userId);
                boolean exists = user != null && user.profile != null;
                send(conn, new RestoreProfileResponse(userId, exists, exists ? user.profile : new byte[0]));
                break;
            }
            case SYNC_SAVE_FILE_REQUEST: {
                SyncSaveFileRequest request = (SyncSaveFileRequest) message;
                User user = usersById.get(request.getUserId());
                if (user == null)
                    break;
                transfer.user = user;
                SaveFile save = user.saves.get(slotKey(request.getSlotType(), request.getSlotNo()));
                ServerClientCompareResult result = save == null || request.getSaveTimestamp() > save.timestamp
                        ? ServerClientCompareResult.CLIENT_NEWER
                        : request.getSaveTimestamp() < save.timestamp ? ServerClientCompareResult.SERVER_NEWER
                        : ServerClientCompareResult.EQUAL;
                send(conn, new SyncSaveFileResponse(request.getSlotType(), request.getSlotNo(), result));
                if (result == ServerClientCompareResult.SERVER_NEWER) {
                    transfer.outgoing = save;
                    send(conn, new SendSaveFileRequest(user.id, save.type, save.slot, save.timestamp, save.data.length));
                }
                break;
            }
            case SEND_SAVE_FILE_REQUEST: {
                SendSaveFileRequest request = (SendSaveFileRequest) message;
                User user = usersById.get(request.getUserId());
                if (user == null)
                    break;
                transfer.user = user;
                long free = freeSpace(user, user.saves.get(slotKey(request.getSaveFileSlotType(), request.getSlotNo())));
                if (request.getFileLength() > free || request.getFileLength() > Integer.MAX_VALUE) {
                    send(conn, new SendSaveFileResponse(true, free));
                    break;
                }
                transfer.incoming = new SaveFile(request.getSaveFileSlotType(), request.getSlotNo(),
                        request.getSaveTimestamp(), new byte[(int) request.getFileLength()]);
                send(conn, new SendSaveFileResponse(false, free - request.getFileLength()));
                break;
            }
            case SEND_FILE_PACKET_REQUEST: {
                SendFilePacketRequest packet = (SendFilePacketRequest) message;
                SaveFile save = transfer.incoming;
                byte[] bytes = packet.getByteArray();
                int index = packet.getFirstByteIndex();
                if (save == null || index < 0 || bytes.length > save.data.length - index)
                    break;
                System.arraycopy(bytes, 0, save.data, index, bytes.length);
                if (index + bytes.length == save.data.length) {
                    transfer.user.saves.put(slotKey(save.type, save.slot), save);
                    transfer.incoming = null;
                }
                send(conn, new SendFilePacketResponse(index + bytes.length));
                break;
            }
            case SEND_SAVE_FILE_RESPONSE:
                if (transfer.outgoing != null && !((SendSaveFileResponse) message).isNotEnoughSpace())
                    sendSavePacket(conn, transfer.outgoing, 0);
                else
                    transfer.outgoing = null;
                break;
            case SEND_FILE_PACKET_RESPONSE: {
                int next = ((SendFilePacketResponse) message).getNextByteToSendIndex();
                if (transfer.outgoing != null && next < transfer.outgoing.data.length)
                    sendSavePacket(conn, transfer.outgoing, next);
                else
                    transfer.outgoing = null;
                break;
            }
            case GET_SAVE_FILE_LIST_REQUEST: {
                User user = usersById.get(((GetSaveFilesListRequest) message).getUserId());
                List<SaveFile> saves = user != null ? new ArrayList<>(user.saves.values()) : new ArrayList<>();
                SaveFileSlotType[] types = new SaveFileSlotType[saves.size()];
                int[] slots = new int[saves.size()];
                long[] times = new long[saves.size()];
                long[] sizes = new long[saves.size()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = saves.get(i).type;
                    slots[i] = saves.get(i).slot;
                    times[i] = saves.get(i).timestamp;
                    sizes[i] = saves.get(i).data.length;
                }
                send(conn, new GetSaveFilesListResponse(types, slots, times, sizes));
                break;
            }
            case DELETE_SAVE_FILE_REQUEST: {
                DeleteSaveFileRequest request = (DeleteSaveFileRequest) message;
                User user = usersById.get(request.getUserId());
                boolean deleted = user != null
                        && user.saves.remove(slotKey(request.getSaveFileSlotType(), request.getSlotNo())) != null;
                send(conn, new DeleteSaveFileResponse(deleted, user != null ? freeSpace(user, null) : 0L));
                break;
            }
            default:
                break;
        }
    }
}
