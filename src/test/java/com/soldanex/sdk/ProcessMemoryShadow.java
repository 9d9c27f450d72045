/*
 * Replaces ActivityManager.getProcessMemoryInfo under Robolectric. It returns one Debug.MemoryInfo
 * for each requested pid, in the same order, so code that reads a process's memory gets a figure
 * other than zero.
 */
package com.soldanex.sdk;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric's activity manager has no per-process memory; this one answers 50 MB for each pid,
 * as a phone would answer something.
 */
@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // otherPss is counted in kilobytes, so 51200 kB is the 50 MB. The other PSS fields
            // stay zero, so getTotalPss also gives 51200.
            infos[i].otherPss = 51200;
        }
        return infos;
    }
}
