/*
 * Holds the single AppContext, created when getInstance first loads this class.
 */
package com.raltetix.rc.rcve.core.app;

final class AppContextHolder {
    private AppContextHolder() {}

    static final AppContext INSTANCE = new AppContext();
}
