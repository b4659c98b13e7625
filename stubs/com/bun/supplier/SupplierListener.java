// Stand-in for the MSA identifier SDK's listener type (that SDK is not available here; the class
// com.bun.miitmdid.c.d.a that uses it is native code and only has to compile).
package com.bun.supplier;

public interface SupplierListener {
}
