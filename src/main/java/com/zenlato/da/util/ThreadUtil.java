/*
 * Hands each Runnable to one static single-thread executor, so tasks run one at a time and a long
 * or blocking task holds up every task queued after it.
 */
package com.zenlato.da.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务，按提交顺序在一个工作线程上执行
 */
public class ThreadUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
