// Stand-in for Picasso's RequestCreator under its obfuscated name: wraps com.squareup.picasso.RequestCreator (obfuscated and real member names).
package com.f.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class aq {

    private final RequestCreator real;

    aq(RequestCreator real) {
        this.real = real;
    }

    public aq a(int targetWidth, int targetHeight) {
        real.resize(targetWidth, targetHeight);
        return this;
    }

    public aq a() {
        real.fit();
        return this;
    }

    public aq fit() {
        return a();
    }

    public aq c() {
        real.centerCrop();
        return this;
    }

    public aq d() {
        real.centerInside();
        return this;
    }

    public aq centerInside() {
        return d();
    }

    public aq e() {
        real.onlyScaleDown();
        return this;
    }

    public aq a(Drawable placeholder) {
        real.placeholder(placeholder);
        return this;
    }

    public aq a(az transformation) {
        real.transform(transformation);
        return this;
    }

    public aq a(aj priority) {
        real.priority(priority.real());
        return this;
    }

    public Bitmap f() throws IOException {
        return real.get();
    }

    public Bitmap get() throws IOException {
        return f();
    }

    public void g() {
        real.fetch();
    }

    public void a(ImageView target) {
        real.into(target);
    }

    public void into(ImageView target) {
        a(target);
    }

    public void a(ImageView target, f callback) {
        real.into(target, callback);
    }

    public void a(ax target) {
        real.into(target);
    }
}
