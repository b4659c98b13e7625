/*
 * Implements InnerIdSupplier with every interface method declared native, so the identifier
 * getters, the support check and shutdown all run outside Java. The Java side keeps only the
 * Context passed to the constructor, plus string fields that start empty and a flag that starts
 * false.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;
import android.support.annotation.Keep;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

/**
 * Identifier supplier implemented in native code; the kept fields are accessed from native code.
 */
@Keep
public class a implements InnerIdSupplier {

    @Keep
    private SupplierListener f;
    @Keep
    private boolean e = false;
    @Keep
    private String b = "";
    @Keep
    private String c = "";
    @Keep
    private String d = "";
    @Keep
    private Context a;

    @Keep
    public a(Context context) {
        a = context;
    }

    @Keep
    static native Context access$2300(a supplier);

    @Keep
    static native String access$2800(a supplier, String name);

    @Keep
    private native void b();

    @Keep
    static native void access$2900(a supplier);

    @Override
    @Keep
    public native void a(SupplierListener listener);

    @Override
    @Keep
    public native boolean a();

    @Override
    @Keep
    public native String getAAID();

    @Override
    @Keep
    public native String getOAID();

    @Override
    @Keep
    public native String getUDID();

    @Override
    @Keep
    public native String getVAID();

    @Override
    @Keep
    public native boolean isSupported();

    @Override
    @Keep
    public native void shutDown();
}
