// Stand-in for the Unity engine's player (not served): the callbacks the host activity receives.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
