/* Host platform stand-in: creates thread pools of daemon threads (core threads, unbounded queue). */
package kd.bos.threads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static ThreadPool newCachedThreadPool(String name, int core, int max) {
        AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.max(core, 1), Math.max(max, Math.max(core, 1)),
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), task -> {
                    Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        return new ThreadPool(executor);
    }
}
