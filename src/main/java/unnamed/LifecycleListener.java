/*
 * Declares two no-argument callbacks that an implementer receives for start and stop.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();

}
