/*
 * Lets a test wait for a value from background work while main-thread tasks keep running, which
 * matters when that work itself waits on something posted to the main looper. Each of the 100
 * rounds first runs the main looper's pending tasks and then polls the queue for 100 ms.
 */
package com.lantara.testing;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class MainLooper {
    /**
     * Waits up to ten seconds for what background work puts in the queue, running the main
     * looper's tasks meanwhile.
     */
    public static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(100, TimeUnit.MILLISECONDS);
            // A BlockingQueue never holds null, so null here can only mean the poll timed out.
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("nothing arrived");
    }
}
