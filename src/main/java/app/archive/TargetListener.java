/*
 * Base for event listeners that can carry an object given at construction; the target is null with
 * the no-argument constructor. onAttach and onDetach are empty hooks that subclasses may override.
 */
package app.archive;

import java.util.EventListener;

public abstract class TargetListener implements EventListener {
    private Object target;

    public TargetListener() {
    }

    public Object getTarget() {
        return target;
    }

    public TargetListener(Object target) {
        this.target = target;
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

}
