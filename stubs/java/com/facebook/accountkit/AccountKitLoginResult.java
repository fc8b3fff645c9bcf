// Stand-in for Account Kit's AccountKitLoginResult: outcome of the sign-in screen, passed as an Intent extra.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub is a concrete class with a public constructor, and getAccessToken() returns a String,
 * unlike Account Kit, where this is an interface and getAccessToken() returns an AccessToken.
 */
public class AccountKitLoginResult implements Parcelable {
    private final AccountKitError error;
    private final boolean cancelled;
    private final String accessToken;

    public AccountKitLoginResult(AccountKitError error, boolean cancelled, String accessToken) {
        this.error = error;
        this.cancelled = cancelled;
        this.accessToken = accessToken;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error == null ? null : error.getErrorType().name());
        dest.writeInt(cancelled ? 1 : 0);
        dest.writeString(accessToken);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String type = in.readString();
            return new AccountKitLoginResult(type == null ? null : new AccountKitError(AccountKitError.Type.valueOf(type)),
                    in.readInt() == 1, in.readString());
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
