/*
 * Mutable holder for a rectangle's left, top, width and height, all plain ints.
 */
package unnamed;

import com.gaodehuaian.driver.common.R;

public final class FrameBounds {
    public final int appNameResId = R.string.old_app_name;
    public int height;
    public int left;
    public int top;
    public int width;
}
