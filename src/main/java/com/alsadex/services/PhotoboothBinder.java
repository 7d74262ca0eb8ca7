/*
 * Binder that keeps the PhotoboothProcessingService it was given in a package-visible field.
 */
package com.alsadex.services;

import android.os.Binder;

public class PhotoboothBinder extends Binder {

    public PhotoboothBinder( PhotoboothProcessingService _service ){
        this.service = _service;
    }

    final PhotoboothProcessingService service;
}
