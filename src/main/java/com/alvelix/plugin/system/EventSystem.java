package com.alvelix.plugin.system;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event, a command code and its payload, to every listener. Events may come from any
 * thread.
 */
public class EventSystem {
    private static EventSystem instance;

    public static EventSystem getInstance() {
        if (instance == null)
            instance = new EventSystem();

        return instance;
    }

    public interface EventListener {
        void onReceiveEvent(int command, String msg);
    }

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void onReceiveEvent(int command, String msg) {
        for (EventListener listener : listeners)
            listener.onReceiveEvent(command, msg);
    }
}
