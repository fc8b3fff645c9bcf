/*
 * Runs the home screen: the tab pager, SOS and the menu buttons. On every resume it refreshes the
 * profile into preferences and reports the current location, with a place name and the battery
 * level. A fragment can register through setPermissionHandler to hear when the location permission
 * is granted; a refusal opens NoLocPermissionActivity instead. A friend stored in preferences
 * links intents to the home tab: afterInjection clears it and onNewIntent acts on it. SOS asks for
 * confirmation first, then sends fresh coordinates and reports the outcome in a toast.
 */
package com.pellevia.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.BatteryManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.IMainActivity;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.ui.fragment.HomeFragment;
import com.pellevia.ui.fragment.MessageFragment;
import com.pellevia.ui.fragment.MyPlacesFragment;
import com.pellevia.util.ApiClient;
import com.pellevia.util.LocationUtils;
import com.pellevia.util.PopupDialog;
import com.pellevia.view.NonSwipeableViewPager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Home screen: the three tabs, SOS, and the entries to friends, requests and settings. */
public class MainActivity extends BaseActivity {

    @BindView(R.id.nonSwipeableViewPager)
    NonSwipeableViewPager nonSwipeableViewPager;

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.btnSos)
    RelativeLayout btnSos;

    @BindView(R.id.tvBottomBar)
    TextView tvBottomBar;

    @BindView(R.id.btnFriends)
    TextView btnFriends;

    @BindView(R.id.btnIncoming)
    TextView btnIncoming;

    @BindView(R.id.btnOutgoing)
    TextView btnOutgoing;

    @BindView(R.id.btnSettings)
    TextView btnSettings;

    /** Unread badge over the messages tab; MessageFragment writes it. */
    public TextView redIndicator;

    /**
     * Null until a fragment registers, so a grant that arrives earlier only does nothing.
     */
    private IMainActivity permissionHandler;

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void afterInjection() {
        // Looked up with findViewById rather than bound, so it is simply null if the layout lacks
        // the id.
        redIndicator = findViewById(R.id.redIndicator);
        // A friend left from an earlier run can't be drawn before the home tab has its map.
        getPreferencesHelper().setFriendsModel("");

        // The index of each title is the page position: 0 home, 1 messages, 2 places. getItem,
        // getPageTitle and the bottom bar all rely on this order.
        int[] titles = {R.string.tab_ana_sayfa, R.string.tab_mesajlar, R.string.tab_yerlerim};
        // With this behaviour, pages learn they are visible through setUserVisibleHint, the same
        // call that onNewIntent makes on the home fragment.
        nonSwipeableViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 gives MyPlacesFragment; with a count of three,
                // that is only position 2.
                return position == 0 ? new HomeFragment() : position == 1 ? new MessageFragment() : new MyPlacesFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs never
        // recreates them.
        nonSwipeableViewPager.setOffscreenPageLimit(2);
        // The bottom bar follows later page changes; the first page's title is set separately
        // below.
        nonSwipeableViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvBottomBar.setText(titles[position]);
            }
        });
        mTabLayout.setupWithViewPager(nonSwipeableViewPager);
        mTabLayout.setTabTextColors(Color.parseColor("#90A4AE"), Color.WHITE);
        tvBottomBar.setText(titles[0]);

        // Only the positive button sends; the negative callback does nothing.
        btnSos.setOnClickListener(v -> PopupDialog.popupLayoutYesNo(this, getString(R.string.sos_baslik), getString(R.string.sos_emin),
                new PopupDialog.DialogInputInterface() {
                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        sendSOS();
                    }
                }));
        btnFriends.setOnClickListener(v -> startActivity(new Intent(this, FriendsActivity.class)));
        btnIncoming.setOnClickListener(v -> startActivity(new Intent(this, IncomingReqActivity.class)));
        btnOutgoing.setOnClickListener(v -> startActivity(new Intent(this, OutgoingReqActivity.class)));
        btnSettings.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
    }

    public void setPermissionHandler(IMainActivity handler) {
        permissionHandler = handler;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode != 99) return;
        boolean granted = false;
        // Walks both arrays together up to the shorter length; the result counts as granted only
        // when fine location appears with PERMISSION_GRANTED. For example, [FINE, COARSE] with
        // [DENIED, GRANTED] counts as refused.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++)
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted = true;
        if (granted) {
            if (permissionHandler != null) permissionHandler.onPermissionGaranted();
        } else {
            // Any refusal, including the empty arrays of a cancelled request, opens the
            // explanation screen.
            startActivity(new Intent(this, NoLocPermissionActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent rather than the one that created
        // the activity.
        setIntent(intent);
        // FriendsAdapter stored a friend to show: the home tab draws it when it becomes visible.
        if (getPreferencesHelper().getFriendsModel().equals("")) return;
        // Moving to page 0 makes the pager deliver the visible hint itself. When home is already
        // the current page, no page change happens, so the hint is set by hand on each
        // HomeFragment the manager holds.
        if (nonSwipeableViewPager.getCurrentItem() != 0) {
            nonSwipeableViewPager.setCurrentItem(0);
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof HomeFragment) fragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from settings or any other screen refreshes the
        // profile and posts a new location.
        super.onResume();
        getProfile();
        // When no location is found, nothing is sent.
        LocationUtils.getLocation(this, new LocationUtils.LocationInterface() {
            @Override
            public void onSuccess(Location location) {
                addLocation(location);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * A new map for each request, with the token read at that moment.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + getPreferencesHelper().getAccessToken());
        return headers;
    }

    /** A JSON value as text, "" for a missing or null one. */
    static String text(JSONObject object, String key) {
        // isNull is true both for an absent key and for JSON null, so {"full_name":null} gives ""
        // instead of the text "null" that optString would return.
        return object.isNull(key) ? "" : object.optString(key);
    }

    private void getProfile() {
        RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);
        service.getProfile(headers()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // String.valueOf turns a null body into the text null, which JSONObject
                    // rejects; a non-2xx reply therefore lands in the catch and changes nothing.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    if (jsonObject.getString("status").equals("true")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Every field is written even when empty, so a value missing from the
                        // reply clears the stored one.
                        getPreferencesHelper().setName(text(data, "full_name"));
                        getPreferencesHelper().setPhoneNumber(text(data, "user_phone_number"));
                        getPreferencesHelper().setAvatarUrl(text(data, "profil_picture"));
                        getPreferencesHelper().setUserStatus(text(data, "user_status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the stored profile keeps its earlier values.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void addLocation(Location location) {
        String placeName = "";
        try {
            // Asks for a single address. An IOException, an empty result or a null first line all
            // leave placeName empty, and the location is still sent.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null)
                placeName = addresses.get(0).getAddressLine(0);
        } catch (IOException ignored) {
        }
        BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("latitude", String.valueOf(location.getLatitude()));
        postMap.put("longitude", String.valueOf(location.getLongitude()));
        postMap.put("place_name", placeName);
        // Remaining charge in percent, sent as text like the coordinates.
        postMap.put("battery", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)));

        RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);
        // The reply is ignored either way; nothing is retried.
        service.addLocation(postMap, headers()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void sendSOS() {
        // The location is looked up again when the user confirms, not taken from the last resume.
        LocationUtils.getLocation(this, new LocationUtils.LocationInterface() {
            @Override
            public void onSuccess(Location location) {
                Map<String, String> postMap = new HashMap<>();
                postMap.put("latitude", String.valueOf(location.getLatitude()));
                postMap.put("longitude", String.valueOf(location.getLongitude()));
                RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);
                service.sendSOS(postMap, headers()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        boolean sent = false;
                        try {
                            // As in getProfile, a null body or a missing status leaves sent false,
                            // so the failure toast shows.
                            sent = new JSONObject(String.valueOf(response.body())).getString("status").equals("true");
                        } catch (JSONException ignored) {
                        }
                        Toast.makeText(MainActivity.this, sent ? R.string.sos_gonderildi : R.string.sos_gonderilemedi, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(MainActivity.this, R.string.sos_gonderilemedi, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail() {
                // Without a fix, no request is made at all.
                Toast.makeText(MainActivity.this, R.string.sos_konum_yok, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
