// Stand-in for Account Kit's AccountKitCallback: result of an Account Kit request.
package com.facebook.accountkit;

public interface AccountKitCallback<T> {
    void onSuccess(T result);

    void onError(AccountKitError error);
}
