// Stand-in for Google Play services (API client): names an API a client is built with (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
