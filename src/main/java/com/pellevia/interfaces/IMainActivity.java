/*
 * Callback a main activity implements, invoked once a permission is granted.
 */
package com.pellevia.interfaces;

public interface IMainActivity {
    void onPermissionGaranted();

}
