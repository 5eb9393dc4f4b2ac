package com.raltetix.rc.rcve.api.impl;

final class ImplPlaceholder {
}
