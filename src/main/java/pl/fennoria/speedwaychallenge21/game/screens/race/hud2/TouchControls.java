/*
 * Draws five touch buttons in a virtual space 1080 units tall whose width follows the screen
 * aspect ratio, and tests screen touches against them. `updateLayout` must run with the screen
 * size before drawing or hit testing. Until then every button position is zero and the camera
 * keeps its default setup. Hit tests unproject touches through the same camera used for drawing,
 * so drawn and touchable areas match.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud2;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import app.textures.RaceTextures;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class TouchControls {

    private final Vector2 centerPos;
    private final Vector2 leftPos;
    private final Vector2 rightPos;
    private final Vector2 rightSmallPos;
    private final Vector2 leftSmallPos;
    private final SpriteBatch batch;
    private final OrthographicCamera camera;
    private TextureRegion leftTexture, rightTexture;
    private TextureRegion rightSmallTexture;
    private TextureRegion leftSmallTexture;
    private TextureRegion centerTexture;
    private int screenHeight;
    private int screenWidth;

    public TouchControls(RaceTextures textures, SpriteBatch batch) {
        this.batch = batch;

        camera = new OrthographicCamera();
        loadRegions(textures);

        leftSmallPos = new Vector2();
        rightSmallPos = new Vector2();
        rightPos = new Vector2();
        leftPos = new Vector2();
        centerPos = new Vector2();
    }

    /**
     * Virtual width for a 1080-unit height; a 1920×1080 screen gives 1920 and a 2400×1080 screen
     * gives 2400.
     */
    private float getScale() {
        return 1080 * screenWidth / (float) screenHeight;
    }

    private boolean isRightHit(Vector2 left, int x, int y) {
        // Hit test for the 417-wide buttons (`leftPos` and `rightPos`).
        return isHit(left, x, y, 417);
    }

    private boolean isLeftSmallHit(Vector2 left, int x, int y) {
        // Hit test for the 278-wide buttons (both small ones and the centre one).
        return isHit(left, x, y, 278);
    }

    private boolean isHit(Vector2 left, int x, int y, int width) {
        Vector3 touch = new Vector3(x, y, 0);
        // Converts screen pixels, whose y grows downward, into the camera's virtual units, whose y
        // grows upward, before comparing with button corners.
        camera.unproject(touch);

        // Both edges count as hits; every button is 250 units tall.
        if(touch.x < left.x || touch.x > left.x + width) return false;
        if(touch.y < left.y || touch.y > left.y + 250) return false;

        return true;
    }

    private void loadRegions(RaceTextures textures) {
        // Big left is end race, big right is resume, small left zooms in, small right zooms out,
        // and centre changes the camera.
        leftTexture = textures.endRaceRegion();
        rightTexture = textures.resumeRegion();
        leftSmallTexture = textures.zoomInRegion();
        rightSmallTexture = textures.zoomOutRegion();
        centerTexture = textures.cameraChangeRegion();
    }

    public boolean isCenterTouched(int x, int y) {
        return isLeftSmallHit(centerPos, x, y);
    }

    public boolean isLeftTouched(int x, int y) {
        return isRightHit(leftPos, x, y);
    }

    public boolean isRightTouched(int x, int y) {
        return isRightHit(rightPos, x, y);
    }

    public boolean isLeftSmallTouched(int x, int y) {
        return isLeftSmallHit(leftSmallPos, x, y);
    }

    public boolean isRightSmallTouched(int x, int y) {
        return isLeftSmallHit(rightSmallPos, x, y);
    }

    public void drawButtons(float delta) {
        // Sets the projection every call because the batch is shared and may carry another matrix.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.setColor(WidgetFactory.defaultColor);

        // Draw sizes here must stay in step with the widths used by the hit tests.
        batch.draw(leftSmallTexture, leftSmallPos.x, leftSmallPos.y, 278, 250);
        batch.draw(rightSmallTexture, rightSmallPos.x, rightSmallPos.y, 278, 250);

        batch.draw(leftTexture, leftPos.x, leftPos.y, 417, 250);
        batch.draw(rightTexture, rightPos.x, rightPos.y, 417, 250);

        batch.draw(centerTexture, centerPos.x, centerPos.y, 278, 250);

        batch.end();
    }

    public void updateLayout(int w, int h) {
        this.screenWidth = w;
        this.screenHeight = h;

        float x, y;
        // For 1920×1080 the width is 1920, so the buttons centre on x 960.
        float screenScale = getScale();
        camera.setToOrtho(false, screenScale, 1080);

        x = screenScale / 2 - 417;
        y = 520;
        // At width 1920 the upper row is small left at 543, centre at 821 and small right at 1099,
        // each 278 wide. The row spans 543 to 1377, the same 834 units as the two big buttons
        // below it.
        leftSmallPos.set(x, y);

        x += 556;
        rightSmallPos.set(x, y);

        x = screenScale / 2 - 417;
        y = 270;
        // Big buttons sit at y 270, directly below the upper row at y 520; at width 1920 they
        // cover 543 to 960 and 960 to 1377.
        leftPos.set(x, y);

        x = screenScale / 2;
        rightPos.set(x, y);

        x = screenScale / 2 - 417 + 278;
        y = 520;
        centerPos.set(x, y);
    }

    public void release() {

    }
}
