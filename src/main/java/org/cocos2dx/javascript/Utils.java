package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Utils {

    /**
     * Calls the script function func with param, a JS literal, on the engine's GL thread, e.g.
     * AdmobCall.banner("{\"code\":\"load_ready\"}").
     */
    public static void emitJs(final String func, final String param) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(func + "(" + param + ")");
            }
        });
    }
}
