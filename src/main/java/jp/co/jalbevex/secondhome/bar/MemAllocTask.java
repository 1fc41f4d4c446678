/*
 * Runs the memory allocation on a background thread while the overlay is marked suppressed, then
 * restores the overlay on the UI thread. The static runAlloc turns a stored percentage of total
 * memory into megabytes and calls MemUtil. A flag is persisted around that call: if it is still
 * set at the next run, the previous allocation never returned, and the stored percentage is
 * lowered by 3 with a floor of 7. onAllocResult clears suppressed, reports a failure, hides the
 * progress indicator and refreshes the cleaner label.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.mem.MemUtil;

public class MemAllocTask extends AsyncTask<Void, Void, Boolean>
{
    final SecondHomeOverlay home;
    private final TextView label;

    MemAllocTask(SecondHomeOverlay home, TextView label) {
        this.home = home;
        this.label = label;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return runAlloc(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAllocResult(result);
    }

    protected Boolean runAlloc(Void... params) {
        // This is set from the worker thread. LauncherEventReceiver skips header updates until
        // onAllocResult clears it.
        home.suppressed = true;
        return runAlloc(home.context);
    }

    /** The allocation itself, shared with MemService, which has no overlay to pause. */
    public static boolean runAlloc(Context context) {
        boolean ret;
        final MemUtil mem = new MemUtil();
        int nPer = AppSettings.getAllocatedMemory(context);
        if (AppSettings.isMemClearFailed(context)) {
            //XXX:メモリアロケーション実施中にNativeが落ちたときのフェイルセーフ
            nPer -= 3;
            // For example, a stored 9 drops to 6 and is then raised to the floor of 7, and the 7
            // is saved for later runs.
            if (nPer<7) { 
                nPer = 7;
            }
            AppSettings.setAllocatedMemory(context, nPer);
        }
        //NOTE:指定パーセントに相当するメモリ量(MB)を確保する
        int memMb = (int) ((mem.getMemorySize()*nPer/100)/1024/1024);
        // For example, 2147483648 bytes at 20 percent gives 429496729 bytes, which is 409 MB. The
        // flag is cleared only after allocFreeMem returns, so a crash or exception leaves it set.
        AppSettings.setMemClearFailed(context, true);
        ret = mem.allocFreeMem(memMb);
        AppSettings.setMemClearFailed(context, false);
        return ret;
    }
    
    protected void onAllocResult(Boolean result) {
        home.suppressed = false;
        if(result==false) {
            Toast.makeText(home.context, "alloc NG!!!!", Toast.LENGTH_SHORT).show();
        }
        home.hideProgress();
        // Requests collection after the run, once the progress indicator is hidden.
        System.gc();
        label.setText(home.createItem(
                R.drawable.t_cleaner).statText);        
    }
}
