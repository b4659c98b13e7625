// Stand-in for the MSA identifier SDK's supplier interface (that SDK is not available here); it
// holds the methods com.bun.miitmdid.c.d.a overrides, which only has to compile.
package com.bun.supplier;

public interface InnerIdSupplier {
    void a(SupplierListener listener);

    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
