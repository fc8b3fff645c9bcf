/*
 * Collects a display name, an optional cropped avatar and a verified phone number, then sends them
 * to the server as a multipart profile registration. Continue requires a non-empty name. If no
 * phone number is stored, it first runs phone login; onActivityResult then fetches the account and
 * calls profileRegister with its number and country code. Otherwise it registers at once with the
 * stored number. The crop result is kept in avatarUri, which profileRegister reads. A "true"
 * response saves any new number and closes the screen.
 */
package com.pellevia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.JsonObject;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.util.ApiClient;
import com.pellevia.util.PreferencesHelper;
import com.pellevia.util.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileRegisterActivity extends BaseActivity {

    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;

    @BindView(R.id.editNameArea)
    EditText editNameArea;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    @BindView(R.id.back)
    ImageView back;

    /**
     * Request code for the crop screen; phone login uses the literal 99, which keeps the two
     * results apart in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;

    /**
     * Null until a crop succeeds; while null, profileRegister sends an empty avatar part.
     */
    private Uri avatarUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_login_profile);
    }

    @Override
    public void afterInjection() {

        Bundle b = getIntent().getExtras();
        if (null != b){
            // A missing key returns false, so only callers that pass true skip straight to phone
            // login on open.
            if (b.getBoolean("justVerifyNumber")){
                phoneLogin();
            }
        }


        back.setOnClickListener(v->finish());

        btnContinue.setOnClickListener(v-> {
            if (TextUtils.isEmpty(editNameArea.getText().toString())) {
                Toast.makeText(ProfileRegisterActivity.this, getString(R.string.isim_doldur), Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty string and the literal "null" both mean no stored number, so the phone must
            // be verified before registering.
            if (getPreferencesHelper().getPhoneNumber().equals("") || getPreferencesHelper().getPhoneNumber().equals("null")) {
                phoneLogin();
            }else {
                // The nulls make profileRegister fall back to the stored number and leave out the
                // country code.
                profileRegister(null,null);
            }
        });

        imgAvatar.setOnClickListener(v-> cropImageAvatar());

    }


    private void cropImageAvatar() {

        // Opens the crop screen locked to a 1:1 ratio with an oval overlay and flipping off; the
        // result returns under REQUEST_AVATAR.
        startActivityForResult(CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .setCropMenuCropButtonTitle("Ok")
                .setAllowFlipping(false)
                .getIntent(this), REQUEST_AVATAR);

    }




    private void profileRegister(String number, String countryCode){

        RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);
        Map<String, String> postMap = new HashMap<>();
        // An empty name is left out, not sent blank; this matters on the justVerifyNumber path,
        // which reaches here without the button's name check.
        if (!editNameArea.getText().toString().matches("")) {
            postMap.put("full_name", editNameArea.getText().toString());
        }
        // A number from phone login takes priority; without one, the stored number is sent only
        // when it is non-empty.
        if (number != null) {
            postMap.put("user_phone_number", number);
        }else {
            if (!getPreferencesHelper().getPhoneNumber().equals("")){
                postMap.put("user_phone_number",getPreferencesHelper().getPhoneNumber());
            }
        }

        if (countryCode != null){
            postMap.put("country_code", countryCode);
        }

        Map<String, String> postHeaders = new HashMap<>();
        postHeaders.put("Authorization", "Bearer " + PreferencesHelper.getInstance(ProfileRegisterActivity.this).getAccessToken());

        // Both values are always set, so every request carries a profil_pic part: the image file
        // when an avatar was chosen, otherwise an empty body with an empty file name.
        MultipartBody.Part avatarImg = null;
        RequestBody avatarBody = null;
        try {
            if (avatarUri != null) {
                // Resolving the URI to a file path can throw URISyntaxException, which shows a
                // toast and returns before anything is sent.
                File profil_pic = new File(Utils.getFilePath(this, avatarUri));
                avatarBody = RequestBody.create(MediaType.parse("image/jpeg"), profil_pic);
                avatarImg = MultipartBody.Part.createFormData("profil_pic", profil_pic.getName(), avatarBody);
            } else {
                avatarBody = RequestBody.create(MediaType.parse("image/jpeg"), "");
                avatarImg = MultipartBody.Part.createFormData("profil_pic", "", avatarBody);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Toast.makeText(this, e + "", Toast.LENGTH_SHORT).show();
            return;
        }


        Call<JsonObject> response = service.registerProfile(postMap, postHeaders, avatarImg, avatarBody);
        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                try {

                // A missing body returns without any message, leaving the screen open.
                if (response.body() == null) return;
                JSONObject object=new JSONObject(response.body().toString());
                if (object.getString("status").equals("true")) {

                    // Saves the number only when it came from phone login and is not the literal
                    // "null"; the stored-number path has nothing new to save.
                    if (number != null && !number.equals("null")){
                        getPreferencesHelper().setPhoneNumber(number);
                    }

                    // Any "true" status closes the screen, whichever path supplied the number.
                    finish();

                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A network failure shows the throwable's text and leaves the screen open for
                // another try.
                Toast.makeText(ProfileRegisterActivity.this, t + "", Toast.LENGTH_SHORT).show();

            }
        });


    }

    public void phoneLogin() {
        // Asks Account Kit for phone-number login that returns an access token; the outcome
        // arrives in onActivityResult under request code 99.
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 99);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a successful crop replaces the avatar; a cancelled crop keeps any earlier choice.
        if (requestCode == REQUEST_AVATAR) {
            if (resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                avatarUri = result.getUri();
                imgAvatar.setImageURI(avatarUri);
            }
        }


        // Checked independently of the crop branch; a non-OK result code skips it with no message.
        if (resultCode == RESULT_OK && requestCode == 99) {

            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");

            if (loginResult.getError() != null) {
                Toast.makeText(this, "Error:" + loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_SHORT).show();
            } else if (loginResult.wasCancelled()) {
                Toast.makeText(this, "Login Cancelled.", Toast.LENGTH_SHORT).show();
            } else {

                loginResult.getAccessToken();

                // Fetches the verified account asynchronously; the number and country code from
                // that account are what get registered.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        profileRegister( account.getPhoneNumber().toString(),account.getPhoneNumber().getCountryCode());

                    }

                    @Override
                    public void onError(AccountKitError accountKitError) {
                        Toast.makeText(ProfileRegisterActivity.this, "onError"+accountKitError, Toast.LENGTH_SHORT).show();

                    }
                });


            }
        }
    }


}
