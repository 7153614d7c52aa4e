/*
 * Mutable holder for a frame's final left, top, width and height, with a one-line text form for
 * logging.
 */
package unnamed;

import com.gaodehuaian.driver.common.R;

/**
 * Function：边框最终的位置信息
 */
public final class FrameResult {
    public final int appNameResId = R.string.old_app_name;
    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * Fields print in declaration order: left 10, top 20, width 300, height 200 gives
     * FrameResult{left=10, top=20, width=300, height=200}.
     */
    @Override
    public String toString() {
        return "FrameResult{"
                + "left=" + left
                + ", top=" + top
                + ", width=" + width
                + ", height=" + height
                + '}';
    }
}
