/*
 * Callback that hands an activity result, as a Uri, to its implementer.
 */
package com.pellevia.interfaces;

import android.net.Uri;

public interface OnActivityInterface {
    void onActivityInterface(Uri resultUri);
}
