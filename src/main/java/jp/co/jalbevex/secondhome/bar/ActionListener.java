/*
 * Collapses the overlay whenever an ad reports a click, so opening an ad also closes the bar.
 */
package jp.co.jalbevex.secondhome.bar;

import jp.co.jalbevex.secondhome.ssp.OnAdClickListener;

class ActionListener implements OnAdClickListener
{
    final SecondHomeOverlay home;
    
    ActionListener(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public void onAdClick() {
        home.collapse();
    }
}
