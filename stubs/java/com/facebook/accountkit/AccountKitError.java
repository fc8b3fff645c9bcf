// Stand-in for Account Kit's AccountKitError: an error type with its message.
package com.facebook.accountkit;

public class AccountKitError {

    /**
     * This Type has only LOGIN_INVALIDATED, unlike Account Kit, whose Type also lists network,
     * server and internal errors.
     */
    public enum Type {
        LOGIN_INVALIDATED("No signed-in account");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type type;

    public AccountKitError(Type type) {
        this.type = type;
    }

    public Type getErrorType() {
        return type;
    }

    @Override
    public String toString() {
        return type + ": " + type.getMessage();
    }
}
