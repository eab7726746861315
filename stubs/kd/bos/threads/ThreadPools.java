/* Host platform stand-in: creates thread pools of daemon threads (core threads, unbounded queue). */
package kd.bos.threads;

import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ThreadPools {

    public static ThreadPool newCachedThreadPool(String name, int core, int max) {
        return new ThreadPool(Executors.newFixedThreadPool(core,
                BasicThreadFactory.builder().namingPattern(name + "-%d").daemon(true).build()));
    }
}
