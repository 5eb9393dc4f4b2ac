package com.raltetix.rc.rcve.session.common;

public final class SessionPlaceholder {
}
