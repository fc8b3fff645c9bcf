package com.pellevia.host;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's location service as a device has it: one for the whole device, so every context's LocationManager shows
 * the same providers and fixes (Robolectric keeps them per LocationManager, and each activity's context has its own).
 * Named in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class SharedLocationService extends ShadowContextImpl {
    @RealObject
    private Context realContext;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        Application app = RuntimeEnvironment.getApplication();
        if (Context.LOCATION_SERVICE.equals(name) && app != null && app.getBaseContext() != realContext)
            return app.getSystemService(name);
        return super.getSystemService(name);
    }
}
