/*
 * Entry screen that either shows intro pages or goes straight on. It then opens MainActivity when
 * an access token is stored, or registers the device with the backend first. Registration sends
 * the ANDROID_ID, the short language code, the country, a constant 1 and the OneSignal id. On
 * success it stores the returned token and profile fields in the preferences helper and opens
 * MainActivity. On any failure the message shows in a toast and in tvError, and btnStart appears
 * so that a click runs goOn again.
 */
package com.pellevia.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.ui.adapter.SliderAdapter;
import com.pellevia.util.ApiClient;
import com.pellevia.util.Utils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Launcher: intro pages on first open, then registers the device when no token is stored. */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.btnStart)
    Button btnStart;

    @BindView(R.id.tvError)
    TextView tvError;

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void afterInjection() {
        // One button does two jobs: it ends the intro on first open, and it retries registration
        // after an error. Clearing the first-open flag here makes later launches skip the slider.
        btnStart.setOnClickListener(v -> {
            getPreferencesHelper().setFirstOpen(false);
            goOn();
        });
        // On first open, only the slider is set, and goOn waits for btnStart. Otherwise the button
        // is hidden, and navigation or registration starts at once.
        if (getPreferencesHelper().getFirstOpen()) {
            viewPager.setAdapter(new SliderAdapter(this));
        } else {
            btnStart.setVisibility(View.GONE);
            goOn();
        }
    }

    private void goOn() {
        // Hides the error left by an earlier attempt before this one starts.
        tvError.setVisibility(View.GONE);
        // An empty stored token means the device has not registered yet. A non-empty token skips
        // the network call entirely.
        if (!getPreferencesHelper().getAccessToken().equals("")) {
            openMain();
            return;
        }
        delayedProgressDialog.show();
        RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);
        Call<JsonObject> response = service.register(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                Utils.getShortLanguageCode(this), Locale.getDefault().getCountry(), 1, getPreferencesHelper().getOneSignalUserId());
        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                delayedProgressDialog.cancel();
                // The progress dialog is cancelled in every case. After that, the views are left
                // alone if the activity is already finishing.
                if (isFinishing()) return;
                try {
                    // On an HTTP error body() is null, and String.valueOf then gives "null". The
                    // JSONObject constructor rejects that with JSONException, which ends in the
                    // generic error message.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    if (jsonObject.getString("status").equals("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // access_token is read with getString, so a missing key throws and fails
                        // the whole registration. The other fields go through MainActivity.text.
                        getPreferencesHelper().setAccesToken(data.getString("access_token"));
                        getPreferencesHelper().setWebToken(MainActivity.text(data, "web_token"));
                        getPreferencesHelper().setUserStatus(MainActivity.text(data, "user_status"));
                        getPreferencesHelper().setName(MainActivity.text(data, "full_name"));
                        getPreferencesHelper().setPhoneNumber(MainActivity.text(data, "user_phone_number"));
                        getPreferencesHelper().setAvatarUrl(MainActivity.text(data, "profil_picture"));
                        openMain();
                    } else {
                        // The server's message is shown when present; otherwise
                        // R.string.kayit_hata is shown.
                        showError(jsonObject.optString("message", getString(R.string.kayit_hata)));
                    }
                } catch (JSONException e) {
                    showError(getString(R.string.kayit_hata));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                delayedProgressDialog.cancel();
                // A network failure shows the generic text, a newline, then the throwable's
                // message.
                if (!isFinishing()) showError(getString(R.string.kayit_hata) + "\n" + t.getMessage());
            }
        });
    }

    /**
     * Shows the message twice, briefly in a toast and persistently in tvError. It also reveals
     * btnStart so the user can retry through goOn.
     */
    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.VISIBLE);
    }

    private void openMain() {
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
