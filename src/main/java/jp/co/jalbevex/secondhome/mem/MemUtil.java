/*
 * Two unrelated helpers with no shared state. One reads total memory from /proc/meminfo; the other
 * briefly holds a requested number of one-megabyte blocks.
 */
package jp.co.jalbevex.secondhome.mem;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Frees memory by taking a given amount for a moment, which makes the system reclaim it from
 * other processes.
 */
public class MemUtil
{
    private static final String TAG = "MemUtil";
    private static final int BLOCK_SIZE = 1024 * 1024;
    private static final int PAGE_SIZE = 4096;

    public MemUtil() {
    }

    /**
     * Total memory of the device in bytes, from the MemTotal line of /proc/meminfo (given there in
     * kB). 0 when it cannot be read.
     */
    public long getMemorySize() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // Every non-digit is stripped before parsing, so "MemTotal:  2048000 kB"
                        // gives 2048000 × 1024 = 2097152000 bytes. The first MemTotal line is
                        // used.
                        return Long.parseLong(line.replaceAll("\\D", "")) * 1024L;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
        // Reached when the file has no MemTotal line or reading failed.
        return 0;
    }

    /**
     * Takes the memory one megabyte at a time, writing into every page so that it is backed, then
     * lets it all go. Returns false as soon as a block cannot be had.
     */
    public boolean allocFreeMem(int megabytes) {
        List<byte[]> blocks = new ArrayList<byte[]>();
        try {
            // A count of 0 or less allocates nothing and returns true.
            for (int i = 0; i < megabytes; i++) {
                byte[] block = new byte[BLOCK_SIZE];
                // One write per 4096-byte page, which is 256 writes per block, so every page of
                // the block is touched.
                for (int j = 0; j < BLOCK_SIZE; j += PAGE_SIZE) {
                    block[j] = 1;
                }
                blocks.add(block);
            }
            return true;
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            // Clearing in finally drops every reference, both on success and on OutOfMemoryError.
            // The memory comes back when the collector reclaims the blocks.
            blocks.clear();
        }
    }
}
