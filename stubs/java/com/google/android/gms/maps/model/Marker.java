// Stand-in for Google Play services (maps renderer): a marker placed on the map.
package com.google.android.gms.maps.model;

public class Marker {
}
