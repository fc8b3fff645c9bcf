/*
 * Callback an activity implements to receive a premium purchase result flag.
 */
package com.pellevia.interfaces;

public interface IBaseActivity {
    void onSuccessBuyPremium(boolean b);
}
