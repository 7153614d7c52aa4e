/*
 * Shared state of one alert, read and written by its button and dismiss listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one alert, and the index of the button pressed (-1 while none was).
 */
public final class AlertDialogModel {
    public final List<String> buttonTexts = new ArrayList<>();
    public final List<String> buttonTextColors = new ArrayList<>();
    /**
     * The dismiss listener uses -1 to tell other closes from button closes.
     */
    public int pressedIndex = -1;
}
