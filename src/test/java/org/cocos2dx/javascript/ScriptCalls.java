/*
 * Replays bridge calls given on the command line and prints, for each one, the call, the scripts
 * it sent to JS and any non-null return value. main runs the single test below through JUnit, and
 * the test's outcome becomes the exit status.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity under Robolectric, its host here, then makes the game scripts'
 * calls, one an argument, as Class.method:slotId (e.g. Fb.FbVideo.load:1_2), or wait:MS.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptCalls {

    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox, so the calls travel as a property.
        System.setProperty("script.calls", String.join(" ", args));
        Result result = JUnitCore.runClasses(ScriptCalls.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 means every call ran, and 1 means one threw, with its trace printed above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String call : System.getProperty("script.calls").trim().split("\\s+")) {
            // The split stops at the first colon, so the argument keeps any later colons; a call
            // with no colon has no parts[1] and fails the run.
            String[] parts = call.split(":", 2);
            System.out.println("> " + call);
            Object answer = null;
            if (parts[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
            } else {
                int dot = parts[0].lastIndexOf('.');
                // Fb.FbVideo.load:1_2 becomes the class org.cocos2dx.javascript.Fb.FbVideo and its
                // static load(String), called with "1_2".
                answer = Class.forName("org.cocos2dx.javascript." + parts[0].substring(0, dot))
                        .getMethod(parts[0].substring(dot + 1), String.class).invoke(null, parts[1]);
                // idle() runs only the tasks that are due now, so a delayed answer such as a
                // reload needs a later wait call.
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jsb")) {
                System.out.println(item.msg);
            }
            ShadowLog.clear();
            if (answer != null) {
                System.out.println(answer);
            }
        }
    }
}
