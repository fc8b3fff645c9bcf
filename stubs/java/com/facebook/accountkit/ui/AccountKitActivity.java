// Stand-in for Account Kit's sign-in screen: asks for a phone number (no SMS verification) and returns it as signed in.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.configuration";

    public enum ResponseType { TOKEN }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // Views are found by tag: "country_code", "phone_number", "submit" (also in this order).
        EditText countryCode = new EditText(this);
        countryCode.setTag("country_code");
        countryCode.setInputType(InputType.TYPE_CLASS_PHONE);
        countryCode.setText("90");
        EditText number = new EditText(this);
        number.setTag("phone_number");
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setHint("Telefon numarası");
        Button submit = new Button(this);
        submit.setTag("submit");
        submit.setText("Devam");
        submit.setOnClickListener(v -> {
            String code = countryCode.getText().toString().trim();
            String phone = number.getText().toString().trim();
            if (code.isEmpty() || phone.isEmpty()) {
                number.setError("Telefon numarası girin");
                return;
            }
            getSharedPreferences("accountkit_stub", Context.MODE_PRIVATE).edit()
                    .putString("country_code", code).putString("phone_number", phone).commit();
            // The token is a random UUID that no server issued, unlike Account Kit, whose sign-in
            // returns a token issued by its servers.
            setResult(RESULT_OK, new Intent().putExtra("account_kit_log_in_result",
                    new AccountKitLoginResult(null, false, UUID.randomUUID().toString())));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(countryCode);
        layout.addView(number);
        layout.addView(submit);
        setContentView(layout);
    }
}
