/*
 * Callback interface receiving one screen command value per race step.
 */
package app.race.factory;

public interface RaceListener {

    void onStep(int screenCommand);
}
