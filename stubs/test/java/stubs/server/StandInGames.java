// Stand-in for the game's server, for runs and tests on this machine only (see GameServerStandIn):
// the queue, private games and the heats of an online competition, kept in memory. The stand-in
// has no physics and no track geometry, so it sends no rider positions: each rider's progress is
// the stand-in's own plain model (a lap time per rider), from which it sends the race states, the
// riders' states, checkpoints and laps, and the end of the race. Players' inputs are not used.
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.competition.TrackFactory;
import pl.fennoria.speedwaychallenge21.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.messages.*;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.IndividualRace;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Phase;
import stubs.server.GameServerStandIn.User;

class StandInGames {
    /** Riders in a queue race; missing players are riders of the server. */
    private static final int QUEUE_RIDERS = 4;

    private static class Lobby {
        final String name;
        final User creator;
        final String track;
        final int rules;
        final List<User> invited;
        final List<User> members = new ArrayList<>();
        final long created = System.currentTimeMillis();

        Lobby(String name, User creator, String track, int rules, List<User> invited) {
            this.name = name;
            this.creator = creator;
            this.track = track;
            this.rules = rules;
            this.invited = invited;
        }
    }

    private static class Player {
        final User user; // null for a rider of the server
        final int id;
        final String name;
        final int rankingPoints;
        final String logo;
        final DistributionStore store;
        boolean left;
        int points;

        Player(User user, int id, String name, int rankingPoints, String logo, DistributionStore store) {
            this.user = user;
            this.id = id;
            this.name = name;
            this.rankingPoints = rankingPoints;
            this.logo = logo;
            this.store = store;
        }
    }

    private static class Competition {
        final String id;
        final List<Player> players;
        final int laps;
        /** Per heat, the players (indexes) riding it, in lane order. */
        final List<int[]> heats = new ArrayList<>();
        final Set<User> ready = new HashSet<>();
        final Set<User> synced = new HashSet<>();
        int heatNo;
        boolean running, started;
        int generation;
        long clockStart;
        ScheduledFuture<?> fallback;

        Competition(String id, List<Player> players, int laps) {
            this.id = id;
            this.players = players;
            this.laps = laps;
        }
    }

    private final GameServerStandIn server;
    final List<String> tracks;
    long queueWaitMillis = 10_000;
    long lapMillis = 15_000;
    final Random random = new Random();
    private final List<User> queue = new ArrayList<>();
    private ScheduledFuture<?> queueStart;
    private final Map<String, Lobby> lobbies = new LinkedHashMap<>();
    private final Map<String, Competition> competitions = new LinkedHashMap<>();
    private int nextId = 1;

    StandInGames(GameServerStandIn server, List<String> tracks) {
        this.server = server;
        this.tracks = tracks;
    }

    int competitionCount() {
        return competitions.size();
    }

