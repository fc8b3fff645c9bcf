// Stand-in for Account Kit's LoginType: how the user signs in.
package com.facebook.accountkit.ui;

public enum LoginType { PHONE }
