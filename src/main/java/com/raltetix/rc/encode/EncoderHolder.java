package com.raltetix.rc.encode;

final class EncoderHolder {}
