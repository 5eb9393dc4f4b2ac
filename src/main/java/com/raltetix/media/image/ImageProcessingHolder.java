package com.raltetix.media.image;

final class ImageProcessingHolder {

    static final ImageProcessing INSTANCE = new ImageProcessing();

    private ImageProcessingHolder() {
    }
}
