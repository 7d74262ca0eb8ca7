/*
 * The two media store tables a note's media file can belong to.
 */
package com.alsadex.utils;

/**
 * The kind of a media file in the device's media store.
 */
public enum MediaType {
    IMAGE,
    VIDEO
}
