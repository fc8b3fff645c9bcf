/*
 * Sends the user to this app's system settings page and closes itself once fine location is
 * granted. The check runs in onResume, so it happens each time the user returns from settings.
 */
package com.pellevia.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.pellevia.BaseActivity;
import com.pellevia.R;

/** Shown when location is refused: leads to the app's system settings, closes once it is allowed. */
public class NoLocPermissionActivity extends BaseActivity {

    @BindView(R.id.btnGoPermSett)
    Button btnGoPermSett;

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_no_loc_permission);
    }

    @Override
    public void afterInjection() {
        // The package: URI selects this app's own details page.
        btnGoPermSett.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only fine location counts here; a grant of coarse location alone keeps the screen open.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            finish();
    }
}
