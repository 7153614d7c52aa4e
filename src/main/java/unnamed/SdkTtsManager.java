/*
 * Process-wide singleton whose public, unsynchronized list holds the current voice prompt rules;
 * callers change the list directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice prompt rules that the pages set.
 */
public final class SdkTtsManager {
    private static final SdkTtsManager INSTANCE = new SdkTtsManager();
    public final List<SdkTtsEntry> ttsEntries = new ArrayList<>();

    public static SdkTtsManager getInstance() {
        return INSTANCE;
    }
}
