/*
 * Builds a textured skydome instance and a lighting environment for the race scene. The dome model
 * comes from the app's services, with the given texture applied to its "Material.001" material.
 * The environment has 0.4 grey ambient light and one 0.8 grey directional light. `followCamera`
 * places the dome at the camera's x and z, 20 units below the origin plane, with an unchanged
 * identity rotation. The dome therefore stays centred on the viewer as the camera moves.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import app.game.AppGame;
import app.archive.AssetLoader;

public class TrackModel {

    private final Vector3 offset;
    private final Texture texture;
    private final Environment environment;
    private ModelInstance modelInstance;
    private final Quaternion rotation;
    private final AssetLoader modelData;

    public TrackModel(Texture textureStar2) {
        offset = new Vector3();
        environment = new Environment();
        rotation = new Quaternion();
        texture = textureStar2;
        modelData = AppGame.getInstance().getServices().getLighting();

        setupLights();
        createInstance();
    }

    private void createInstance() {
        Model model = modelData.getSkydome();
        modelInstance = new ModelInstance(model);
        TextureAttribute diffuse = TextureAttribute.createDiffuse(texture);
        Material material = modelInstance.getMaterial("Material.001");
        material.set(diffuse);
    }

    private void setupLights() {
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
        // The light points along (1, -0.8, -0.2), downward and toward positive x.
        environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, 1f, -0.8f, -0.2f));
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ModelInstance getModelInstance() {
        return modelInstance;
    }

    public void followCamera(Camera camera) {
        offset.set(camera.position.x, -20, camera.position.z);
        // Rebuilds the transform from position and rotation each call, so any earlier transform is
        // replaced.
        modelInstance.transform.set(offset, rotation);
    }
}
