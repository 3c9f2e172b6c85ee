package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import app.game.AppGame;
import pl.fennoria.speedwaychallenge21.android.AndroidLauncher;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CreatingDatabaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.UpgradeDatabaseScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;

/**
 * Stand-in for the phone's GL thread (StandInGL stands in for its GPU). It starts AndroidLauncher
 * through Robolectric, hands the game its surface and then one onDrawFrame per frame (each frame
 * moves Robolectric's clock on by 1/60 s), gives touches to Gdx.input's processor and the back key
 * to the Activity, as a phone does, and after each step prints the current screen's class and the
 * texts its stages show. The game's worker threads get the time they need within a frame, and
 * Robolectric's MediaPlayer, which has no decoder, is told that every sound file lasts a minute.
 * Use it from a PhoneTest, or through RunGame with a script.
 */
public final class GameRunner {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final Duration FRAME = Duration.ofNanos(1_000_000_000L / 60);
    private static final long WAIT_MILLIS = 120_000;
    private static final long SETTLE_MILLIS = 30_000;

    private final ActivityController<AndroidLauncher> controller;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = StandInGL.gl10();
    private PrintStream out = System.out;
    private int frameCount;

    private GameRunner() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        graphics.setGL20(StandInGL.gl20());
        // What the GL thread does once the surface is there: the game's create() and resize().
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        idleMainThread();
    }

    /** A plain start, as on a phone: the splash shows and loads; frames go on from there. */
    public static GameRunner start() {
        GameRunner runner = new GameRunner();
        runner.print("start");
        return runner;
    }

    /**
     * Starts AndroidLauncher, lets the splash's assets load, then takes the public steps the splash
     * (InitializingGameScreen) takes once its licence check has passed, and shows the screen it
     * would show next.
     */
    public static GameRunner startBehindLicenceCheck() {
        GameRunner runner = new GameRunner();
        AppGame game = runner.game();
        // The splash polls isGameLoaded once a frame; so does the runner, without drawing the
        // splash, whose first frame with all assets loaded asks the licence check.
        runner.waitFor(() -> {
            ShadowSystemClock.advanceBy(FRAME);
            return game.getServices().isGameLoaded();
        }, "assets to load");
        game.getPreferences().loadFonts();
        // The splash prepares the game on a worker thread; so does the runner.
        RenlenexChallengeTables[] database = new RenlenexChallengeTables[1];
        AsyncExecutor executor = new AsyncExecutor(1);
        AsyncResult<Prepared> prepared = executor.submit(() -> prepare(game, database));
        runner.waitFor(prepared::isDone, "the game to be prepared");
        executor.dispose();
        // Then, on the GL thread, the screen the splash shows for that result.
        Prepared result = prepared.get();
        if (result == Prepared.OK) {
            game.showScreen(database[0].createScreenFactory());
        } else {
            game.getScreens().disposeScreens();
            String sqlError = game.getTranslator().translate("CannotRunSQLDriver");
            game.replaceScreen(result == Prepared.PROFILE_READING_ERROR ? new ProfileErrorScreen()
                    : result == Prepared.DATABASE_READING_ERROR ? new DatabaseErrorDialog(null, sqlError, true)
                    : result == Prepared.DATABASE_NOT_EXIST ? new CreatingDatabaseScreen(database[0])
                    : new UpgradeDatabaseScreen(database[0]));
        }
        runner.idleMainThread();
        runner.print("start behind the licence check");
        return runner;
    }

    private enum Prepared {
        OK, PROFILE_READING_ERROR, DATABASE_READING_ERROR, DATABASE_NOT_EXIST, DATABASE_NEED_UPGRADE
    }

    /** The steps of InitializingGameScreen.prepareGame (a failed version read is a reading error). */
    private static Prepared prepare(AppGame game, RenlenexChallengeTables[] database) {
        game.initializeUi();
        if (!game.getDeviceInfo().loadOrCreate())
            return Prepared.PROFILE_READING_ERROR;
        game.initializeServices();
        if (!game.getStorage().isReady())
            return Prepared.DATABASE_READING_ERROR;
        database[0] = new RenlenexChallengeTables(game.getScreens(), game.getStorage());
        if (!database[0].getDatabase().exists2())
            return Prepared.DATABASE_NOT_EXIST;
        if (!database[0].loadDatabaseInfo())
            return Prepared.DATABASE_READING_ERROR;
        return database[0].isFreshInstall() ? Prepared.DATABASE_NEED_UPGRADE : Prepared.OK;
    }

    public AppGame game() {
        return (AppGame) controller.get().getApplicationListener();
    }

    public AndroidLauncher activity() {
        return controller.get();
    }

    /** Whether the game asked to exit (Gdx.app.exit() and the unhandled back key finish the Activity). */
    public boolean exitAsked() {
        return controller.get().isFinishing();
    }

    public int frameCount() {
        return frameCount;
    }

    public GameRunner printTo(PrintStream out) {
        this.out = out;
        return this;
    }

    /** Runs n frames, fewer if the game asks to exit. */
    public GameRunner frames(int n) {
        for (int i = 0; i < n && !exitAsked(); i++)
            frame();
        print("frames " + n);
        return this;
    }

    /** Runs frames until the condition holds (true) or max frames pass or the game exits (false). */
    public boolean framesUntil(BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean() && !exitAsked(); i++)
            frame();
        return condition.getAsBoolean();
    }

    /** Taps the visible actor that shows the text (the topmost, where several do). */
    public GameRunner tap(String text) {
        return tapText(text, 0, 0, "tap " + text);
    }

    /** Taps dx, dy stage units off the middle of the visible actor that shows the text: what shows no text in its row. */
    public GameRunner tapBeside(String text, float dx, float dy) {
        return tapText(text, dx, dy, "tap beside " + text + " by " + dx + "," + dy);
    }

    private GameRunner tapText(String text, float dx, float dy, String step) {
        Shown target = null;
        for (Shown shown : shown())
            if (shown.text.equals(text))
                target = shown;
        InputProcessor input = Gdx.input.getInputProcessor();
        if (target == null || input == null)
            throw new AssertionError(step + ": " + (target == null ? "no visible actor shows it" : "nothing takes touches")
                    + " on " + describe() + ", which shows " + texts());
        touch(input, target.actor.getStage().stageToScreenCoordinates(target.actor.localToStageCoordinates(new Vector2(target.x, target.y)).add(dx, dy)));
        print(step);
        return this;
    }

    /** A finger put down at a screen point and lifted a frame later. */
    private void touch(InputProcessor input, Vector2 point) {
        input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        frame();
        input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        frame();
    }

    /** Taps a point given in the coordinates of the current screen's first stage (as it lays out its actors). */
    public GameRunner tapAt(float x, float y) {
        List<Stage> stages = stages();
        InputProcessor input = Gdx.input.getInputProcessor();
        if (stages.isEmpty() || input == null)
            throw new AssertionError("tap at " + x + "," + y + ": no stage takes touches on " + describe());
        touch(input, stages.get(0).stageToScreenCoordinates(new Vector2(x, y)));
        print("tap at " + x + "," + y);
        return this;
    }

    /**
     * Drags a finger from one point to another (the coordinates of the current screen's first
     * stage, as tapAt takes them) over n frames, then lifts it: a scroll, or a slider moved.
     */
    public GameRunner drag(float fromX, float fromY, float toX, float toY, int n) {
        List<Stage> stages = stages();
        InputProcessor input = Gdx.input.getInputProcessor();
        if (stages.isEmpty() || input == null)
            throw new AssertionError("drag from " + fromX + "," + fromY + ": no stage takes touches on " + describe());
        Vector2 point = stages.get(0).stageToScreenCoordinates(new Vector2(fromX, fromY));
        input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        frame();
        for (int i = 1; i <= n; i++) {
            point = stages.get(0).stageToScreenCoordinates(new Vector2(fromX + (toX - fromX) * i / n, fromY + (toY - fromY) * i / n));
            input.touchDragged((int) point.x, (int) point.y, 0);
            frame();
        }
        input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        frame();
        print("drag from " + fromX + "," + fromY + " to " + toX + "," + toY);
        return this;
    }

    /**
     * Holds fingers at screen points (x, y pairs in pixels, y down, as a phone reports them; one
     * pointer a pair) for n frames, then lifts them: a tap on what shows no text, a touch held
     * to steer, or two thumbs at once.
     */
    public GameRunner hold(int n, int... points) {
        int[] count = {0};
        return holdUntil(() -> count[0]++ >= n, n, points);
    }

    /** Holds fingers at screen points (as hold) until the condition holds or max frames pass. */
    public GameRunner holdUntil(BooleanSupplier condition, int max, int... points) {
        InputProcessor input = Gdx.input.getInputProcessor();
        if (input == null || points.length < 2 || points.length % 2 != 0)
            throw new AssertionError("hold: " + (input == null ? "nothing takes touches on " + describe() : "x, y pairs expected"));
        for (int i = 0; i < points.length; i += 2)
            input.touchDown(points[i], points[i + 1], i / 2, Input.Buttons.LEFT);
        int frames = 0;
        for (; frames < max && !condition.getAsBoolean() && !exitAsked(); frames++)
            frame();
        for (int i = 0; i < points.length && Gdx.input.getInputProcessor() != null; i += 2)
            Gdx.input.getInputProcessor().touchUp(points[i], points[i + 1], i / 2, Input.Buttons.LEFT);
        frame();
        print("hold " + java.util.Arrays.toString(points) + " for " + frames + " frames");
        return this;
    }

    /** Types the text into the field that has the keyboard focus. */
    public GameRunner type(String text) {
        boolean focused = false;
        for (Stage stage : stages())
            focused |= stage.getKeyboardFocus() instanceof TextField;
        if (!focused || Gdx.input.getInputProcessor() == null)
            throw new AssertionError("type " + text + ": no field has the focus on " + describe() + ", which shows " + texts());
        for (char c : text.toCharArray())
            Gdx.input.getInputProcessor().keyTyped(c);
        frame();
        print("type " + text);
        return this;
    }

    /** Presses and releases the phone's back key. */
    public GameRunner back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleMainThread();
        if (!exitAsked())
            frame();
        print("back");
        return this;
    }

    /**
     * The player leaves the game and starts it again from its icon, in the same process and with
     * the same files, as a phone does: the Activity finishes (unless the game already asked to
     * exit) and goes through onPause and onDestroy, whose pause and dispose the GL thread runs;
     * then a new AndroidLauncher starts behind the licence check.
     */
    public GameRunner restart() {
        if (!exitAsked())
            controller.get().finish();
        AtomicBoolean left = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!left.get()) {
                if (graphicsFlag("pause") || graphicsFlag("destroy"))
                    graphics.onDrawFrame(gl10);
                Thread.yield();
            }
        }, "GL thread stand-in");
        glThread.start();
        controller.pause().stop().destroy();
        left.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        print("left the game");
        return startBehindLicenceCheck().printTo(out);
    }

    /** AndroidGraphics' pause and destroy requests, which its GL thread takes up in onDrawFrame. */
    private boolean graphicsFlag(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public GameRunner show() {
        print("show");
        return this;
    }

    public Screen screen() {
        return game().getScreen();
    }

    /**
     * The texts the current screen's stages show, in drawing order: labels (and so buttons), fields
     * (an empty one shows its message text, or "[field N]"), select boxes and list items.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Shown shown : shown())
            texts.add(shown.text);
        return texts;
    }

    /** The open dialogs (and titled windows): class name and title. */
    public List<String> dialogs() {
        List<String> dialogs = new ArrayList<>();
        for (Stage stage : stages())
            walk(stage.getRoot(), new ArrayList<>(), dialogs);
        return dialogs;
    }

    /**
     * Runs the steps of a script file: frames N, tap TEXT, tapAt X Y, drag X1 Y1 X2 Y2 N,
     * hold N X Y [X Y ...], type TEXT, back, restart, realtime on|off, show. Returns the runner
     * the script ends with (a restart starts a new one).
     */
    public GameRunner run(Path script) throws IOException {
        GameRunner runner = this;
        for (String line : Files.readAllLines(script)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            if (runner.exitAsked())
                throw new AssertionError(line + ": the game has exited");
            String[] step = line.split("\\s+", 2);
            String arg = step.length > 1 ? step[1] : "";
            String[] args = arg.isEmpty() ? new String[0] : arg.split("\\s+");
            switch (step[0]) {
            case "frames":
                runner.frames(Integer.parseInt(arg));
                break;
            case "tap":
                runner.tap(arg);
                break;
            case "tapAt":
                runner.tapAt(Float.parseFloat(args[0]), Float.parseFloat(args[1]));
                break;
            case "drag":
                runner.drag(Float.parseFloat(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2]),
                        Float.parseFloat(args[3]), Integer.parseInt(args[4]));
                break;
            case "hold":
                int[] points = new int[args.length - 1];
                for (int i = 0; i < points.length; i++)
                    points[i] = Integer.parseInt(args[i + 1]);
                runner.hold(Integer.parseInt(args[0]), points);
                break;
            case "type":
                runner.type(arg);
                break;
            case "back":
                runner.back();
                break;
            case "restart":
                runner = runner.restart();
                break;
            case "realtime":
                runner.realTime(arg.equals("on"));
                break;
            case "show":
                runner.show();
                break;
            default:
                throw new AssertionError("unknown step: " + line);
            }
        }
        return runner;
    }

    /**
     * From now on (on = true) frames keep pace with real time, as a phone's do: each frame comes no
     * sooner than 1/60 s after the last and moves the clock on by the real time between them. For
     * runs against a server that keeps real time.
     */
    public GameRunner realTime(boolean on) {
        realTime = on;
        lastRealFrame = System.nanoTime();
        return this;
    }

    private boolean realTime;
    private long lastRealFrame;

    private Duration realFrame() {
        long now;
        while ((now = System.nanoTime()) - lastRealFrame < FRAME.toNanos()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        long millis = (now - lastRealFrame) / 1_000_000;
        lastRealFrame += millis * 1_000_000;
        return Duration.ofMillis(millis);
    }

    private void frame() {
        ShadowSystemClock.advanceBy(realTime ? realFrame() : FRAME);
        graphics.onDrawFrame(gl10);
        frameCount++;
        idleMainThread();
        settleWorkers();
    }

    /**
     * The game's worker threads (libGDX AsyncExecutors, asset loaders and HTTP requests) get the time they need
     * before the next frame, so that a run takes the same frames on any machine. A task just
     * handed to a worker may not have woken it yet: the workers must stay idle across a pause.
     */
    private void settleWorkers() {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        int idleChecks = 0;
        while (idleChecks < 2 && System.currentTimeMillis() < end) {
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                Thread.State state = thread.getState();
                busy |= (thread.getName().equals("AssetManager") || thread.getName().equals("AsynchExecutor-Thread")
                        || thread.getName().equals("NetThread"))
                        && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED);
            }
            idleChecks = busy ? 0 : idleChecks + 1;
            idleMainThread();
            if (idleChecks == 1) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private void idleMainThread() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Callable<Boolean> done, String what) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting for " + what);
                idleMainThread();
                Thread.sleep(1);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void print(String step) {
        out.println("> " + step + (exitAsked() ? "  [exit asked: the Activity finishes]" : ""));
        out.println("  frame " + frameCount + ", screen " + describe());
        for (String dialog : dialogs())
            out.println("  dialog " + dialog);
        for (String text : texts())
            out.println("  | " + text);
    }

    private String describe() {
        Screen screen = screen();
        return screen == null ? "none" : screen.getClass().getName();
    }

    /**
     * The current screen's stages (its Stage fields; a screen with none, such as a race screen,
     * those of the game's objects it holds, two fields deep), else the stage taking the input.
     */
    private List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        Screen screen = screen();
        addStageFields(screen, stages, 0);
        if (stages.isEmpty())
            addStageFields(screen, stages, 2);
        InputProcessor input = Gdx.input == null ? null : Gdx.input.getInputProcessor();
        if (stages.isEmpty() && input instanceof InputMultiplexer)
            for (InputProcessor each : ((InputMultiplexer) input).getProcessors())
                add(stages, each);
        else if (stages.isEmpty())
            add(stages, input);
        return stages;
    }

    private static void addStageFields(Object owner, List<Stage> stages, int depth) {
        for (Class<?> c = owner == null ? Object.class : owner.getClass(); c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    try {
                        field.setAccessible(true);
                        Object value = field.get(owner);
                        if (value instanceof Stage)
                            add(stages, value);
                        else if (depth > 0 && value != null && !(value instanceof Screen)
                                && (value.getClass().getName().startsWith("pl.fennoria.") || value.getClass().getName().startsWith("app.")))
                            addStageFields(value, stages, depth - 1);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field this JVM keeps closed holds no stage of the game's
                    }
                }
    }

    private static void add(List<Stage> stages, Object stage) {
        if (stage instanceof Stage && !stages.contains(stage))
            stages.add((Stage) stage);
    }

    /** A text on screen, and the actor and point (local coordinates) that a tap on it hits. */
    private static final class Shown {
        final String text;
        final Actor actor;
        final float x;
        final float y;

        Shown(String text, Actor actor, float x, float y) {
            this.text = text;
            this.actor = actor;
            this.x = x;
            this.y = y;
        }
    }

    private List<Shown> shown() {
        List<Shown> shown = new ArrayList<>();
        for (Stage stage : stages())
            walk(stage.getRoot(), shown, null);
        return shown;
    }

    /** Walks the visible actors in drawing order, keeping the texts that lie on screen. */
    private static void walk(Actor actor, List<Shown> shown, List<String> dialogs) {
        if (!actor.isVisible())
            return;
        float x = actor.getWidth() / 2;
        float y = actor.getHeight() / 2;
        if (actor instanceof Window && dialogs != null && onStage(actor, x, y)) {
            String title = ((Window) actor).getTitleLabel().getText().toString();
            if (actor instanceof Dialog || !title.isEmpty())
                dialogs.add(actor.getClass().getName() + (title.isEmpty() ? "" : " \"" + title + "\""));
        }
        List<Shown> found = new ArrayList<>();
        if (actor instanceof Label) {
            found.add(new Shown(((Label) actor).getText().toString(), actor, x, y));
        } else if (actor instanceof TextField) {
            TextField field = (TextField) actor;
            String text = !field.getText().isEmpty() ? field.getText()
                    : field.getMessageText() != null && !field.getMessageText().isEmpty() ? field.getMessageText()
                    : "[field " + (1 + (int) shown.stream().filter(s -> s.text.startsWith("[field ")).count()) + "]";
            found.add(new Shown(text, actor, x, y));
        } else if (actor instanceof SelectBox) {
            found.add(new Shown(itemText(actor, ((SelectBox<?>) actor).getSelected()), actor, x, y));
        } else if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.List) {
            com.badlogic.gdx.scenes.scene2d.ui.List<?> list = (com.badlogic.gdx.scenes.scene2d.ui.List<?>) actor;
            for (int i = 0; i < list.getItems().size; i++)
                found.add(new Shown(itemText(actor, list.getItems().get(i)), actor, x,
                        actor.getHeight() - (i + 0.5f) * list.getItemHeight()));
        }
        for (Shown each : found)
            if (!each.text.isEmpty() && onStage(each.actor, each.x, each.y))
                shown.add(each);
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren().toArray())
                walk(child, shown, dialogs);
    }

    /** An item as a select box or list shows it: through its toString(item), which screens override. */
    private static String itemText(Actor box, Object item) {
        for (Class<?> c = box.getClass(); c != Object.class; c = c.getSuperclass())
            for (java.lang.reflect.Method method : c.getDeclaredMethods())
                if (method.getName().equals("toString") && method.getParameterCount() == 1) {
                    try {
                        method.setAccessible(true);
                        return item == null ? "" : String.valueOf(method.invoke(box, item));
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
        return String.valueOf(item);
    }

    /** Whether the point of the actor lies within its stage's visible area. */
    private static boolean onStage(Actor actor, float x, float y) {
        Stage stage = actor.getStage();
        if (stage == null)
            return false;
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        return point.x >= 0 && point.y >= 0 && point.x <= stage.getWidth() && point.y <= stage.getHeight();
    }
}
