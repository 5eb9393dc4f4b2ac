package com.raltetix.rc.encode;

final class EncoderMarker {}
