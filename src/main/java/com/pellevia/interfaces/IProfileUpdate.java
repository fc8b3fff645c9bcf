/*
 * Callback an implementer provides so other code can trigger a profile update.
 */
package com.pellevia.interfaces;

public interface IProfileUpdate {
    public void interfaceUpdateProfile();
}
