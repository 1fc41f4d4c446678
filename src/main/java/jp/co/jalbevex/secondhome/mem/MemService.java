/*
 * Acts only on ACTION_START_ALLOC intents. It broadcasts ACTION_FINISH_ALL_ALLOC after
 * MemAllocTask.runAlloc returns, so listeners learn the work is over.
 */
package jp.co.jalbevex.secondhome.mem;

import android.app.IntentService;
import android.content.Intent;

import jp.co.jalbevex.secondhome.bar.MemAllocTask;

/**
 * Runs the memory allocation of the cleaner tile on its worker thread, then tells the overlay it
 * has finished. IntentService stops itself once the intent is handled.
 */
public class MemService extends IntentService
{
    public MemService() {
        // The name labels the worker thread.
        super("MemService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if ("jp.co.jalbevex.secondhome.ACTION_START_ALLOC".equals(intent.getAction())) {
            MemAllocTask.runAlloc(this);
            sendBroadcast(new Intent("jp.co.jalbevex.secondhome.ACTION_FINISH_ALL_ALLOC"));
        }
    }
}
