package com.raltetix.media.image;

final class ImageHelpers {
}
