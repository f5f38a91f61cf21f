/*
 * Keeps a registry of open activities keyed by string, held in a lazily created singleton. Other
 * code can finish one activity by key, or close every registered activity at once, as the re-login
 * dialog does.
 */
package com.seltarel.socialgame.www.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivtyManager {
    private static ActivtyManager manager;

    private Map<String, Activity> map = new HashMap<>();

    public static ActivtyManager getInstance() {
        if (manager == null) {
            synchronized (ActivtyManager.class) {
                if (manager == null) {
                    manager = new ActivtyManager();
                }
            }
        }
        return manager;
    }

    /**
     * A duplicate key replaces the earlier activity without finishing it, and that activity can
     * then no longer be closed through this registry.
     */
    public void put(String key, Activity activity) {
        map.put(key, activity);
    }

    public void finish(String key) {
        Activity activity = map.get(key);
        if (activity != null) {
            activity.finish();
            map.remove(key);
        }
    }

    public void finishAll() {
        for (Map.Entry<String, Activity> entry : map.entrySet()) {
            entry.getValue().finish();
        }
        map.clear();
    }


    public boolean isRunBackground() {
        return map.size() == 0;
    }

}
