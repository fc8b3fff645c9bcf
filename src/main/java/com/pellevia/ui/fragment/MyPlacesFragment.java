/*
 * Shows the signed-in user's recorded places both as a list and as map markers, on a two-sided
 * flip view that the map icon turns over. When the map is ready, onMapReady stores it in mMap and
 * loads the full history from the server. A date or range picked in the calendar dialog loads only
 * the matching entries instead. Both server callbacks parse the JSON reply with Gson into
 * locationLists, rebuild the RecyclerView adapter, switch between the list and the empty-state
 * text, then clear the map and redraw one marker per entry, so the list and the map follow the
 * latest reply.
 */
package com.pellevia.ui.fragment;

import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.MyLocationList;
import com.pellevia.ui.adapter.MyPlacesListAdapter;
import com.pellevia.util.ApiClient;
import com.pellevia.util.PreferencesHelper;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.slybeaver.slycalendarview.SlyCalendarDialog;

public class MyPlacesFragment extends Fragment implements SlyCalendarDialog.Callback, OnMapReadyCallback {

    @BindView(R.id.recyclerMyPlaces)
    RecyclerView recyclerMyPlaces;
    @BindView(R.id.tvPlacesHeader)
    TextView tvPlacesHeader;
    @BindView(R.id.ivCalendar)
    ImageView ivCalendar;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.easyFlipView)
    EasyFlipView easyFlipView;
    @BindView(R.id.tvNoContent)
    TextView tvNoContent;

    /**
     * Replaced by a new adapter on every successful reply rather than updated in place.
     */
    private MyPlacesListAdapter adapter;
    /**
     * Overwritten as a whole by each reply; the list adapter and the markers are both built from
     * it.
     */
    private List<MyLocationList> locationLists;
    private View rootView;
    /**
     * Null until onMapReady runs; the full-history load is only started once it is set, and
     * dateQuery checks it before drawing.
     */
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Boxed, so both stay null until fetchLocation receives a non-null last known location.
     */
    private Double latittude, longitude;
    private double localLatitude, localLongitude;
    private Geocoder geocoder;
    private List<Address> addresses;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;

    private String locationName;

    private boolean isGPS = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_my_places, container, false);
        // Fills every @BindView field from rootView; it must run before any of those views are
        // touched below.
        ButterKnife.bind(this, rootView);

        // The map is a child fragment declared in this layout; getMapAsync later calls onMapReady
        // on this fragment, which starts the first data load.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Created here so fetchLocation can ask it for the last known location.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(rootView.getContext());

        ivCalendar.setOnClickListener(view -> {
            // setSingle(false) lets the user pick a range as well as a single day; the result
            // comes back through onDataSelected or onCancelled on this fragment.
            new SlyCalendarDialog()
                    .setSingle(false)
                    .setFirstMonday(false)
                    .setCallback(MyPlacesFragment.this)
                    .show(getChildFragmentManager(), "TAG_SLYCALENDAR");
        });

        // The tag holds the drawable id the icon currently shows, because an ImageView cannot
        // report its image resource; seeding it makes the first tap take the first branch.
        ivMap.setTag(R.drawable.map_add_pins);
        ivMap.setOnClickListener(view -> {
            if ((int) ivMap.getTag() == R.drawable.map_add_pins){
                ivMap.setImageResource(R.drawable.place_lists);
                ivMap.setTag(R.drawable.place_lists);
                ivMap.setEnabled(false);
                // Each tap turns the flip view to its other side and swaps the icon, so the icon
                // always names the side a further tap will show.
                easyFlipView.flipTheView();
                // The icon is disabled for 500 ms so a quick second tap cannot start another flip
                // while the animation is still running.
                new Handler().postDelayed(() -> {
                    ivMap.setEnabled(true);
                }, 500);
            }
            else if ((int) ivMap.getTag() == R.drawable.place_lists){
                easyFlipView.flipTheView();
                ivMap.setImageResource(R.drawable.map_add_pins);
                ivMap.setTag(R.drawable.map_add_pins);
                ivMap.setEnabled(false);
                new Handler().postDelayed(() -> {
                    ivMap.setEnabled(true);
                }, 500);
            }
        });

        return rootView;
    }

    /**
     * Requests the user's whole place history with the stored access token as a bearer header. Its
     * only callers run after mMap has been set, which the unchecked mMap.clear() below depends on.
     */
    private void getUsersLocationList() {

        RetrofitInterface retrofitInterface = ApiClient.getApiClient().create(RetrofitInterface.class);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + PreferencesHelper.getInstance(rootView.getContext()).getAccessToken());

        Call<JsonObject> call = retrofitInterface.getUserLocationList(header);
        // enqueue runs the request off the main thread; Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, so views can be updated directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // check activity is ended or not
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    // A non-success status such as an expired token has no body: the screen stays as it was.
                    if (response.body() == null) return;

                    // The Gson JsonObject is turned back into text and reparsed as an org.json
                    // object so the fields can be read with getString and getJSONArray.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // status is read as a string and compared with "true"; a missing key throws
                    // JSONException, caught below, and leaves the screen unchanged.
                    if (jsonObject.getString("status").equals("true")) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // MyLocationList objects instead of plain maps.
                        locationLists = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MyLocationList>>(){}.getType());
                        if (locationLists != null){
                            adapter = new MyPlacesListAdapter(getContext(), locationLists);
                            recyclerMyPlaces.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));
                            recyclerMyPlaces.setAdapter(adapter);

                            // An empty data array hides the list and shows the no-content text
                            // instead.
                            if (locationLists.size() != 0){
                                recyclerMyPlaces.setVisibility(View.VISIBLE);
                                tvNoContent.setVisibility(View.GONE);
                            }
                            else {
                                recyclerMyPlaces.setVisibility(View.GONE);
                                tvNoContent.setVisibility(View.VISIBLE);
                            }

                            // Removes the markers of the previous load or date query before the
                            // current entries are drawn.
                            mMap.clear();
                            // Coordinates arrive as strings and are parsed per entry; the camera
                            // is re-aimed on every pass, so its final target is the last entry in
                            // the list, at zoom 9.
                            for (int i = 0; i < locationLists.size(); i++){
                                createMarker(Double.parseDouble(locationLists.get(i).getLatitude()), Double.parseDouble(locationLists.get(i).getLongitude()), locationLists.get(i).getPlaceName(), locationLists.get(i).getDate(), mMap);
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(locationLists.get(i).getLatitude()), Double.parseDouble(locationLists.get(i).getLongitude())), 9));
                            }
                        }

                        // The count comes from the total_location field of the first object in the
                        // "total" array; a value of "12" is placed between the last and hareket
                        // strings.
                        tvPlacesHeader.setText(getString(R.string.gecmis) + " ( " + getString(R.string.last) + " "
                                + jsonObject.getJSONArray("total").getJSONObject(0).getString("total_location") + " "
                                + getString(R.string.hareket));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures are shown as the throwable's toString text.
                Toast.makeText(rootView.getContext(), "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * this method fetches the device's last known location using FusedLocationProviderClient
     * */
    private void fetchLocation() {

        // Both branches below make the same permission request; the user's answer arrives in
        // onRequestPermissionsResult, and no location is read on that path.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, so request it
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                // MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // Use Fused Location Provider Client to get device last known location
            mFusedLocationClient.getLastLocation().addOnSuccessListener((Executor) this, location -> {
                if (location != null) {
                    // getLastLocation can succeed with a null location when none is known, so the
                    // fields are only written for a real fix.
                    latittude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("", "Latitude = " + latittude + "\nLongitude = " + longitude);
                }
            });
        }
    }

    /**
     * Only this fragment's own request code is handled; results for other codes fall through
     * unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // No follow-up action is taken on the result.
                }
                break;
        }
    }

    /**
     * Dismissing the calendar keeps the current list and markers.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onDataSelected(Calendar firstDate, Calendar secondDate, int hours, int minutes) {
        // A null firstDate means nothing was picked; a null secondDate means a single day was
        // chosen rather than a range.
        if (firstDate != null) {
            if (secondDate == null) {
                // The query receives the day as a zero-padded yyyy-MM-dd string, while the toast
                // uses a short weekday, day and month form in the device locale.
                dateQuery(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(firstDate.getTime()), null);
                Toast.makeText(rootView.getContext(), new SimpleDateFormat("EE, dd MMM", Locale.getDefault()).format(firstDate.getTime()), Toast.LENGTH_LONG).show();
            }
            else {
                // For a range both ends are formatted the same way and sent as date1 and date2.
                dateQuery(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(firstDate.getTime()), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(secondDate.getTime()));
                Toast.makeText(rootView.getContext(), getString(R.string.period, new SimpleDateFormat("EE, dd MMM", Locale.getDefault()).format(firstDate.getTime()), new SimpleDateFormat("EE, dd MMM", Locale.getDefault()).format(secondDate.getTime())), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Gönderilen tarih aralığına göre kullanıcı konum sorgulama metodu
     * @param date Aralıklı sorgu için 1. tarih
     * @param secondDate Aralıklı sorgu için 2. tarih
     */
    private void dateQuery(String date, String secondDate) {
        // Loads only the places inside the chosen day or range and redraws the list, header and
        // markers from that reply.
        RetrofitInterface retrofitInterface = ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String, String> params = new HashMap<>();
        params.put("date1", date);
        // A single-day query sends only date1.
        if (secondDate != null) params.put("date2", secondDate);

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + PreferencesHelper.getInstance(rootView.getContext()).getAccessToken());

        Call<JsonObject> call = retrofitInterface.dateQuery(params, header);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A detached fragment (its activity gone) can't read its strings; a non-success
                    // status has no body. Either way the screen stays as it was.
                    if (getActivity() == null || response.body() == null) return;
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getString("status").equals("true")) {
                        locationLists = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<MyLocationList>>(){}.getType());
                        if (locationLists != null){
                            adapter = new MyPlacesListAdapter(getContext(), locationLists);
                            recyclerMyPlaces.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));
                            recyclerMyPlaces.setAdapter(adapter);

                            if (locationLists.size() != 0){
                                recyclerMyPlaces.setVisibility(View.VISIBLE);
                                tvNoContent.setVisibility(View.GONE);
                            }
                            else {
                                recyclerMyPlaces.setVisibility(View.GONE);
                                tvNoContent.setVisibility(View.VISIBLE);
                            }

                            // In this reply "total" is a plain integer, unlike the full-history
                            // reply where it is an array of objects.
                            int totalPlacesCount = jsonObject.getInt("total");

                            // With a range and 3 results the header reads "date / secondDate ( 3 "
                            // followed by the adet string and " )"; a count of 0 shows the
                            // no_kayit string instead.
                            if (totalPlacesCount != 0){
                                if (secondDate != null)
                                    tvPlacesHeader.setText(date + " / " + secondDate + " ( " + totalPlacesCount + " " + getString(R.string.adet) + " )" );
                                else
                                    tvPlacesHeader.setText(date + " ( " + totalPlacesCount + " " + getString(R.string.adet) + " )" );
                            }
                            else {
                                tvPlacesHeader.setText(getString(R.string.no_kayit));
                            }

                            // The list above is still refreshed when the map is not ready; only
                            // the markers are skipped.
                            if (mMap != null)
                                mMap.clear();

                            // Before the map is ready there is nowhere to put the markers.
                            for (int i = 0; mMap != null && i < locationLists.size(); i++){
                                createMarker(Double.parseDouble(locationLists.get(i).getLatitude()), Double.parseDouble(locationLists.get(i).getLongitude()), locationLists.get(i).getPlaceName(), locationLists.get(i).getDate(), mMap);
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(locationLists.get(i).getLatitude()), Double.parseDouble(locationLists.get(i).getLongitude())), 9));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // As in the full-history load, the failure text is shown as a short toast.
                Toast.makeText(rootView.getContext(), "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before loading so getUsersLocationList can clear the map and add markers to it.
        mMap = googleMap;

        getUsersLocationList();
    }

    /**
     * This method generate a marker on the map for given location using geo-coordinates
     * @param latitude global latitude
     * @param longitude global longitude
     * @param title place name or title
     * @param snippet marker snippet text
     * @param googleMap google map object
     * @return Marker that generated
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet, GoogleMap googleMap) {

        // An anchor of (0.5, 1) puts the bottom centre of the icon on the coordinate, so the pin's
        // tip marks the place. Callers pass the entry's date as the snippet.
        return googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 1)
                .title(title)
                .snippet(snippet));
    }

    /**
     * A parent that pages fragments reports visibility here; the list is reloaded when the page is
     * shown while resumed and the map is ready, since before that onMapReady makes the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Make sure that we are currently visible
        if (this.isResumed() && isVisibleToUser) {
            // reload the location list once the map is ready
            if (mMap != null)
                getUsersLocationList();
        }
    }
}
