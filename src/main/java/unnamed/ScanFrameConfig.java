/*
 * Plain holder of an OCR scan frame's pixel rectangle and scan flags; nothing checks the values.
 */
package unnamed;

/**
 * The scan frame of an OCR scan view, in pixels, and its scan settings.
 */
public final class ScanFrameConfig {
    public String id;
    public int frameLeft;
    public int frameTop;
    public int frameWidth;
    public int frameHeight;
    public int type;
    public int count;
    public boolean autoScan;
    public boolean hiddenMask;
}
