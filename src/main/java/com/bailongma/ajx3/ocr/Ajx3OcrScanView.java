/*
 * Draws a translucent black mask over the whole view except one rectangular frame, as a custom
 * view that JS pages create under the tag in TAG. The property object is built with this view and
 * the shared frameConfig, so frame settings reach setMaskView through that config. setMaskView
 * turns them into maskFrame and asks for a redraw, and onDraw then paints four bands around that
 * rectangle. Until setMaskView runs, or while the config hides the mask, nothing is drawn.
 */
package com.bailongma.ajx3.ocr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.OcrScanViewProperty;
import unnamed.ScanFrameConfig;

/**
 * The OCR scan view of the pages: a dim mask around its scan frame. The camera and the OCR engine
 * are not part of it.
 */
public class Ajx3OcrScanView extends View implements ViewExtension {
    public static final String TAG = "ocrscan";
    /**
     * Shared with the property object; setMaskView reads hiddenMask and the frame's left, top,
     * width and height from it.
     */
    public final ScanFrameConfig frameConfig = new ScanFrameConfig();
    private final OcrScanViewProperty property;
    private final Paint maskPaint = new Paint();
    /**
     * The frame the mask is drawn around; null when no mask is drawn.
     */
    public Rect maskFrame;

    public Ajx3OcrScanView(IAjxContext context) {
        super(context.getNativeContext());
        // Alpha 153 of 255 keeps the bands translucent, so whatever lies behind the view stays
        // visible through them.
        maskPaint.setColor(Color.argb(153, 0, 0, 0));
        property = new OcrScanViewProperty(this, frameConfig, context);
    }

    @Override
    public BaseProperty getProperty() {
        return property;
    }

    /**
     * Redraws the mask around the configured frame, or none when the mask is hidden.
     */
    public void setMaskView() {
        // Right and bottom come from left plus width and top plus height; for example left 40, top
        // 100, width 300 and height 200 give the rectangle (40, 100, 340, 300).
        maskFrame = frameConfig.hiddenMask ? null : new Rect(frameConfig.frameLeft, frameConfig.frameTop,
                frameConfig.frameLeft + frameConfig.frameWidth, frameConfig.frameTop + frameConfig.frameHeight);
        // Without invalidate the old mask would stay on screen until some other redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskFrame != null) {
            int width = getWidth();
            int height = getHeight();
            // The top and bottom bands span the full width, while the side bands cover only the
            // rows between frame top and bottom, so no area is painted twice and no overlap
            // darkens further.
            canvas.drawRect(0, 0, width, maskFrame.top, maskPaint);
            canvas.drawRect(0, maskFrame.bottom, width, height, maskPaint);
            canvas.drawRect(0, maskFrame.top, maskFrame.left, maskFrame.bottom, maskPaint);
            canvas.drawRect(maskFrame.right, maskFrame.top, width, maskFrame.bottom, maskPaint);
        }
    }

    public interface ResultListener {
    }

    public enum ScanType {
    }
}
