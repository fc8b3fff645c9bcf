/*
 * Settings screen where each row opens one destination: the premium screen, this app's page in the
 * system notification settings, or a browser page for the EULA or privacy text. The back arrow
 * finishes the activity. Listeners are attached in afterInjection to the fields bound from the
 * layout set in onCreateFinished.
 */
package com.pellevia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pellevia.BaseActivity;
import com.pellevia.R;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.btnPremium)
    RelativeLayout btnPremium;

    @BindView(R.id.btnNottSett)
    RelativeLayout btnNottSett;

    @BindView(R.id.btnEula)
    RelativeLayout btnEula;

    @BindView(R.id.btnPrivacy)
    RelativeLayout btnPrivacy;

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void afterInjection() {
        back.setOnClickListener(v -> finish());
        btnPremium.setOnClickListener(v -> startActivity(new Intent(this, PremiumActivity.class)));
        // EXTRA_APP_PACKAGE names this app's package, so the system opens this app's notification
        // page rather than a general list.
        btnNottSett.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));
        btnEula.setOnClickListener(v -> openPage(R.string.eula_url));
        btnPrivacy.setOnClickListener(v -> openPage(R.string.privacy_url));
    }

    /**
     * url is a string resource id, not a URL. It is resolved with getString and opened with
     * ACTION_VIEW by whichever app handles the URI.
     */
    private void openPage(int url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url))));
    }
}
