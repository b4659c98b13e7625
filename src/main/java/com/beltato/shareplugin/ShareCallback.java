/*
 * IShareCallback names the three share outcomes. Each instance method prints a console line and
 * then forwards to the given callback, so a null callback throws NullPointerException.
 */
package com.beltato.shareplugin;

public class ShareCallback {
    public interface IShareCallback {
        void onComplete();

        void onError();

        void onCancel();

    }
    public void onError(IShareCallback callback) {
        System.out.println("doing onError...");
        callback.onError();
    }


    public void onCancel(IShareCallback callback) {
        System.out.println("doing onCancel...");
        callback.onCancel();
    }

    public void onComplete(IShareCallback callback) {
        System.out.println("doing onComplete...");
        callback.onComplete();
    }
}
