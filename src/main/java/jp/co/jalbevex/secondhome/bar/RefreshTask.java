/*
 * A timer task that posts a RefreshRunnable to the overlay's handler, so the hide work runs off
 * the timer thread.
 */
package jp.co.jalbevex.secondhome.bar;

import java.util.TimerTask;

/** 画面再表示のロックを解除 */
class RefreshTask extends TimerTask {

    RefreshTask(SecondHomeOverlay owner) {
        this.owner = owner;
    }
    final SecondHomeOverlay owner;

    @Override
    public void run() {
        owner.handler.post(new RefreshRunnable(this));
    }
}
