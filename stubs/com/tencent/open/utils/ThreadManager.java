// Stand-in for the QQ open SDK's ThreadManager (the QQ SDK is not available here): a real
// main-looper Handler and one real background thread for network work.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadManager {

    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "qq-network");
            t.setDaemon(true);
            return t;
        }
    });

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void executeOnNetWorkThread(Runnable r) {
        NETWORK.execute(r);
    }
}
