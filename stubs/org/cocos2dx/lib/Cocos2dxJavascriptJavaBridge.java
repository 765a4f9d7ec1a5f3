// Stand-in for the Cocos2d-x engine's bridge to its JS engine, which can't be had here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /** With no JS engine here, the script is written to the log under the tag "jsb". */
    public static void evalString(String script) {
        Log.i("jsb", script);
    }
}
