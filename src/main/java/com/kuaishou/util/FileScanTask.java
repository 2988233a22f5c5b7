/*
 * Runnable that lists the cache directory once, adds up each file's size through
 * CacheStats.sizeOf, records each last-modified time in fileTimes, then stores the totals.
 */
package com.kuaishou.util;

import java.io.File;

class FileScanTask implements Runnable {
    final CarCache.CacheStats state;


    FileScanTask(CarCache.CacheStats state) {
        this.state = state;
    }

    @Override
	public void run() {
        final File[] files = state.directory.listFiles();
        int size = 0;
        int count = 0;
        // When listFiles returns null the stored totals are left unchanged.
        if (files != null) {
        //noinspection ForLoopReplaceableByForEach
            for (int i = 0, j = files.length; i < j; i++) {
                final File f = files[i];
                size += CarCache.CacheStats.sizeOf(state, f);
                count += 1;
                state.fileTimes.put(f, f.lastModified());
            }
            state.totalSize.set(size);
            state.fileCount.set(count);
        }
    }
}
