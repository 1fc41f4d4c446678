/*
 * Copies system UI visibility changes onto the bar unless it is animating. When fullscreen is
 * reported, the bar's flags are then replaced with the layout-fullscreen flag alone.
 */
package jp.co.jalbevex.secondhome.bar;

import android.view.View;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener
{
    final SecondHomeOverlay home;
    
    SystemUiListener(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (!home.animating) {
            home.barView.setSystemUiVisibility(visibility);
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                home.barView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }    
}
