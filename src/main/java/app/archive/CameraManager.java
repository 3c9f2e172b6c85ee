/*
 * Keeps four camera views that share one camera and tracks which one is active, saving the chosen
 * type through GameOptions and reapplying the saved zoom on each switch. init must run before next
 * or select, because both index into the list that init fills.
 */
package app.archive;

import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import app.profile.GameOptions;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;

public class CameraManager {
    private final ArrayList<CameraView> views = new ArrayList<>();

    private int currentIndex = 0;

    /**
     * Falls back to the first view, the back chase view, when no view has the saved type.
     */
    private CameraView findView(Camera3DType viewType) {
        for (CameraView view : views) {
            if (view.getViewType() == viewType) {
                return view;
            }
        }

        return views.get(0);
    }

    private int indexOfView(Camera3DType viewType) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).getViewType() == viewType) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Saves the type so the choice lasts, then calls updateCamera with the saved zoom to rebuild
     * the new view's camera setup.
     */
    private CameraView switchTo(int index) {
        currentIndex = index;
        CameraView view = views.get(index);
        GameOptions.getInstance().setCamera3DType(view.getViewType());
        view.updateCamera(GameOptions.getInstance().getCamera3DZoom());
        return view;
    }

    public CameraView next() {
        // Wraps around: with four views, index 3 goes back to 0.
        return switchTo((currentIndex + 1) % views.size());
    }

    /**
     * Returns null and leaves the current view unchanged when no view has the type.
     */
    public CameraView select(Camera3DType viewType) {
        int index = indexOfView(viewType);
        if (index != -1) {
            return switchTo(index);
        }

        return null;
    }

    /**
     * Adds the views in the order that next cycles through, then activates the saved type; unlike
     * switchTo, it does not write the type back to GameOptions.
     */
    public CameraView init(Camera camera) {
        float zoom = GameOptions.getInstance().getCamera3DZoom();
        views.add(new ChaseCamera(camera, Camera3DType.BACK_VIEW));
        views.add(new SideCamera(camera, Camera3DType.SIDE_VIEW));
        views.add(new TopCamera(camera, Camera3DType.TOP_VIEW));
        views.add(new TrackCenterCamera(camera, Camera3DType.TRACK_CENTER_VIEW));

        CameraView view = findView(GameOptions.getInstance().getCamera3DType());
        currentIndex = views.indexOf(view);
        view.updateCamera(zoom);
        return view;
    }
}
