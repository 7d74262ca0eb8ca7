package com.alsadex.eventinit;

/**
 * The type of images accessed by the ImageLoader.
 */
public enum ImageType {
    /**
     * Map is the only type exempt from low-memory subsampling; Splash and Background get
     * aspect-ratio variants.
     */
    Splash, Background, Icon, Map, Img, Adv
}
