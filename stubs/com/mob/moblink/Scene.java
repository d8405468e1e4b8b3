// Stand-in for the MobLink deep-link SDK (com.mob.moblink), which no registry serves: a restored scene's
// parameters. No link service is reachable, so no scene is ever restored.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public HashMap<String, Object> params = new HashMap<>();
}