    /** Runs the task later under the server's lock. */
    private ScheduledFuture<?> later(long millis, Runnable task) {
        try {
            return server.timer.schedule(() -> {
                synchronized (server) {
                    task.run();
                }
            }, Math.max(0, millis), TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            return null; // stopped
        }
    }

    private static void cancel(ScheduledFuture<?> future) {
        if (future != null)
            future.cancel(false);
    }

    private Player playerOf(User user) {
        return new Player(user, user.id, user.nickName, server.rankingPoints(user), user.logo, user.store);
    }

    private List<Player> playersOf(List<User> users) {
        List<Player> players = new ArrayList<>();
        for (User user : users)
            players.add(playerOf(user));
        return players;
    }

    private void sendLineup(List<Player> players) {
        int n = players.size();
        int[] positions = new int[n];
        String[] names = new String[n];
        int[] points = new int[n];
        String[] logos = new String[n];
        DistributionStore[] stores = new DistributionStore[n];
        for (int i = 0; i < n; i++) {
            Player player = players.get(i);
            positions[i] = i + 1;
            names[i] = player.name;
            points[i] = player.rankingPoints;
            logos[i] = player.logo;
            stores[i] = player.store;
        }
        OnlineMessage lineup = new CompetitionLineupIndicator(positions, names, points, logos, stores);
        for (Player player : players)
            if (player.user != null && !player.left)
                server.send(player.user.game, lineup);
    }

    private List<User> humans(Competition competition) {
        List<User> users = new ArrayList<>();
        for (Player player : competition.players)
            if (player.user != null && !player.left)
                users.add(player.user);
        return users;
    }

    private void sendToHumans(Competition competition, OnlineMessage message) {
        for (User user : humans(competition))
            server.send(user.game, message);
    }

    private Competition competitionOf(String id, User user) {
        Competition competition = competitions.get(id);
        return competition != null && humans(competition).contains(user) ? competition : null;
    }

    // ------------------------------------------------------------ queue and private games

    void joinQueue(User user) {
        leave(user);
        queue.add(user);
        sendLineup(playersOf(queue));
        if (queue.size() >= QUEUE_RIDERS)
            startQueueGame();
        else if (queueStart == null)
            queueStart = later(queueWaitMillis, this::startQueueGame);
    }

    private void startQueueGame() {
        cancel(queueStart);
        queueStart = null;
        if (queue.isEmpty())
            return;
        List<User> users = new ArrayList<>(queue.subList(0, Math.min(QUEUE_RIDERS, queue.size())));
        queue.removeAll(users);
        if (!queue.isEmpty())
            queueStart = later(queueWaitMillis, this::startQueueGame);
        if (tracks.isEmpty()) {
            for (User user : users)
                server.send(user.game, new CompetitionCreateFailedIndicator("NoTrackAvailable"));
            return;
        }
        List<Player> players = playersOf(users);
        for (int i = players.size(); i < QUEUE_RIDERS; i++)
            players.add(new Player(null, -i, "bot", 0, "logo0000", DistributionStore.GOOGLE_PLAY));
        start(tracks.get(random.nextInt(tracks.size())), 0, players);
    }

    void createGame(User creator, String track, int rules, List<User> invited) {
        leave(creator);
        Lobby lobby = new Lobby("game" + nextId++, creator, track, rules, invited);
        lobby.members.add(creator);
        for (User user : invited)
            creator.friends.add(user.id);
        if (invited.isEmpty()) {
            start(track, rules, playersOf(lobby.members));
            return;
        }
        lobbies.put(lobby.name, lobby);
        sendLineup(playersOf(lobby.members));
    }

    GetInvitationsResponse invitations(User user) {
        List<Lobby> open = new ArrayList<>();
        for (Lobby lobby : lobbies.values())
            if (lobby.invited.contains(user) && !lobby.members.contains(user))
                open.add(lobby);
        String[] names = new String[open.size()];
        String[] creators = new String[open.size()];
        long[] times = new long[open.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = open.get(i).name;
            creators[i] = open.get(i).creator.nickName;
            times[i] = open.get(i).created;
        }
        return new GetInvitationsResponse(names, creators, times);
    }

    void joinGame(User user, String lobbyName) {
        Lobby lobby = lobbies.get(lobbyName);
        if (lobby == null || !lobby.invited.contains(user)) {
            server.send(user.game, new UserNotFoundIndicator());
            return;
        }
        leave(user);
        if (!lobby.members.contains(user))
            lobby.members.add(user);
        user.friends.add(lobby.creator.id);
        if (lobby.members.size() < lobby.invited.size() + 1) {
            sendLineup(playersOf(lobby.members));
            return;
        }
        lobbies.remove(lobbyName);
        List<User> users = new ArrayList<>();
        users.add(lobby.creator);
        users.addAll(lobby.invited);
        start(lobby.track, lobby.rules, playersOf(users));
    }

    /** Quit, or the game socket closed: the user leaves the queue, a private game or a competition. */
    void leave(User user) {
        if (queue.remove(user)) {
            sendLineup(playersOf(queue));
            if (queue.isEmpty()) {
                cancel(queueStart);
                queueStart = null;
            }
        }
        for (Lobby lobby : new ArrayList<>(lobbies.values())) {
            if (lobby.creator == user) {
                lobbies.remove(lobby.name);
                for (User member : lobby.members)
                    if (member != user)
                        server.send(member.game, new QuitPrivateGameIndicator());
            } else if (lobby.members.remove(user)) {
                sendLineup(playersOf(lobby.members));
            }
        }
        for (Competition competition : new ArrayList<>(competitions.values())) {
            for (int i = 0; i < competition.players.size(); i++) {
                Player player = competition.players.get(i);
                if (player.user != user || player.left)
                    continue;
                player.left = true;
                server.addResult(user, player.points, false);
                competition.ready.remove(user);
                competition.synced.remove(user);
                sendToHumans(competition, new UserDisconnectedIndicator(i + 1, false));
                if (humans(competition).isEmpty()) {
                    competitions.remove(competition.id);
                    competition.generation++;
                    cancel(competition.fallback);
                } else if (!competition.running && !competition.ready.isEmpty()
                        && competition.ready.containsAll(humans(competition))) {
                    beginHeat(competition);
                } else if (competition.running && !competition.started
                        && competition.synced.containsAll(humans(competition))) {
                    runHeat(competition);
                }
            }
        }
    }

    // ------------------------------------------------------------ a competition and its heats

    private void start(String track, int rules, List<Player> players) {
        IndividualRace layout = TrackFactory.buildTrack(rules);
        Competition competition = new Competition("competition" + nextId++, players, layout.getPhaseCount());
        Phase phase = layout.getPhase(1);
        for (int round = 1; round <= phase.getRoundCount(); round++) {
            List<Integer> riders = new ArrayList<>();
            for (Lane lane : phase.getRound(round).getLanes())
                if (lane.getIndex() <= players.size())
                    riders.add(lane.getIndex() - 1);
            competition.heats.add(riders.stream().mapToInt(Integer::intValue).toArray());
        }
        competitions.put(competition.id, competition);
        sendLineup(players);

        int n = players.size();
        int[] ids = new int[n];
        String[] names = new String[n];
        int[] points = new int[n];
        String[] logos = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = players.get(i).id;
            names[i] = players.get(i).name;
            points[i] = players.get(i).rankingPoints;
            logos[i] = players.get(i).logo;
        }
        sendToHumans(competition, new CompetitionCreatedIndicator(competition.id, track,
                random.nextInt(Weather.values().length), 1000 + random.nextInt(9000), random.nextFloat(),
                ids, names, points, logos, rules));
    }

