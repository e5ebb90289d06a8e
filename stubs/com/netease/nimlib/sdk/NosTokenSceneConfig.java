// Stand-in for the NetEase IM SDK's NosTokenSceneConfig: expiry days per file-upload scene.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NosTokenSceneConfig {

    private static final String DEFAULT_IM_SCENE = "nim_default_im";
    private static final String DEFAULT_PROFILE_SCENE = "nim_default_profile_icon";

    private final Map<String, Integer> scenes = new HashMap<>();

    public NosTokenSceneConfig() {
        scenes.put(DEFAULT_IM_SCENE, 0);
        scenes.put(DEFAULT_PROFILE_SCENE, 0);
    }

    public void updateDefaultIMSceneExpireTime(int expireDays) {
        scenes.put(DEFAULT_IM_SCENE, expireDays);
    }

    public void updateDefaultProfileSceneExpireTime(int expireDays) {
        scenes.put(DEFAULT_PROFILE_SCENE, expireDays);
    }

    public void appendCustomScene(String sceneKey, int expireDays) {
        if (scenes.containsKey(sceneKey)) {
            throw new IllegalArgumentException("scene already defined: " + sceneKey);
        }
        scenes.put(sceneKey, expireDays);
    }
}
