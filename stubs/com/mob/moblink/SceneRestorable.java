// Stand-in for the MobLink deep-link SDK (com.mob.moblink), which no registry serves: an activity that
// takes a restored scene's data. The stand-in restores none, so onReturnSceneData is never called by it.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
