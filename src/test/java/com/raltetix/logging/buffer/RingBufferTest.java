package com.raltetix.logging.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RingBufferTest {

    @Test
    public void fullBufferDropsItsOldestItem() {
        RingBuffer<Integer> buffer = new RingBuffer<>(3);
        for (int i = 1; i <= 5; i++) {
            buffer.add(i);
        }

        assertTrue(buffer.isFull());
        assertEquals(3, buffer.size());
        assertEquals(Integer.valueOf(3), buffer.peek());
        assertArrayEquals(new Integer[] { 3, 4, 5 }, buffer.toArray(new Integer[0]));
    }

    @Test
    public void clearedBufferIsEmpty() {
        RingBuffer<String> buffer = new RingBuffer<>(2);
        buffer.add("a");
        buffer.clear();

        assertEquals(0, buffer.size());
        assertNull(buffer.peek());
        assertNull(buffer.toArray());
    }
}
