/*
 * Routes handler messages to the overlay's animation step methods by their what code: 100 and 101
 * go to the vertical steps, 201 and 202 go to the horizontal ones, and any other code is ignored.
 */
package jp.co.jalbevex.secondhome.bar;

import android.os.Handler;
import android.os.Message;

class BarHandler extends Handler {
    BarHandler(SecondHomeOverlay owner) {
        this.owner = owner;
    }


    final SecondHomeOverlay owner;

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 100:
            owner.stepVerticalAnimation();
            break;
        case 101:
            owner.stepVerticalExpand();
            break;
        case 201:
            owner.stepHorizontalAnimation();
            break;
        case 202:
            owner.stepHorizontalExpand();
            break;
        }
    }
}
