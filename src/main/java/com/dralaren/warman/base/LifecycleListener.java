/*
 * Listener contract declaring two parameterless callbacks, onStart and onStop2.
 */
package com.dralaren.warman.base;

public interface LifecycleListener {
    void onStart();

    void onStop2();
}