    /** A player is ready for the next heat; it begins when all are (or 10 s after the first). */
    void ready(User user, String competitionId) {
        Competition competition = competitionOf(competitionId, user);
        if (competition == null || competition.running || competition.heatNo >= competition.heats.size())
            return;
        competition.ready.add(user);
        if (competition.ready.containsAll(humans(competition)))
            beginHeat(competition);
        else if (competition.fallback == null)
            competition.fallback = later(10_000, () -> beginHeat(competition));
    }

    private void beginHeat(Competition competition) {
        if (!competitions.containsKey(competition.id) || competition.running
                || competition.heatNo >= competition.heats.size())
            return;
        cancel(competition.fallback);
        competition.running = true;
        competition.started = false;
        competition.heatNo++;
        competition.ready.clear();
        competition.synced.clear();
        competition.clockStart = System.currentTimeMillis();
        int generation = ++competition.generation;
        sendToHumans(competition, new BeginRaceIndicator());
        // the race screens sync their clocks when shown; go on without a late one after 5 s
        competition.fallback = later(5000, () -> {
            if (generation == competition.generation)
                runHeat(competition);
        });
    }

    /** The race clock is the time since the heat began; a ping also tells the race screen is shown. */
    void pingTime(User user, String competitionId, long clientTime) {
        Competition competition = competitionOf(competitionId, user);
        if (competition == null)
            return;
        server.send(user.game, new PingTimeResponse(clientTime, System.currentTimeMillis() - competition.clockStart));
        if (competition.running && !competition.started) {
            competition.synced.add(user);
            if (competition.synced.containsAll(humans(competition)))
                runHeat(competition);
        }
    }

