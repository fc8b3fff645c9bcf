// Stand-in for Google Play services (API client): the failure a client would report; never produced here.
package com.google.android.gms.common;

public class ConnectionResult {
}
