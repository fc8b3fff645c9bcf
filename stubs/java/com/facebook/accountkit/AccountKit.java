// Stand-in for Facebook Account Kit: hands the phone number stored by the stand-in sign-in screen.
package com.facebook.accountkit;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountKit {

    /** onSuccess with the signed-in number (file "accountkit_stub"), onError when none; answers at once. */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        SharedPreferences prefs = appContext().getSharedPreferences("accountkit_stub", Context.MODE_PRIVATE);
        String number = prefs.getString("phone_number", null);
        if (number == null)
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        else
            callback.onSuccess(new Account(new PhoneNumber(prefs.getString("country_code", ""), number)));
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
