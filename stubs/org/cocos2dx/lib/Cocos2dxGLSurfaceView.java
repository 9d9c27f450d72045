/*
 * Stand-in for the Cocos2d-x GL surface: a plain view that takes focus; nothing is rendered.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only takes focus; Cocos2d-x's resumes rendering.
     */
    public void onResume() {
        requestFocus();
    }
}
