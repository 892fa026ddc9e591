// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not rebuilt here:
// no native library, renderer or GL view. It keeps what AppActivity calls: the live activity as
// the engine's context, and the quiet finish of an instance launched into an existing task.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    /** The engine shows or hides the navigation buttons over its GL view; there is none here. */
    public void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch into an existing task finishes quietly; the task's first instance stays live.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        sContext = this;
    }
}
