/*
 * Copies attribute strings from the view layer into a ScanFrameConfig shared with an OCR scan
 * view. Frame rectangle values are converted to pixels, and each rectangle change asks the view to
 * rebuild its mask. Creating the property also keeps the hosting Activity's screen on. Attributes
 * it does not know about go to the base property. hiddenMask is stored here and is then passed to
 * the base property as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.bailongma.ajx3.ocr.Ajx3OcrScanView;
import com.gaodehuaian.driver.common.R;

public final class OcrScanViewProperty extends BaseProperty<Ajx3OcrScanView> implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int appNameResId = R.string.old_app_name;
    private ScanFrameConfig frameConfig;
    private Context context;
    private Ajx3OcrScanView scanView;

    public OcrScanViewProperty(Ajx3OcrScanView view, ScanFrameConfig frameConfig, IAjxContext ajxContext) {
        super(view, ajxContext);
        scanView = view;
        // getNativeContext must return an Activity here, because the next line casts it to set
        // FLAG_KEEP_SCREEN_ON on its window; any other Context throws ClassCastException.
        context = ajxContext.getNativeContext();
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.frameConfig = frameConfig;
    }

    @Override
    protected void updateAttribute(String attr, Object value) {
        // Every value must be a String or null. Any other type throws ClassCastException before
        // any case runs. A null value breaks "type", "count" and "hiddenMask" through
        // Integer.parseInt, while autoScan reads it as false.
        String stringValue = (String) value;
        switch (attr) {
            case "id":
                frameConfig.id = stringValue;
                break;
            case "frameRect":
                // A null or empty rectangle resets all four frame fields to 0 instead of failing.
                if (TextUtils.isEmpty(stringValue)) {
                    frameConfig.frameLeft = 0;
                    frameConfig.frameTop = 0;
                    frameConfig.frameWidth = 0;
                    frameConfig.frameHeight = 0;
                } else {
                    // The expected form is "left;top;width;height" in standard units, for example
                    // "10;20;300;200". Each part is parsed as a double, narrowed to float and
                    // converted to pixels. Fewer than four parts throws
                    // ArrayIndexOutOfBoundsException, and extra parts are ignored.
                    String[] rectInfo = stringValue.split(";");
                    frameConfig.frameLeft = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rectInfo[0]));
                    frameConfig.frameTop = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rectInfo[1]));
                    frameConfig.frameWidth = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rectInfo[2]));
                    frameConfig.frameHeight = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(rectInfo[3]));
                }
                // Runs for both the empty and the parsed case, after all four frame fields have
                // been written.
                scanView.setMaskView();
                break;
            case "type":
                frameConfig.type = Integer.parseInt(stringValue);
                break;
            case "count":
                frameConfig.count = Integer.parseInt(stringValue);
                break;
            case "autoScan":
                // Only "true", in any letter case, gives true; every other string gives false.
                frameConfig.autoScan = Boolean.parseBoolean(stringValue);
                break;
            case "hiddenMask":
                // Only the integer 1 hides the mask; 0 or 2 leave it shown. Non-numeric text
                // throws NumberFormatException.
                frameConfig.hiddenMask = Integer.parseInt(stringValue) == 1;
                // also handed on to the base property
            default:
                super.updateAttribute(attr, value);
                break;
        }
    }

    @Override
    public void onGlobalLayout() {

    }
}
