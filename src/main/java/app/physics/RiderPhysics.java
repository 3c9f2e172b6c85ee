/*
 * Applies track contact to one rider on each step. update first asks the ground sensor for a
 * contact normal; on contact it damps the velocity against that line and, when the rear touches
 * without control, adds traction and sets slipping. applyContact then moves the rider back by the
 * longer offset from the body and tail touch sensors and damps its velocity by the contact angle.
 * slipping is set to true here but never reset.
 */
package app.physics;

import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.RiderHitbox;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;

public class RiderPhysics {
  private boolean slipping;
  private SteerableRider rider;
  private WheelTouchSensor frontSensor;
  private WheelTouchSensor rearSensor;
  private WheelGroundSensor groundSensor;

  public RiderPhysics(Track vTrack, SteerableRider vRider) {
    rider = vRider;
    RiderHitbox colider = vRider.getUpdater();
    frontSensor = new WheelTouchSensor(vTrack, colider.getBodyPolygon());
    rearSensor = new WheelTouchSensor(vTrack, colider.getTailPolygon());
    groundSensor = new WheelGroundSensor(vTrack, colider);
  }

  /**
   * Splits velocity into its component n along the normal and the rest, scales the rest by (1 -
   * friction), then subtracts traction × n. For example, with normal (0,1), v = (4,2), friction
   * 0.1 and traction 0.4, the result is (3.6,-0.8).
   */
  private void applyFriction(Vector2 normal, float friction, float traction) {
    Vector2 velocity = rider.getLinearVelocity();
    Vector2 normVelocity = normal.cpy().scl(velocity.dot(normal));
    velocity.sub(normVelocity).scl(1 - friction).sub(normVelocity.scl(traction));
  }

  private boolean applyContact(boolean controlled) {
    frontSensor.update();
    rearSensor.update();

    if (!frontSensor.isTouching() && !rearSensor.isTouching()) {
      return false;
    } else {
      Vector2 off;
      Vector2 velocity;
      Vector2 off1 = frontSensor.getContactOffset();
      Vector2 off2 = rearSensor.getContactOffset();
      int type;

      // Front wins only when its offset is strictly longer; on a tie, rear is used. The front case
      // measures the angle against linear velocity, the rear case against heading.
      if (off1.len() > off2.len()) {
        off = off1;
        velocity = rider.getLinearVelocity();
        type = 0; // front
      } else {
        off = off2;
        velocity = rider.getHeading();
        type = 1;
      }

      rider.translateBy(off);
      // nor() normalises the sensor's own offset vector in place, after it has been used to
      // translate the rider.
      Vector2 normal = off.nor();
      // Degrees between the velocity and the contact line direction, folded so that 0 means
      // running along the line.
      float angle = 180f - Math.abs(normal.cpy().rotate90(0).angle(velocity));

      if (type != 0) {
        // At 15 degrees or less, traction 1 with no friction reflects the normal component. Up to
        // 30 degrees, it is reflected at 0.3 with a 1% tangential loss. Beyond 30, it is removed.
        if (angle <= 15) {
          applyFriction(normal, 0, 1f);
        } else if (angle <= 30) {
          applyFriction(normal, .01f, .3f);
        } else {
          applyFriction(normal, .01f, .0f);
        }
      } else {
        applyFriction(normal, .01f, .3f);

        // An uncontrolled front hit at more than 10 degrees marks the rider as slipping.
        if (angle > 10 && !controlled) {
          slipping = true;
        }
      }

      return true;
    }
  }

  public boolean isSlipping() {
    return slipping;
  }

  public void update(boolean controlled) {
    if (groundSensor.updateNormal()) {
      float traction = 0;

      if (groundSensor.hasRearContact() && !controlled) {
        traction = .4f;
        slipping = true;
      }

      applyFriction(groundSensor.getNormal(), .1f, traction);
    }

    applyContact(controlled);
  }
}
