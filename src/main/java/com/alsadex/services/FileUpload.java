/*
 * Public, mutable holder of a Uri, an enabled flag and a name.
 */
package com.alsadex.services;

import android.net.Uri;

public class FileUpload{
    
    public FileUpload(Uri uri, boolean enable, String name){
        this.uri = uri;
        this.enabled = enable;
        this.name = name;
    }
    
    public Uri uri;
    public boolean enabled;
    public String name;

}
