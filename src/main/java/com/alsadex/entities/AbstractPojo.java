package com.alsadex.entities;

import android.os.Parcelable;

/**
 * Base of the plain data objects that travel in Intents and Bundles.
 */
public abstract class AbstractPojo implements Parcelable {
}
