/*
 * Starts the launcher activity under Robolectric, checks that it was created, and prints what
 * start-up left behind. The printed values are the log lines written so far, the application
 * class, whether this is the main process, a root path, a static flag of WingApplication and the
 * registry's current activity. All of them are read only after setup() returns.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import galvazo.com.blm.business.wing.WingActivity;
import galvazo.com.blm.business.wing.WingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * README's start: Robolectric launches the manifest's application and its launcher activity, and
 * this prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // every start-up callback has run before anything below is read.
        WingActivity activity = Robolectric.buildActivity(WingActivity.class).setup().get();
        assertNotNull(activity);
        // ShadowLog keeps every android.util.Log call made during this test, so this loop dumps
        // everything that start-up logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", main process: " + ProcessUtil.isMainProcess());
        System.out.println("root path: " + PathManager.getInstance().defaultRootPath);
        System.out.println("security check reported: " + WingApplication.hasInitedLibsg);
        System.out.println("current activity: " + ModuleRegistry.getInstance().currentActivity);
    }
}
