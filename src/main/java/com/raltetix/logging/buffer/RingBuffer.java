package com.raltetix.logging.buffer;

import java.lang.reflect.Array;

/**
 * 고정한 크기의 원형큐를 구현한 클래스
 * 최대 용량을 넘어선 공간에 대해 add 가 호출되면 가장 오래된 아이템을 삭제하고 새로운 아이템을 맨 뒤에 추가한다.
 * @param <E>
 */
public final class RingBuffer<E> {

    private final E[] elements;
    private int head;
    private int tail;

    public RingBuffer(int maxSize) {
        this.elements = (E[]) new Object[maxSize + 1];
        this.head = 0;
        this.tail = 0;
    }

    public void add(E anItem) {
        if (isFull()) {
            head = nextIndex(head);  // remove oldest item, only if needed
        }

        elements[tail] = anItem;
        tail = nextIndex(tail); // get the index for the next element to replace
    }

    /** start at the end of the time series */
    public E peek() {
        if (isEmpty()) {
            return null;
        }
        return elements[head];  // return the oldest time item of the series
    }

    // this will avoid GC work as well
    public void clear() {
        tail = 0;
        head = 0;
    }

    /**
     * queue의 크기를 반환하는 method
     * @return
     */
    public int size() {
        if (isEmpty()) {
            return 0;
        }

        if (head < tail) {
            return tail - head;
        } else {
            return elements.length - head + ((tail > 0)? tail : 0);
        }
    }

    public boolean isFull() {
        return (nextIndex(tail) == head);
    }

    public boolean isEmpty() {
        return (tail == head);
    }

    /**
     * 큐에 담겨있는 데이터를 array 형태로 반환하는 method
     * @return
     */
    public Object[] toArray() {
        if (isEmpty()) {
            return null;
        }
        return toArray((E[]) new Object[0]);
    }

    /**
     * 큐에 담겨있는 데이터를 array 형태로 반환하는 method
     * @param array
     * @return
     */
    public E[] toArray( E[] array) {
        if (isEmpty()) {
            return array;
        }

        if (array.length < size()) {
            array = (E[]) Array.newInstance(array.getClass().getComponentType(), size());
        }

        if (head < tail) {
            System.arraycopy(elements, head, array, 0, size());

        } else {
            int nrOfElements1 = elements.length - head;
            System.arraycopy(elements, head, array, 0, nrOfElements1);
            if (tail > 0) {
                System.arraycopy(elements, 0, array, nrOfElements1, tail);
            }
        }

        return array;
    }


    private int nextIndex(int index) {
        return (++index < elements.length)? index : 0;
    }

    private int previousIndex(int index) {
        return (--index >= 0)? index : elements.length - 1;
    }

    public static String unscramble( final String input ) {
        final int nLength = input.length();
        final char[] buffer = new char[nLength];

        int i;

        for (i = nLength - 1; i >= 0; --i) {

            buffer[i] = (char) (((int) input.charAt(i)) ^ 34);
            if (--i < 0) {
                break;
            }

            buffer[i] = (char) (((int) input.charAt(i)) ^ 49);
        }
        return new String(buffer);
    }

    public static String decode(String value) {
        return value;
    }
}
