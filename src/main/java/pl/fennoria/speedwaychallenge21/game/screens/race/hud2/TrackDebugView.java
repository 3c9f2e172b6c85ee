/*
 * Debug 3D view of the track built on `TrackScene3D`, adding markers to its shared `instances`
 * list. At construction it creates small box and sphere models, then lays coloured boxes along the
 * track outlines and a flat box over the inner area. It also creates one `PathDrawer` per
 * `SteeringRider`. Each render draws the scene and rebuilds sphere markers for any rider whose
 * path object changed. It then prints text stats for the first rider in the controller list.
 * `createModels` must run before `drawTrackBounds` and `collectPaths`, because both place
 * instances of its models.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.profile.FontProvider;
import app.resources.GameAssets;
import app.archive.NumberFormatter;
import app.physics.SteeringRider;
import app.physics.BaseRider;
import app.physics.RaceController;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackMap;

import java.util.ArrayList;

public class TrackDebugView extends TrackScene3D {

    /**
     * One drawer per rider that steers along a path; riders of other types get no path markers.
     */
    private final ArrayList<PathDrawer> pathDrawers = new ArrayList<>();
    private Model boxModel, sphereModel, rectangleModel;
    private final BitmapFont font;
    private final SpriteBatch batch;
    /**
     * Holds the list from `controller.getRiders()`; `render` reads element 0, so an empty list
     * throws `IndexOutOfBoundsException`.
     */
    private final ArrayList<BaseRider> entities;

    public TrackDebugView(FontProvider fontProvider, SpriteBatch batch, GameAssets assets, RaceController controller) {
        super(assets, controller);
        this.font = fontProvider.getFont();
        this.batch = batch;
        entities = controller.getRiders();

        createModels();
        drawTrackBounds();
        collectPaths();
    }

    private ModelInstance addSphere(float x, float y, Color diffuseColor) {
        return addInstance(sphereModel, x, y, diffuseColor);
    }

    @Override
    public void dispose() {
        // `rectangleModel` is set by `drawRectangle` during construction, so all three models
        // exist here.
        boxModel.dispose();
        sphereModel.dispose();
        rectangleModel.dispose();
    }

    private void drawTrackBounds() {
        // Green is the outline, white the boundary and inner area, and yellow the inner and outer
        // lines.
        Track track = raceModel.getRules().getEngine().getLayout();
        drawPolyline(track.getOutline().getVertices(), Color.GREEN);
        drawPolyline(track.getBoundary().getVertices(), Color.WHITE);
        drawRectangle(track.getInnerArea(), Color.WHITE);
        drawPolyline(track.getInnerLine().getVertices(), Color.YELLOW);
        drawPolyline(track.getOuterLine().getVertices(), Color.YELLOW);
    }

    private void collectPaths() {
        for (BaseRider rider : entities) {
            if(rider instanceof SteeringRider) {
                pathDrawers.add(new PathDrawer((SteeringRider) rider));
            }
        }
    }

    private void updatePaths() {
        for (PathDrawer pd : pathDrawers) {
            pd.refresh();
        }
    }

    private void drawStats(SteerableRider rider) {
        // Lines stack downward 25 pixels apart from 500 pixels below the top. The double 25 steps
        // leave a blank line between groups.
        float startStats = Gdx.graphics.getHeight() - 500;
        batch.begin();
        font.draw(batch, "Acc: " + NumberFormatter.format(rider.getMaxLinearAcceleration(), 4, 1), 10, startStats);
        startStats -= 25;
        font.draw(batch, "Speed: " + NumberFormatter.format(rider.getSpeed(), 4, 1), 10, startStats);
        startStats -= 25;
        font.draw(batch, "Max: " + NumberFormatter.format(rider.getRiderStatus().getTopSpeed(), 4, 1), 10, startStats);
        startStats -= 25;
        font.draw(batch, "Fric: " + NumberFormatter.format(rider.getThrottle(), 4, 2), 10, startStats);
        startStats -= 25;
        startStats -= 25;
        Vector2 position = rider.getPosition();
        TrackMap map = raceModel.getRules().getEngine().getSettings();
        float trackAcc = map.getGripAt(position);
        // Track values are multiplied by 100 and truncated, so 0.857 is shown as 85.
        font.draw(batch, "TAcc: " + (int)(trackAcc * 100), 10, startStats);
        startStats -= 25;
        float trackSpeed = map.getBumpAt(position);
        font.draw(batch, "TSpeed: " + (int) (trackSpeed * 100), 10, startStats);
        startStats -= 25;
        float trackFriction = map.getFrictionAt(position);
        font.draw(batch, "TFric: " + (int) (trackFriction * 100), 10, startStats);
        startStats -= 25;

        startStats -= 25;
        float totalTime = raceModel.getDistance();
        font.draw(batch, "Time: " + NumberFormatter.format(totalTime, 4, 1) + "s", 10, startStats);
        startStats -= 25;
        font.draw(batch, "Last lap: " + NumberFormatter.format(rider.getSegmentOffset(), 4, 2) + "s", 10, startStats);
        batch.end();
    }

    private ModelInstance addBox(float x, float y, Color color) {
        return addInstance(boxModel, x, y, color);
    }

    private void fillSegmentMarkers(float from, float to, float traceY, Color diffuseColor) {
        // Swaps so the loop always runs upward. For from 13.7 and to 4.2, boxes land at x 4, 6, 8,
        // 10 and 12, all at `traceY`.
        if(from > to) {
            float fromTmp = from;
            from = to;
            to = fromTmp;
        }

        for (int i = (int)from; i < to; i += 2) {
            addBox(i, traceY, diffuseColor);
        }
    }

    /**
     * `lines` holds interleaved x,y pairs and needs an even length, since `lines[i+1]` is read for
     * each x. Only horizontal gaps are filled. When x jumps by more than 10 from the previous
     * vertex, boxes are laid along x at the current vertex's y, and large y jumps get no filler.
     */
    private void drawPolyline(float[] lines, Color diffuseColor) {
        float lastX = 0;
        for (int i = 0; i < lines.length; i += 2) {
            addBox(lines[i], lines[i+1], diffuseColor);
            // The `i > 0` check keeps the initial 0 in `lastX` from creating a fill on the first
            // vertex.
            if(i > 0 && Math.abs(lastX - lines[i]) > 10) {
                float traceY = lines[i+1];
                fillSegmentMarkers(lastX, lines[i], traceY, diffuseColor);
            }
            lastX = lines[i];
        }
    }

    private ModelInstance addInstance(Model model, float x, float y, Color diffuseColor) {
        ModelInstance modelInstance = new ModelInstance(model);
        // Sets the diffuse colour on the instance's first material so each marker can have its own
        // colour.
        modelInstance.materials.get(0).set(ColorAttribute.createDiffuse(diffuseColor));
        // Maps track (x, y) onto the 3D ground plane as (x, 0, -y), so track y runs along negative
        // z.
        modelInstance.transform.translate(x, 0 , -y);
        instances.add(modelInstance);
        return modelInstance;
    }

    private void createModels() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 0.5-unit cubes and 0.75-unit spheres with 20 divisions each way, built with normals so
        // scene lighting shades them.
        boxModel  = modelBuilder.createBox (0.5f, 0.5f, 0.5f, new Material(), VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
        sphereModel = modelBuilder.createSphere(0.75f, 0.75f, 0.75f, 20, 20, new Material(), VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
    }

    private void drawRectangle(Rectangle r, Color diffuseColor) {
        ModelBuilder modelBuilder = new ModelBuilder();
        // A box as wide and deep as the rectangle and 1 unit high, built without normals.
        rectangleModel = modelBuilder.createBox(r.width, 1, r.height, new Material(), VertexAttributes.Usage.Position);
        // The box is centred on its translation, so the rectangle's corner is shifted by half its
        // size; x 10 with width 40 gives a centre x of 30.
        addInstance(rectangleModel, r.x + r.width / 2, r.y + r.height / 2, diffuseColor);
    }

    @Override
    public void render(float delta) {
        // Paths are refreshed after the scene renders, so new markers appear from the next frame.
        super.render(delta);
        updatePaths();
        SteerableRider rider = entities.get(0).getRider();
        drawStats(rider);
    }

    /**
     * Keeps the sphere markers for one rider's current path so they can be swapped when the path
     * changes.
     */
    private class PathDrawer {

        /**
         * Shadows the outer `instances` field, which is why `refresh` names the outer list as
         * `TrackDebugView.this.instances`.
         */
        private final ArrayList<ModelInstance> instances = new ArrayList<>();
        private LinePath<Vector2> lastPath;
        private final SteeringRider rider;

        PathDrawer(SteeringRider rider) {
            this.rider = rider;
        }

        @SuppressWarnings("unchecked")
        void refresh() {
            FollowPath<Vector2, LinePath.LinePathParam> followPath = rider.getFollowPath();
            if(followPath == null) return;

            LinePath<Vector2> path = (LinePath<Vector2>) followPath.getPath();
            // Compares object identity, so a new `LinePath` object triggers a rebuild while edits
            // inside the same path object do not.
            if(path == lastPath) return;

            // Removes only this rider's old spheres from the shared scene list before adding new
            // ones.
            TrackDebugView.this.instances.removeAll(instances);
            instances.clear();
            Color color = rider.getRider().getRiderStatus().getColor();

            Array<LinePath.Segment<Vector2>> linePathSegments = path.getSegments();

            // One sphere per segment start, coloured like the rider; the end point of the last
            // segment gets no sphere.
            for(int i = 0; i < linePathSegments.size; i++) {
                Vector2 begin  = linePathSegments.get(i).getBegin ();
                instances.add(addSphere(begin.x, begin.y, color));
            }

            lastPath = path;
        }
    }
}