    /** Sends the message at the given time after base, unless the heat is over or the competition gone. */
    private void at(Competition competition, long base, long offset, OnlineMessage... messages) {
        int generation = competition.generation;
        later(base + offset - System.currentTimeMillis(), () -> {
            if (generation == competition.generation && competitions.containsKey(competition.id))
                for (OnlineMessage message : messages)
                    sendToHumans(competition, message);
        });
    }

    private void runHeat(Competition competition) {
        if (!competition.running || competition.started)
            return;
        competition.started = true;
        cancel(competition.fallback);
        competition.fallback = null;
        int[] riders = competition.heats.get(competition.heatNo - 1);
        int n = riders.length;
        long base = System.currentTimeMillis();
        long start = 7000;

        at(competition, base, 1000, new RaceStateIndicator(RaceState.Positioning.name()));
        at(competition, base, 3000, new RaceStateIndicator(RaceState.AfterPositioning.name()));
        OnlineMessage[] waiting = new OnlineMessage[n + 2];
        OnlineMessage[] starting = new OnlineMessage[n];
        OnlineMessage[] riding = new OnlineMessage[n];
        waiting[0] = new RaceStateIndicator(RaceState.WaitingForRiders.name());
        for (int i = 0; i < n; i++) {
            waiting[i + 1] = new RiderStateIndicator(i, RuntimeRiderState.ReadyForStart.name());
            starting[i] = new RiderStateIndicator(i, RuntimeRiderState.Starting.name());
            riding[i] = new RiderStateIndicator(i, RuntimeRiderState.Riding.name());
        }
        waiting[n + 1] = new StartRaceTimeIndicator(base + start - competition.clockStart);
        at(competition, base, 4000, waiting);
        at(competition, base, start, starting);
        at(competition, base, start + 500, riding);

        long[] finish = new long[n];
        for (int i = 0; i < n; i++) {
            long lap = (long) (lapMillis * (0.94 + 0.12 * random.nextDouble()));
            for (int l = 0; l < competition.laps; l++) {
                for (int s = 0; s < 4; s++)
                    at(competition, base, start + lap * l + lap * (s + 1) / 4, new CheckpointAchievedIndicator(i, l, s));
                at(competition, base, start + lap * (l + 1), new LapFinishedIndicator(i, l));
            }
            finish[i] = lap * competition.laps;
            at(competition, base, start + finish[i], new RiderStateIndicator(i, RuntimeRiderState.Finish.name()));
        }
        long end = Arrays.stream(finish).max().orElse(0L);
        int generation = competition.generation;
        later(base + start + end + 500 - System.currentTimeMillis(), () -> {
            if (generation == competition.generation && competitions.containsKey(competition.id))
                raceOver(competition, riders, finish);
        });
    }

    private void raceOver(Competition competition, int[] riders, long[] finish) {
        int n = riders.length;
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++)
            order[i] = i;
        Arrays.sort(order, (a, b) -> Long.compare(finish[a], finish[b]));
        String[] states = new String[n];
        float[] times = new float[n];
        for (int place = 0; place < n; place++) {
            int i = order[place];
            states[i] = "Finish" + (place + 1);
            times[i] = finish[i] / 1000f;
            competition.players.get(riders[i]).points += Math.max(0, 3 - place);
        }
        sendToHumans(competition, new RaceOverIndicator(states, times));
        competition.running = false;
        competition.started = false;
        if (competition.heatNo >= competition.heats.size()) {
            for (Player player : competition.players)
                if (player.user != null && !player.left)
                    server.addResult(player.user, player.points, true);
            competitions.remove(competition.id);
        }
    }
}
