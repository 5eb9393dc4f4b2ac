package com.raltetix.protocol.packet;

final class EmptyHolder {}
