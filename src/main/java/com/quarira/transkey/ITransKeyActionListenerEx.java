package com.quarira.transkey;

/** Receives each input change: 0 a key added, 1 a key deleted, 2 all cleared. */
public interface ITransKeyActionListenerEx {
    void input(int type);
}
