/*
 * Builds and draws the 3D race scene: a track, one rider model per rider that was ReadyForStart at
 * construction, and the TrackModel's own instance, all drawn through one ModelBatch and
 * perspective camera. The constructor sets up the camera and its view first, then the rider views,
 * then the track. Each update applies queued focus moves to the focused-rider slot shared with the
 * controller, then updates rider views, the gate helper and the TrackModel, and render then draws
 * them. Lifecycle and race callbacks swap or steer the active CameraView from a CameraManager,
 * while lap and race-end callbacks queue steps that move the focus along the rider view list.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

import app.resources.GameAssets;
import app.archive.CameraView;
import app.archive.CameraManager;
import app.archive.RiderModel;
import app.archive.AssetLoader;
import app.archive.GateLifter;
import app.profile.GameOptions;
import app.textures.RaceTextures;
import app.textures.TrackTextureCache;
import app.game.AppGame;
import app.physics.RaceController;

import java.util.ArrayList;

public class TrackScene3D implements RaceView {
    private final AssetLoader assets;
    private final TrackTextureCache texturePool;
    private final ParticleSystem particleSystem;
    private final RaceTextures textures;
    /**
     * One-element array from the controller; index 0 is the focused rider, and writes to it are
     * seen by the controller because the array is shared.
     */
    private final SteerableRider[] focusedRider;

    private PerspectiveCamera camera;
    private GateLifter tapeLock;
    /**
     * Reused by getCameraPosition, so each call overwrites the vector returned by the previous
     * call.
     */
    private Vector2 tmpPosition = new Vector2();
    //scene
    private final ModelBatch modelBatch = new ModelBatch();
    /**
     * Every instance drawn with the track environment: the rider instances plus the track
     * instance.
     */
    protected final ArrayList<ModelInstance> instances = new ArrayList<>();
    /**
     * List order sets the focus cycling order; detachRider removes entries from it.
     */
    private final ArrayList<RiderModel> riderViews = new ArrayList<>();

    private final TrackModel trackModel;

    protected final RaceSession raceModel;

    //cameras
    private final CameraManager cameraFactory = new CameraManager();
    /**
     * Signed count of queued focus moves, positive for forward and negative for backward;
     * cycleFocus drains it to zero.
     */
    private int pendingFocusSteps;
    private CameraView view;

    public TrackScene3D(GameAssets gameAssets, RaceController controller) {
        this.raceModel = controller.getRace();
        this.trackModel = new TrackModel(gameAssets.getTextureAssets().getSkydomeTexture());
        this.assets = gameAssets.getLighting();
        this.particleSystem = gameAssets.getParticles();
        this.textures = gameAssets.getGarage();
        this.texturePool = gameAssets.getTracks();
        this.focusedRider = controller.getEntities();

        initCamera();
        setupRiders();
    }

    private void setupRiders() {
        // The lane counts every rider in list order, skipped ones included; for example, riders A
        // ready, B not, C ready get lanes 0 and 2.
        int lane = 0;
        for (SteerableRider rider : raceModel.getRiders()) {
            if (rider.getRiderStatus().getState() == RiderState.ReadyForStart) {
                riderViews.add(createRiderView(rider, lane));
            }
            lane++;
        }

        // The track is built after the riders, so its instance comes last in instances.
        createTrack();
    }

    private RiderModel createRiderView(SteerableRider rider, int lane) {
        ParticleEffect effect = assets.getDustEffect();
        // Each rider gets its own dust effect, initialised and registered with the shared particle
        // system.
        effect.init();
        particleSystem.add(effect);
        TextureAtlas.AtlasRegion textureRider = textures.riderRegion(rider.getRiderStatus().getColor());
        TextureAtlas.AtlasRegion textureMoto = textures.motoGreyRegion();
        RiderModel riderView = new RiderModel(assets, textureRider, textureMoto, rider, effect, lane);

        // Rider instances join the shared list so render draws them and detachRider can remove
        // them.
        instances.addAll(riderView.getInstances());
        return riderView;
    }

    private void createTrack() {
        //create track
        Model trackModel = assets.getTrackModel();
        ModelInstance track = new ModelInstance(trackModel);
        Node trackBase = track.getNode("track");
        // Removes the node named track from this instance's nodes by identity, so that node is not
        // drawn with the rest.
        track.nodes.removeValue(trackBase, true);
        // Replaces the stadium material's diffuse texture with the one from the track texture
        // cache.
        track.getMaterial("stadium").set(TextureAttribute.createDiffuse(texturePool.getTexture()));
        // The gate helper wraps the tape_lock node and is updated every frame in update.
        tapeLock = new GateLifter(this.raceModel, track.getNode("tape_lock"));
        instances.add(track);
    }

    /**
     * Matches by reference and returns null for riders that never got a view or have been
     * detached.
     */
    private RiderModel findRiderView(SteerableRider rider) {
        for (RiderModel riderView : riderViews) {
            if (riderView.getRider() == rider)
                return riderView;
        }
        return null;
    }

    /**
     * Applies one queued step per pass by finding the focused rider's view and moving to the next
     * or previous view with wrap-around. For example, with three views and focus at index 2, +1
     * gives (2+1)%3 = 0, and -1 from index 0 sets 3 and then decrements to 2. If the focused rider
     * has no view, nothing changes but the step is still consumed, so the loop always ends.
     */
    private void cycleFocus() {
        while (pendingFocusSteps != 0) {
            for (RiderModel riderView : riderViews) {

                if (riderView.getRider() == focusedRider[0]) {
                    int oldIndex = riderViews.indexOf(riderView);
                    int newIndex = oldIndex;
                    if (pendingFocusSteps > 0) {
                        newIndex++;
                        newIndex %= riderViews.size();
                    } else {
                        if(oldIndex == 0) {
                            newIndex = riderViews.size();
                        }
                        newIndex--;
                    }
                    focusedRider[0] = riderViews.get(newIndex).getRider();
                    // Without the break, a later view matching the new focus would move it again
                    // in the same pass.
                    break;
                }

            }

            if (pendingFocusSteps > 0) {
                pendingFocusSteps--;
            } else if (pendingFocusSteps < 0) {
                pendingFocusSteps++;
            }
        }
    }

    private void initCamera() {
        // A 67 degree field of view sized to the current backbuffer; near 1 and far 1000 bound the
        // drawn depth.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.near = 1f;
        camera.far = 1000f;
        AppGame.getInstance().getServices().setCamera(camera);

        // The first view comes from the manager's init; later callbacks replace it.
        view = cameraFactory.init(camera);
        // Hands the focused rider to the view right after it is created.
        hide();
    }

    @Override
    public void refreshPath() {
        view.turnRight();
    }

    /**
     * Detach rider view from scene
     *
     * @param rider rider whose view is removed
     */
    @Override
    public void detachRider(SteerableRider rider) {
        RiderModel riderView = findRiderView(rider);
        if (riderView != null) {
            instances.removeAll(riderView.getInstances());
            riderViews.remove(riderView);
        }
    }

    @Override
    public void hide() {
        SteerableRider rider = focusedRider[0];
        view.onRiderUpdate(rider);
    }

    @Override
    public void clear() {
        // Resets the viewport to the full backbuffer before clearing colour and depth.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void show() {
        // Switches to the back camera; resetState switches to the top one instead.
        view = cameraFactory.select(Camera3DType.BACK_VIEW);
    }


    @Override
    public void dispose() {
        // Only the ModelBatch is disposed here.
        modelBatch.dispose();
    }

    @Override
    public void pause() {
        view.reset();
    }

    @Override
    public void resume() {
        // Replaces the active view with whatever the manager returns next.
        view = cameraFactory.next();
    }

    @Override
    public void onLapFinished() {
        // Queues one backward focus step, applied on the next update.
        pendingFocusSteps--;
    }

    @Override
    public void onRaceStart() {
        // Stops turning before reading the progress, so the stored zoom is the final value.
        view.stopTurning();
        GameOptions.getInstance().setCamera3DZoom(view.getProgress());
    }

    @Override
    public Vector2 getCameraPosition() {
        // Maps the 3D x and z into 2D with z negated; a camera at (5, y, 12) gives (5, -12).
        tmpPosition.set(camera.position.x, -camera.position.z);
        return tmpPosition;
    }

    @Override
    public void onRaceEnd() {
        // Queues one forward focus step, applied on the next update.
        pendingFocusSteps++;
    }

    @Override
    public void resetState() {
        view = cameraFactory.select(Camera3DType.TOP_VIEW);
    }

    @Override
    public void render(float deltaTime) {
        beforeRender();
        modelBatch.begin(camera);
        // Scene instances are lit with the TrackModel's environment.
        modelBatch.render(instances, trackModel.getEnvironment());
        // The TrackModel's own instance is drawn without an environment.
        modelBatch.render(trackModel.getModelInstance());
        modelBatch.end();
    }

    private void beforeRender() {

    }

    @Override
    public void update() {
        // Focus changes are applied before the rider views update in the same frame.
        cycleFocus();
        for (RiderModel riderView : riderViews) {
            riderView.update();
        }

        tapeLock.update();
        // Passes the camera to the TrackModel after the riders and gate are updated.
        trackModel.followCamera(camera);
    }

}
