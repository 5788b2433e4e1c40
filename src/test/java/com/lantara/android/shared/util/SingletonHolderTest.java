/*
 * Checks that SingletonHolder builds its instance once and returns that same instance on every
 * later call.
 */
package com.lantara.android.shared.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SingletonHolderTest {
    @Test
    public void buildsOneInstanceFromTheFirstArgument() {
        SingletonHolder<StringBuilder, String> holder = new SingletonHolder<>(StringBuilder::new);
        StringBuilder first = holder.getInstance("first");
        assertSame(first, holder.getInstance("second"));
        // The builder ran only once, with the first argument; the second argument is ignored.
        assertEquals("first", first.toString());
    }
}
