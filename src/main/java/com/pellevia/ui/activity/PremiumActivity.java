/*
 * Presents the premium offer and reacts to its purchase. afterInjection registers this activity as
 * the event listener, reads an optional "home" extra that changes the button text, and wires the
 * close and purchase buttons. onSuccessBuyPremium then sets a result, reports the purchase to the
 * server and either opens profile registration or closes. Users whose stored status is "2" cannot
 * leave: the close button is hidden and back presses are ignored. onStart closes the screen
 * whenever premium is already stored.
 */
package com.pellevia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.IBaseActivity;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.util.AnimationUtil;
import com.pellevia.util.ApiClient;
import com.pellevia.util.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PremiumActivity extends BaseActivity implements IBaseActivity {

    @BindView(R.id.animationView)
    LottieAnimationView animationView;

    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.btnStartPremium)
    Button btnStartPremium;

    /**
     * Set from the "home" extra; stays false when the extra is absent.
     */
    private boolean isHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_premium);
    }

    @Override
    public void afterInjection() {

        // Registers this activity for the IBaseActivity callbacks, such as onSuccessBuyPremium
        // below.
        setOnEventListener(this);

        Bundle bl = getIntent().getExtras();
        if (bl != null){
            // getBoolean returns false for a missing key, so only an explicit true switches the
            // button label.
            isHome = bl.getBoolean("home");
            if (isHome){
                btnStartPremium.setText(getString(R.string.konumu_g_ster));
            }
        }


        close.setOnClickListener(v-> {
            // The alpha animation starts and finish is called at once, without waiting for the
            // animation to end.
            AnimationUtil.viewClickAlphaAnimation(close,100,0.80f);
            finish();
        });

        if (getPreferencesHelper().getUserStatus().equals("2"))
            close.setVisibility(View.GONE);

        // Each press requests the "weekly" product; the purchase outcome comes back through
        // onSuccessBuyPremium.
        btnStartPremium.setOnClickListener(v-> clickBilling("weekly"));

    }


    private void postPremium(int premium,int type){

        RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);
        Map<String, Integer> postMap = new HashMap<>();
        // Both values are sent as integers; the only caller passes 1 and 1.
        postMap.put("is_premium", premium);
        postMap.put("premium_tur", type);

        Map<String, String> postHeaders = new HashMap<>();
        postHeaders.put("Authorization", "Bearer " + PreferencesHelper.getInstance(PremiumActivity.this).getAccessToken());

        Call<JsonObject> response = service.setPremium(postMap, postHeaders);
        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    if (jsonObject.getString("status").equals("true")) {



                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });



    }

    @Override
    public void onSuccessBuyPremium(boolean isPremium) {

        Intent intent = new Intent();

        // A false result does nothing: no result is set and the screen stays open.
        if (isPremium){

            intent.putExtra("premium",true);
            // Set before any navigation, so the caller gets RESULT_OK with premium=true even if a
            // registration screen opens next.
            setResult(RESULT_OK,intent);

            postPremium(1,1);

            // An empty string and the literal "null" both count as missing. Name is checked before
            // phone number, so a user missing both gets full registration. Only a user who has a
            // name but lacks a number gets the verify-number mode.
            if (getPreferencesHelper().getName().equals("") || getPreferencesHelper().getName().equals("null")) {
                startActivity(new Intent(PremiumActivity.this, ProfileRegisterActivity.class));
            }else if (getPreferencesHelper().getPhoneNumber().equals("") || getPreferencesHelper().getPhoneNumber().equals("null")){
                Intent intentActivity=new Intent(PremiumActivity.this,ProfileRegisterActivity.class);
                intentActivity.putExtra("justVerifyNumber",true);
                startActivity(intentActivity);
            }else {
                // In the two branches above, this screen stays beneath registration; onStart
                // finishes it on return once getPremium reports true.
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (getPreferencesHelper().getUserStatus().equals("2"))
            return;

        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every start, not only the first, so coming back from another screen also
        // closes it once premium is stored.
        if (getPreferencesHelper().getPremium())
            finish();
    }

    /**
     * Overrides the base class switch to return true for this screen.
     */
    @Override
    protected boolean isBillingEnabled() {
        return true;
    }


}
