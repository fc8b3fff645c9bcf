package com.pellevia.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's broadcast receivers as a device has them: ContextImpl registers a receiver with its outer context (the
 * Activity or the Application that registered it), and onReceive gets that context; Robolectric hands it the sender's
 * context. Activities have contexts of their own (robolectric.createActivityContexts, as the pom sets it), so the outer
 * context is the registering Activity. Named in robolectric.properties.
 */
@Implements(BroadcastReceiver.class)
public class OuterContextReceiver extends ShadowBroadcastReceiver {
    @RealObject
    private BroadcastReceiver realReceiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver == realReceiver) context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
        super.onReceive(context, intent, abort);
    }
}
