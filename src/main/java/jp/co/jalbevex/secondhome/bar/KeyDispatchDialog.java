/*
 * A full-screen translucent dialog with no title bar that intercepts Back and Menu for the overlay
 * and passes every other key to the default dispatch.
 */
package jp.co.jalbevex.secondhome.bar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import jp.co.jalbevex.secondhome.AppSettings;

class KeyDispatchDialog extends Dialog {

    KeyDispatchDialog(SecondHomeOverlay owner, Context ctx) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        this.owner = owner;
    }

    final SecondHomeOverlay owner;

    /**
     * @see android.app.Dialog#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDown = event.getAction()==KeyEvent.ACTION_DOWN;
        switch(event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // The action runs on key-up only, but the return below consumes both the down and up
            // events, so Back never reaches the default dialog handling.
            if (!isDown) {
                owner.collapse();
                owner.refresh();
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            if (!isDown) {
                owner.collapse();
                // 設定を起動
                Intent intent = new Intent(owner.context, AppSettings.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent);
            }
            break;
        default:
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

}
