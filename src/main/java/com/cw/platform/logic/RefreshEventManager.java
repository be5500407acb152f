package com.cw.platform.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台内的刷新事件（如登录状态改变）的分发。
 */
public class RefreshEventManager {

    public enum RefreshType {
        tab_log_change
    }

    public interface RefreshListener {
        void onRefreshEvent(RefreshType refreshType);
    }

    private static final List<RefreshListener> listeners = new ArrayList<RefreshListener>();

    public static synchronized void registerListener(RefreshListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregisterListener(RefreshListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void unregisterAll() {
        listeners.clear();
    }

    public static void notifyRefresh(RefreshType refreshType) {
        List<RefreshListener> copy;
        synchronized (RefreshEventManager.class) {
            copy = new ArrayList<RefreshListener>(listeners);
        }
        for (RefreshListener l : copy) {
            l.onRefreshEvent(refreshType);
        }
    }
}
