/*
 * Reacts to the broadcasts that end or cancel a memory allocation run by hiding the overlay's
 * progress indicator and redrawing the cleaner tool's status text. The text is rebuilt from the
 * cleaner item that the overlay creates for that tool. Any other action, or a null intent, is
 * ignored.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import jp.co.jalbevex.secondhome.R;

class AllocFinishReceiver extends BroadcastReceiver
{
    final SecondHomeOverlay home;
    
    AllocFinishReceiver(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        
        if ("jp.co.jalbevex.secondhome.ACTION_FINISH_ALL_ALLOC".equals(intent.getAction()) ||
                "jp.co.jalbevex.secondhome.ACTION_CANCEL_ALL_ALLOC".equals(intent.getAction())) {
            home.hideProgress();
            // The cleaner's status is looked up on the tools page root, so that page must already
            // be inflated when one of these broadcasts arrives.
            TextView funcStat = (TextView) home.functionView
                    .findViewById(R.id.funcStat);
            funcStat.setText(home.createItem(
                    R.drawable.t_cleaner).statText);
        }        
    }
}
