/*
 * Plain stand-in for the Egret runtime's native-player interface (an engine, not rebuilt here):
 * only the callback type that the app registers under a name.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
