/*
 * A process-wide singleton holding the navigation flag and mode that NaviOrderStateListener
 * writes, plus three lists of page callbacks. Only the common list is dispatched here.
 * NaviOrderStateListener calls the navi-mode list when the mode changes.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation state that the pages see, and the pages' navigation listeners.
 */
public final class NaviAjxListenerManager {
    private static final NaviAjxListenerManager INSTANCE = new NaviAjxListenerManager();
    public boolean inNavi;
    /**
     * Starts as "none", the same value that NaviOrderStateListener.stop sets when navigation ends.
     */
    public String naviMode = "none";
    public final List<JsFunctionCallback> naviModeListeners = new ArrayList<>();
    public final List<JsFunctionCallback> commonListeners = new ArrayList<>();
    public final List<JsFunctionCallback> mapModeListeners = new ArrayList<>();

    public static NaviAjxListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Tells every common listener of the event.
     */
    public void dispatchEvent(String event, Object data) {
        // Iterating over a copy lets a listener remove itself or others during its callback
        // without a ConcurrentModificationException.
        for (JsFunctionCallback listener : new ArrayList<>(commonListeners)) {
            listener.callback(event, data);
        }
    }

    public void removeNaviModeListener(JsFunctionCallback listener) {
        // List.remove drops only the first equal entry, so a callback added twice still stays in
        // the list once.
        naviModeListeners.remove(listener);
    }

    public void removeCommonListener(JsFunctionCallback listener) {
        commonListeners.remove(listener);
    }

    public void removeMapModeListener(JsFunctionCallback listener) {
        mapModeListeners.remove(listener);
    }
}
