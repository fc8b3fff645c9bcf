/*
 * Drives the home screen's map and phone-number search. The user types or picks a contact's
 * number, the server is queried, and the answer decides what the second button offers: a WhatsApp
 * invitation, a friend request, or the friend's last reported location. That location is drawn as
 * an avatar marker, with battery and distance shown in a bottom box. The device's own position
 * comes from a GoogleApiClient that is built once the map is ready and location permission is
 * held; its updates feed mLastLocation and latLng, which the distance figure and the camera zoom
 * read. The tags on btnSearchPerson, btnSendInvitation and btnArrow carry the screen's state from
 * one tap to the next, and another screen can hand over a friend as JSON in preferences, which is
 * drawn when the fragment becomes visible.
 */
package com.pellevia.ui.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.pellevia.R;
import com.pellevia.interfaces.IMainActivity;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.Friends;
import com.pellevia.ui.activity.ChatActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.activity.PremiumActivity;
import com.pellevia.ui.activity.ProfileRegisterActivity;
import com.pellevia.util.AnimationUtil;
import com.pellevia.util.ApiClient;
import com.pellevia.util.GpsUtils;
import com.pellevia.util.LocationUtils;
import com.pellevia.util.PopupDialog;
import com.pellevia.util.PreferencesHelper;
import com.pellevia.util.ProgressBarAnimation;
import com.pellevia.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own map-ready callback, GoogleApiClient connection listener, fused location
 * listener, IMainActivity permission handler and click listener for every bound button, so all of
 * these callbacks land in this one object and share its fields.
 */
public class HomeFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener, IMainActivity, View.OnClickListener {

    /*------------------------------------------------------------------------------------*/
    private static final String TAG = "HomeFragment";
    /**
     * Inflated once in onCreateView and used as the Context source for most calls below, so those
     * calls need onCreateView to have run first.
     */
    View rootView; //view
    private SupportMapFragment mapFrag; // map
    /**
     * Null until onMapReady runs. The search reset, the show-location button, deleteFriends,
     * onLocationChanged and the GPS listener call it without a null check, so they rely on the map
     * being ready.
     */
    private GoogleMap mGoogleMap; // map
    /**
     * Latest fused location update; while it is null, the distance to a shown friend keeps its
     * previous value.
     */
    Location mLastLocation; //loc
    private ImageView ivUserAvatar; // ribbon image
    /**
     * Own position, written by the one-shot LocationUtils lookups and by each fused update; the
     * GPS-started listener reads it to recentre the camera.
     */
    private LatLng latLng; //loc
    private GoogleApiClient mGoogleApiClient; //loc
    private LocationRequest mLocationRequest; //loc
    private MarkerOptions markerOptions = new MarkerOptions(); //loc
    private Geocoder geocoder; //loc
    private View customMarkerViewPure; // Ticket image
    private Canvas canvas;// Ticket image
    private boolean isGPS; //gps
    /**
     * Own device charge in percent. Below Lollipop it is never read, so it keeps its default 0 and
     * maps to battery_low.
     */
    private int batteryLevel;//battery
    /**
     * Shared by the own-battery refresh and the friend battery display, so each of them overwrites
     * the other's last value.
     */
    private int batteryIcon;//battery
    /**
     * One-shot recentre flag: while true, the next location update zooms the camera to the own
     * position and then clears the flag. It starts true, so the first fix zooms.
     */
    private boolean isZoomEnabled = true;//gps
    /**
     * Distance in kilometres from mLastLocation to the friend being shown, displayed with two
     * decimals.
     */
    float distance;//dis
    /**
     * Server id of the user found by the last search; addFriend, the chat intent and deleteFriends
     * use it when no handed-over friend is active.
     */
    int friendId;//fav id
    /**
     * Details of the friend being shown, filled either by a search or by showFriendOnMap.
     * battery_status must hold an integer and loc_latitude and loc_longitude must hold numbers
     * before the bottom box or the marker is drawn, because they are parsed there.
     */
    String fullname, battery_status, friend_clock,phone_number,
            friend_date, loc_placeName,profil_picture_search, loc_latitude, loc_longitude;
    /**
     * Full height of mainBgLayout, taken once before the first collapse animation; 0 means it has
     * not been taken yet.
     */
    private int bgDefaultHeight = 0; // updown
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_CONTACT = 113;//icon - contact
    /**
     * Avatar delivered by Glide for the current friend; getPureMarker draws it into the marker, or
     * draws the placeholder while it is null.
     */
    Drawable searchProfilPicResource = null; // friend image
    /**
     * Non-empty while the bottom box shows a friend handed over through preferences; the popup
     * menu then acts on item instead of friendId and fullname.
     */
    String friendsModel = "";// friend modele gson
    /**
     * Parsed form of friendsModel, read by the popup menu actions.
     */
    Friends item; // friend modele gson

    /*------------------------------------------------------------------------------------*/
    @BindView(R.id.codePicker)CountryCodePicker codePicker; // code tr
    /**
     * Animated from 0 to 100 over two seconds while a search result waits to be shown.
     */
    @BindView(R.id.progress)ProgressBar progress;//percentage of search
    @BindView(R.id.icContact)ImageView icContact; //contact
    @BindView(R.id.animationView)LottieAnimationView animationView;//animation of search
    @BindView(R.id.editTextArea)RelativeLayout editTextArea;//main view
    @BindView(R.id.editPhoneNumber)EditText editPhoneNumber;//tel
    @BindView(R.id.btnSearchPerson)Button btnSearchPerson;//search btn
    /**
     * Holds the search button; it is hidden while the progress bar and animation run, then shown
     * again.
     */
    @BindView(R.id.materialLayout)LinearLayout materialLayout;// connection between btn and progres animation
    @BindView(R.id.btnSendInvitation)Button btnSendInvitation;//search result btn
    @BindView(R.id.profilPic)CircleImageView profilPic; //profil picture
    @BindView(R.id.imageRelative)RelativeLayout imageRelative;
    @BindView(R.id.tvSearchStatus)TextView tvSearchStatus; //search status
    /**
     * Tag 0 means the top bar is open (openTopBar sets it) and tag 1 means it is collapsed
     * (closeTopBar sets it).
     */
    @BindView(R.id.btnArrow)ImageView btnArrow; //up down arrow
    @BindView(R.id.mainBgLayout)LinearLayout mainBgLayout;//main backgroud
    @BindView(R.id.mainBgText)LinearLayout mainBgText;//main backgroud
    @BindView(R.id.contentProgress)ContentLoadingProgressBar contentProgress;//partner profil picture
    /**
     * Slid up when a friend's details are shown and slid down on a map tap, on reset or after a
     * deletion.
     */
    @BindView(R.id.btnBottomBox)LinearLayout btnBottomBox;//bottom layout
    @BindView(R.id.tvUsername)TextView tvUsername;//fullname of bottom layout
    @BindView(R.id.ivProfilePhoto)CircleImageView ivProfilePhoto;//profil photo
    @BindView(R.id.icBattery)ImageView icBattery;//battery icon
    @BindView(R.id.tvBattery)TextView tvBattery;//battery percentage
    @BindView(R.id.icDistance)ImageView icDistance;
    @BindView(R.id.tvDistance)TextView tvDistance;//distance km
    @BindView(R.id.ivMore)ImageView ivMore;//popup buttom

    /*------------------------------------------------------------------------------------*/

    //tag 0 =arat    tag 1 = Ekle  (join users)    tag 2 = konum göster(MAP)

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before any use of the @BindView fields below, which are null until
        // then.
        ButterKnife.bind(this, rootView);

        //yarış
        ((MainActivity) rootView.getContext()).setPermissionHandler(this);

        //battery
        if (getActivity() != null) {
            // Reads the current charge once for the initial icon; onLocationChanged repeats the
            // same read on every update.
            BatteryManager bm = (BatteryManager) getActivity().getSystemService(Context.BATTERY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }
        // Maps percent to an icon: 95 to 100 gives full, 65 to 94 high, 30 to 64 mid, and anything
        // else, including values above 100 or below 0, low. For example, 80 gives battery_high and
        // 29 gives battery_low.
        if (batteryLevel <= 100 && batteryLevel >= 95) {
            batteryIcon = R.drawable.battery_full;
        } else if (batteryLevel < 95 && batteryLevel >= 65) {
            batteryIcon = R.drawable.battery_high;
        } else if (batteryLevel < 65 && batteryLevel >= 30) {
            batteryIcon = R.drawable.battery_mid;
        } else {
            batteryIcon = R.drawable.battery_low;
        }

        // Runtime permission only exists from API 23; below that it is granted at install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // One-shot position lookup so that latLng has a value before the fused updates start,
        // which lets the GPS-started listener recentre the camera early; on failure latLng stays
        // null.
        LocationUtils.getLocation(getActivity(), new LocationUtils.LocationInterface() {
            @Override
            public void onSuccess(Location location) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onFail() {
            }
        });

        // The map is a child fragment inside this layout. getMapAsync later calls onMapReady,
        // where mGoogleMap is set and the location client is built.
        mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFrag != null) {
            // If the map fragment is missing, onMapReady never runs and mGoogleMap stays null.
            mapFrag.getMapAsync(this);
        }


        //turning on gps
        new GpsUtils(rootView.getContext()).turnGPSOn(new GpsUtils.onGpsListener() {
            // Records whether the GPS prompt ended with GPS enabled.
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                // turn on GPS
                isGPS = isGPSEnable;
            }
        });

        //yarış
        gpsStatusControl();

        // Start in search mode, with the top bar counted as open, which matches the state
        // openTopBar leaves.
        btnSearchPerson.setTag(0); //arat veya ekle
        btnArrow.setTag(0); // okun durumu

        //upper olan bar açma arka plan Yüksekliği almayı başlatma
        btnBottomBox.setOnClickListener(this::onClick);
        // Every button is routed to onClick, which picks the branch by view id.
        ivMore.setOnClickListener(this::onClick);
        btnSendInvitation.setOnClickListener(this::onClick);
        btnSearchPerson.setOnClickListener(this::onClick);
        btnArrow.setOnClickListener(this::onClick);
        icContact.setOnClickListener(this::onClick);

        return rootView;
    }



    @Override
    public void onClick(View v) {
        // Each case is matched on the clicked view's resource id.
        switch (v.getId()) {
            //rehberden numara seç
            case R.id.icContact:
                // isReadContactPermissionGranted returns false right after it requests the
                // permissions, so a tap without permission only asks, and the picker opens on a
                // later tap.
                if (isReadContactPermissionGranted()) {
                    // Opens the phone-number picker; the chosen row comes back in onActivityResult
                    // under REQUEST_PICK_CONTACT.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);

                }
                break;
            //* up box acma
            case R.id.btnArrow:
                // The full height is taken before the first collapse. A later reading would return
                // the shrunk height, so that with a 500 px bar, collapsing to 100 and re-measuring
                // would make the next open grow only to 100.
                if (bgDefaultHeight == 0) {
                    bgDefaultHeight = mainBgLayout.getMeasuredHeight();
                }
                // Tags are boxed Integers, so equals(0) compares them with a boxed 0; tag 0 (open)
                // collapses the bar and tag 1 (collapsed) opens it.
                if (btnArrow.getTag().equals(0)) {
                    closeTopBar();
                } else {
                    openTopBar();
                }
                break;
            //search
            case R.id.btnSearchPerson:
                //0 ise aranacak, ekle
                if (btnSearchPerson.getTag().equals(0)) {
                    //gps izni kontrol
                    if (ContextCompat.checkSelfPermission(rootView.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        // Without fine location permission no search is sent. The code requests
                        // the permission while the system may still show the prompt, and otherwise
                        // tells the user to grant it in settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Utils.canAskPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                checkLocationPermission();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.ayarlardan_izin_ver), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        //input control
                        if (!TextUtils.isEmpty(editPhoneNumber.getText().toString())) {
                            // The number must have at least six characters; for example, "12345"
                            // only shows the R.string.en_az_alti toast.
                            if (editPhoneNumber.getText().toString().length() >= 6) {
                                //premium
                                if(PreferencesHelper.getInstance(getContext()).getPremium()){
                                    //isim ve numara dolu mu
                                    if (PreferencesHelper.getInstance(getContext()).getName().equals("") || PreferencesHelper.getInstance(getContext()).getName().equals("null")) {
                                        startActivity(new Intent(rootView.getContext(), ProfileRegisterActivity.class));
                                    } else {
                                        if (PreferencesHelper.getInstance(getContext()).getPhoneNumber().equals("") || PreferencesHelper.getInstance(getContext()).getPhoneNumber().equals("null")) {
                                            Intent intent = new Intent(rootView.getContext(), ProfileRegisterActivity.class);
                                            // Asks ProfileRegisterActivity for the phone
                                            // verification step only.
                                            intent.putExtra("justVerifyNumber", true);
                                            startActivity(intent);
                                        } else {
                                            //searchUsers
                                            searchUsers();
                                            //hide keyboard
                                            Utils.hideKeyboard(getActivity());

                                        }
                                    }

                                }else {
                                    Intent intent = new Intent(rootView.getContext(), PremiumActivity.class);
                                    // Passes the "home" extra to PremiumActivity.
                                    intent.putExtra("home", true);
                                    startActivity(intent);
                                }



                            } else {
                                Toast.makeText(rootView.getContext(), getString(R.string.en_az_alti), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(rootView.getContext(), getString(R.string.tel_gir), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // 0 değil ise tekrar ara
                    //!!!!!tag 0 =arat    tag 1 = Ekle  (join users)    tag 2 = konum göster(MAP)!!!!!
                } else {
                    //esnek layout görünümleri yapıl şimdi
                    btnSearchPerson.setTag(0);
                    // A tag other than 0 means a result is on screen, so this branch puts the
                    // screen back into search mode before the next number is entered.
                    tvSearchStatus.setText(getString(R.string.konumunu_g_rmek_istedi_in_ki_iyi_arat));
                    btnSearchPerson.setText(getString(R.string.konumu_g_ster));
                    btnSendInvitation.setVisibility(View.GONE);
                    editTextArea.setVisibility(View.VISIBLE);
                    profilPic.setVisibility(View.GONE);
                    imageRelative.setVisibility(View.GONE);
                    // Clears the old number so the next search starts from an empty field.
                    editPhoneNumber.getText().clear();
                    if (btnBottomBox.getVisibility() == View.VISIBLE) {
                        btnBottomBox.setVisibility(View.GONE);
                        AnimationUtil.slideDown(btnBottomBox, getContext());
                    }
                    // Removes the previous friend's marker, which needs onMapReady to have run.
                    mGoogleMap.clear();
                    // Dropping the avatar keeps the next marker from being drawn with the previous
                    // friend's picture.
                    searchProfilPicResource = null;
                }

                break;
            //arat eklee
            case R.id.btnSendInvitation:
                //tag 1 = Eklee
                if (btnSendInvitation.getTag().equals(1)) {
                    // Sends a friend request for the user found by the last search.
                    addFriend(friendId);
                    //tag 0 = davet paylaş
                } else if (btnSendInvitation.getTag().equals(0)) {
                    // Tag 0 is set when the search found nobody, so the button offers an
                    // invitation to install the app.
                    PackageManager pm = getContext().getPackageManager();
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");

                        // The message is the localized invitation text followed by a blank line
                        // and the store link.
                        String appName = getString(R.string.pellevia_kullan_link);
                        String shareBody = appName + "\n\n";
                        shareBody += "https://play.google.com/store/apps/details?id=com.pellevia";
                        // throws NameNotFoundException when WhatsApp is missing
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        waIntent.setPackage("com.whatsapp");
                        waIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        // The chooser is limited to the com.whatsapp package set above.
                        startActivity(Intent.createChooser(waIntent, "Share with"));

                    } catch (PackageManager.NameNotFoundException e) {
                        // Reached when getPackageInfo finds no com.whatsapp package; nothing is
                        // shared then.
                        Toast.makeText(getContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }
                    //tag 2 = konum gös
                } else if (btnSendInvitation.getTag().equals(2)) {

                    // Same one-time height capture as in the btnArrow case, for the same reason.
                    if (bgDefaultHeight == 0) {
                        bgDefaultHeight = mainBgLayout.getMeasuredHeight();
                    }
                    // Collapses the top bar only when it is open, so a collapsed bar stays
                    // collapsed.
                    if (btnArrow.getTag().equals(0)) {
                        closeTopBar();
                    }
                    // Emptying friendsModel makes the popup menu act on the searched user
                    // (friendId and fullname) rather than on a handed-over friend.
                    friendsModel = "";

                    if (btnBottomBox.getVisibility() == View.GONE) {
                        btnBottomBox.setVisibility(View.VISIBLE);
                        AnimationUtil.slideUp(btnBottomBox, getContext());
                    }
                    tvUsername.setText(fullname);
                    // battery_status comes from the search response; non-numeric text throws
                    // NumberFormatException here, before any of the box is filled in.
                    int friendBattery = Integer.parseInt(battery_status);
                    Glide.with(getContext())
                            .load(profil_picture_search)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_avatar)).into(ivProfilePhoto);


                    // Same bands as the own battery: for example, a friend at 70 gets battery_high
                    // and one at 30 gets battery_mid.
                    if (friendBattery <= 100 && friendBattery >= 95) {
                        batteryIcon = R.drawable.battery_full;
                    } else if (friendBattery < 95 && friendBattery >= 65) {
                        batteryIcon = R.drawable.battery_high;
                    } else if (friendBattery < 65 && friendBattery >= 30) {
                        batteryIcon = R.drawable.battery_mid;
                    } else {
                        batteryIcon = R.drawable.battery_low;
                    }
                    icBattery.setImageResource(batteryIcon);
                    // The percent sign is written before the number, so 70 shows as "%70".
                    tvBattery.setText("%" + battery_status);

                    // Two decimals in the default locale, so 12.3456 shows as "12.35", or as
                    // "12,35" in a locale that uses a decimal comma.
                    String distanceText = String.format("%.02f", distance);
                    tvDistance.setText(distanceText + " km");


                    // Only one friend marker is on the map at a time. The icon uses
                    // searchProfilPicResource, so if the search's avatar has not arrived yet, the
                    // placeholder is drawn. The camera then zooms to level 14 on the friend's
                    // position.
                    mGoogleMap.clear();
                    mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(loc_latitude), Double.parseDouble(loc_longitude)))
                            .icon(BitmapDescriptorFactory.fromBitmap(getPureMarker()))
                            .title(loc_placeName)
                            .snippet(Double.parseDouble(loc_latitude) + " " + Double.parseDouble(loc_longitude)));
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(loc_latitude), Double.parseDouble(loc_longitude)), 14.0f));


                }
                break;
            // Opens the bottom popup for the friend in the box; only the message and remove
            // actions do anything.
            case R.id.ivMore:
                PopupDialog.popupBottomHome(rootView.getContext(), new PopupDialog.BottomPopupInterface() {
                    @Override
                    public void sendMessageClick() {
                        // Chat is opened for whichever friend the box currently stands for.
                        Intent intent = new Intent(rootView.getContext(), ChatActivity.class);
                        // A non-empty friendsModel means the box shows the friend handed over in
                        // the stored friend JSON, so its id and name are used. Showing a searched
                        // friend's location empties it, so the values from that search are used.
                        if(!friendsModel.equals("")){
                            intent.putExtra("user_id",item.getId());
                            intent.putExtra("user_name",item.getFullName());
                        }
                        else {
                            intent.putExtra("user_id",friendId);
                            intent.putExtra("user_name",fullname);
                        }
                        rootView.getContext().startActivity(intent);
                    }

                    @Override
                    public void showLocationClick() {

                    }

                    @Override
                    public void getDirectionClick() {

                    }

                    @Override
                    public void removeFriendsClick() {
                        // Names the friend whose id is deleted below.
                        String name = !friendsModel.equals("") ? item.getFullName() : fullname;
                        // Asks for confirmation before deleting; cancelling or choosing no does
                        // nothing.
                        new AlertDialog.Builder(rootView.getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle(name + getString(R.string.kisi_sil))
                                .setCancelable(true)
                                .setMessage(name + getString(R.string.kullanıcı_sil_emin))
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> {

                                    // Same choice of id as in sendMessageClick: the handed-over
                                    // friend while the box shows it, otherwise the searched user.
                                    if(!friendsModel.equals("")){
                                        deleteFriends(item.getId());
                                    }
                                    else {
                                        deleteFriends(friendId);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                                })
                                .setOnCancelListener(dialog -> {
                                })
                                .show();
                    }
                    @Override
                    public void cancelClick() {

                    }
                });

                break;
        }
    }

    /**
     * Sends friend_id as a body or field map and the bearer token as a header map. The call is
     * enqueued, so the result arrives later in the callbacks, on the main thread as is usual for
     * Retrofit on Android.
     */
    final void deleteFriends(Integer fr_id) {
        RetrofitInterface apiInterface = ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String, Integer> map = new HashMap<>();
        map.put("friend_id",fr_id);

        Map<String, String> mapToken = new HashMap<>();
        // The access token is read from preferences at call time, so a token refreshed since the
        // last call is used.
        mapToken.put("Authorization", "Bearer " + PreferencesHelper.getInstance(getContext()).getAccessToken());

        Call<JsonObject> callDelete = apiInterface.deleteFriend(map, mapToken);
        callDelete.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error status (an expired token) has no body, and a left screen takes no
                // answer: either leaves the screen as it is.
                if (response.body() == null || !isAdded()) return;
                try {
                    // Gson's JsonObject is turned into text and parsed again with org.json; a
                    // missing "status" key throws JSONException, which is only logged.
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    // status is compared as the string "true". Any other value leaves the screen
                    // unchanged, with no message.
                    if (jsonObject.getString("status").equals("true")) {
                        Toast.makeText(getContext(), getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                        //açılan bottom menü kapatıyruz
                        if (btnBottomBox.getVisibility() == View.VISIBLE) {
                            btnBottomBox.setVisibility(View.GONE);
                            AnimationUtil.slideDown(btnBottomBox, getContext());
                        }
                        //temizlik..
                        mGoogleMap.clear();

                        btnSearchPerson.setTag(0);
                        tvSearchStatus.setText(getString(R.string.konumunu_g_rmek_istedi_in_ki_iyi_arat));
                        btnSearchPerson.setText(getString(R.string.konumu_g_ster));
                        btnSendInvitation.setVisibility(View.GONE);
                        editTextArea.setVisibility(View.VISIBLE);
                        profilPic.setVisibility(View.GONE);
                        imageRelative.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only shows the throwable's text; the UI state is kept.
                Toast.makeText(rootView.getContext(), "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //rehber izin
    public boolean isReadContactPermissionGranted() {

        // All three permissions must be granted. If any is missing, all three are requested
        // together with request code 3 and false is returned, so the caller does not open the
        // picker on this tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted1");

                return true;
            } else {

                Log.v(TAG, "Permission is revoked1");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v(TAG, "Permission is granted1");
            return true;
        }


    }

    /**
     * Sets the arrow to the open state, rotated 180 degrees, and grows the bar from a fifth of its
     * full height to the full height over 400 ms; for example, 503 px runs from 100 (integer
     * division) to 503.
     */
    private void openTopBar() {
        btnArrow.setTag(0); // 0 layot içinde
        btnArrow.setRotation(180);
        ValueAnimator anim = ValueAnimator.ofInt(bgDefaultHeight / 5, bgDefaultHeight);
        anim.addUpdateListener(valueAnimator -> {
            // Each animation frame writes the new height into the layout params and re-applies
            // them so that the layout updates.
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mainBgLayout.getLayoutParams();
            layoutParams.height = val;
            mainBgLayout.setLayoutParams(layoutParams);
        });
        anim.setDuration(400);
        anim.start();
        // finally, show text fields
        new Handler().postDelayed(() -> {
            // The text slides in 150 ms after the growth starts, while the bar is still growing.
            mainBgText.setVisibility(View.VISIBLE);
            AnimationUtil.slideLeftToRight(mainBgText, rootView.getContext());
        }, 150);
    }
    //kapıyoz
    private void closeTopBar() {
        // hide fields first
        btnArrow.setTag(1); // 1 tam kapıyoz
        // The text is hidden first, then the height starts shrinking 100 ms later, from full to a
        // fifth. If bgDefaultHeight were still 0, both ends would be 0 and the bar would collapse
        // to nothing.
        btnArrow.setRotation(0);
        AnimationUtil.slideRightToLeft(mainBgText, rootView.getContext());
        mainBgText.setVisibility(View.GONE);
        // then animate height
        new Handler().postDelayed(() -> {
            ValueAnimator anim = ValueAnimator.ofInt(bgDefaultHeight, bgDefaultHeight / 5);
            anim.addUpdateListener(valueAnimator -> {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mainBgLayout.getLayoutParams();
                layoutParams.height = val;
                mainBgLayout.setLayoutParams(layoutParams);
            });
            anim.setDuration(400);
            anim.start();
        }, 100);
    }

    //Map OnMapReady
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for every later drawing; the location client is only built here or in
        // onPermissionGaranted, so no own-location updates arrive before one of them runs.
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // With permission the location layer and client start at once; without it, a request
            // is made and onPermissionGaranted finishes the setup later.
            if (ContextCompat.checkSelfPermission(rootView.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                //Initialize Google Play Services
                buildGoogleApiClient();
                //Enable Show User Location
                mGoogleMap.setMyLocationEnabled(true);
                // The blue dot stays, but the built-in my-location button, compass and map toolbar
                // are hidden.
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setCompassEnabled(false);
                mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

            } else {
                checkLocationPermission();
            }
        }
        else{
            buildGoogleApiClient();
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            mGoogleMap.getUiSettings().setCompassEnabled(false);
            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        }

        // Tapping any marker refills the bottom box from the friend fields, the same display as
        // the show-location button, so those fields must be set before a marker exists.
        mGoogleMap.setOnMarkerClickListener(marker -> {
            if (btnBottomBox.getVisibility() == View.GONE) {
                btnBottomBox.setVisibility(View.VISIBLE);
                AnimationUtil.slideUp(btnBottomBox, getContext());
            }
            tvUsername.setText(fullname);
            // Same parse as in the show-location branch; non-numeric battery_status throws
            // NumberFormatException here.
            int friendBattery = Integer.parseInt(battery_status);
            Glide.with(getContext())
                    .load(profil_picture_search)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_avatar)).into(ivProfilePhoto);


            if (friendBattery <= 100 && friendBattery >= 95) {
                batteryIcon = R.drawable.battery_full;
            } else if (friendBattery < 95 && friendBattery >= 65) {
                batteryIcon = R.drawable.battery_high;
            } else if (friendBattery < 65 && friendBattery >= 30) {
                batteryIcon = R.drawable.battery_mid;
            } else {
                batteryIcon = R.drawable.battery_low;
            }
            icBattery.setImageResource(batteryIcon);
            tvBattery.setText("%" + battery_status);

            String distanceText = String.format("%.02f", distance);
            tvDistance.setText(distanceText + " km");
            // Returning true consumes the tap, so the map does not run its default action of
            // centring on the marker and opening its info window.
            return true;
        });

        // A tap on empty map closes the bottom box if it is open; the lambda's latLng parameter
        // hides the field of the same name.
        mGoogleMap.setOnMapClickListener(latLng -> {

            if (btnBottomBox.getVisibility() == View.VISIBLE) {
                btnBottomBox.setVisibility(View.GONE);
                AnimationUtil.slideDown(btnBottomBox, getContext());
            }
        });
    }
    //biten resim kayıt
    private Bitmap getPureMarker() {

        // Builds the marker icon by laying out custom_marker_pure off screen and drawing it into a
        // bitmap, so a new view and bitmap are made on each call.
        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customMarkerViewPure = inflater.inflate(R.layout.custom_marker_pure, null);
        ivUserAvatar = customMarkerViewPure.findViewById(R.id.ivUserAvatar);

        // Uses the friend's downloaded avatar when one has arrived, otherwise the placeholder
        // avatar.
        if (searchProfilPicResource != null) {
            ivUserAvatar.setImageDrawable(searchProfilPicResource);
        } else {
            ivUserAvatar.setImageResource(R.drawable.ic_avatar);
        }
        // The view has no parent, so it is measured without limits and laid out at its natural
        // size; that size sets the bitmap's width and height.
        customMarkerViewPure.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        customMarkerViewPure.layout(0, 0, customMarkerViewPure.getMeasuredWidth(), customMarkerViewPure.getMeasuredHeight());
        customMarkerViewPure.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so areas the layout leaves transparent stay
        // transparent on the map.
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerViewPure.getMeasuredWidth(), customMarkerViewPure.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = customMarkerViewPure.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        // Draws the view tree into the bitmap's canvas; the returned bitmap is turned into the
        // marker icon by BitmapDescriptorFactory.
        customMarkerViewPure.draw(canvas);

        return returnedBitmap;
    }
    //yarış
    private void gpsStatusControl() {
        {
            // Registers a GPS status listener only when fine location is granted;
            // onPermissionGaranted calls this again for the case where permission arrives later.
            LocationManager statusCheck = (LocationManager) rootView.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (ContextCompat.checkSelfPermission(rootView.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

                statusCheck.addGpsStatusListener(i -> {
                    switch (i) {
                        // When GPS starts, the camera moves to the known own position. If none is
                        // known yet, the one-shot zoom flag is set so that the next location
                        // update recentres instead.
                        case GpsStatus.GPS_EVENT_STARTED:
                            //gelecek alternatifde tekrardan kontrol et
                            if (latLng != null) {
                                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                            } else {
                                isZoomEnabled = true;
                            }

                            // Re-enables the location layer and hides the same map controls as
                            // onMapReady.
                            mGoogleMap.setMyLocationEnabled(true);
                            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
                            Log.e(TAG, "onGpsStatusChanged started");

                            break;
                        case GpsStatus.GPS_EVENT_STOPPED:
                            // The stop and first-fix events are only logged.
                            Log.e(TAG, "onGpsStatusChanged stopped");
                            break;
                        case GpsStatus.GPS_EVENT_FIRST_FIX:
                            Log.e(TAG, "onGpsStatusChanged first fix");
                            break;
                    }
                });
            }
        }
    }


    /*-------------------------------------------loc------------------------------------------------*/

    protected synchronized void buildGoogleApiClient() {
        // The client reports back to this fragment: onConnected starts the updates and
        // onConnectionFailed receives failures.
        mGoogleApiClient = new GoogleApiClient.Builder(rootView.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // connect is asynchronous; updates start only after onConnected is called.
        mGoogleApiClient.connect();
    }

    /**
     * A failed connection is not retried, so no own-location updates arrive.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onConnected(Bundle bundle) {

        // Asks for an update every 100 ms at balanced power; the updates are delivered to
        // onLocationChanged because this fragment is passed as the listener.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(100);
        mLocationRequest.setFastestInterval(100);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The permission is checked again because the request call needs fine location and the
        // permission could have been revoked since the client was built.
        if (ContextCompat.checkSelfPermission(rootView.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // The updates and the client go with the view; onMapReady builds them again for a new one.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // mLastLocation is read later for the distance to a friend, and latLng by the GPS-started
        // listener.
        mLastLocation = location;
        geocoder = new Geocoder(rootView.getContext(), Locale.getDefault());

        latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

        // The camera moves only once per flag set, so later updates leave the user's panning
        // alone.
        if(isZoomEnabled) {
            isZoomEnabled =false;
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
        }

        markerOptions.position(latLng);

        // Refreshes the own battery icon value on every location update, with the same bands as in
        // onCreateView.
        if (getActivity() != null) {
            BatteryManager bm = (BatteryManager) getActivity().getSystemService(Context.BATTERY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }

        if (batteryLevel <= 100 && batteryLevel >= 95) {
            batteryIcon = R.drawable.battery_full;
        } else if (batteryLevel < 95 && batteryLevel >= 65) {
            batteryIcon = R.drawable.battery_high;
        } else if (batteryLevel < 65 && batteryLevel >= 30) {
            batteryIcon = R.drawable.battery_mid;
        } else {
            batteryIcon = R.drawable.battery_low;
        }

    }
/*-------------------------------------------loc END------------------------------------------------*/

    @Override
    public void onPermissionGaranted() {
        // The client is built only if onMapReady has not already built one.
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
        }
        // Redoes the onMapReady setup that was skipped for lack of permission. mGoogleMap must
        // already be set here.
        if (ContextCompat.checkSelfPermission(rootView.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            isZoomEnabled = true;
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            mGoogleMap.getUiSettings().setCompassEnabled(false);
            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            gpsStatusControl();
            // Fetches one position right away and zooms to it, without waiting for the client's
            // first update.
            LocationUtils.getLocation(getActivity(), new LocationUtils.LocationInterface() {
                @Override
                public void onSuccess(Location location) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                }

                @Override
                public void onFail() {
                }
            });

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location settings' request marks GPS as on whatever the result code.
        if (requestCode == GpsUtils.GPS_REQUEST) {
            isGPS = true;
        }

        // Only a confirmed pick from the contact picker is read; a cancelled pick leaves the field
        // as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_CONTACT) {
            Uri contactDat = data.getData();
            // The returned Uri points at the one picked phone row; passing null for the projection
            // returns all its columns.
            Cursor managedCursor = getActivity().getContentResolver().query(contactDat, null, null, null, null);

            // An empty cursor sets nothing but is still closed below.
            if (managedCursor.moveToFirst()) {

                // getColumnIndex returns -1 when a column is absent.
                int phoneIdx = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameIdx = managedCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

                String phoneNo = managedCursor.getString(phoneIdx);
                String names = managedCursor.getString(nameIdx);
                // One leading zero is removed, so "0123456" becomes "123456"; a number such as
                // "+49..." is left as it is.
                if (phoneNo.startsWith("0")) {
                    phoneNo = phoneNo.substring(1);
                }
                editPhoneNumber.setText(phoneNo);

                Log.e("onActivityResult()", phoneIdx + " " + phoneNo + " " + nameIdx + " " + names);
            }

            // Closed on both paths once the row has been read.
            managedCursor.close();


        }

    }

    //grant location
    private void checkLocationPermission() {
        // Requests fine location with request code 99 when it is missing, whether or not a
        // rationale would be shown.
        if (ContextCompat.checkSelfPermission(rootView.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // both branches request the permission the same way
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
        }
    }

    /*---------------------------------------------SEARCH USERS---------------------------------------------*/
    //tag 0 =arat    tag 1 = Ekle  (join users)    tag 2 = konum göster(MAP)
    private void searchUsers() {
        // Sends the typed number as it is, with no country code added, together with the bearer
        // token.
        RetrofitInterface apiInterface = ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String,String> map = new HashMap<>();
        // The raw text of the field, with whatever spacing or prefix the user entered or the
        // contact picker left.
        map.put("phone_number",editPhoneNumber.getText().toString());

        Map<String, String> mapToken = new HashMap<>();
        mapToken.put("Authorization", "Bearer " + PreferencesHelper.getInstance(rootView.getContext()).getAccessToken());

        Call<JsonObject> callUsers = apiInterface.searchUser(map, mapToken);
        callUsers.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in deleteFriends: no body on an HTTP error status, no answer for a left screen.
                if (response.body() == null || !isAdded()) return;
                try {
                    // Parsed at once, but acted on only after the two-second progress display
                    // below.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    //Checkstatus
                    materialLayout.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    animationView.setVisibility(View.VISIBLE);
                    tvSearchStatus.setText(getString(R.string.kisi_araniyor));

                    // Runs from 0 to 100 over 2000 ms, the same length as the delay below, so the
                    // bar is full when the result appears.
                    ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(progress,0F,100F );
                    progressBarAnimation.setDuration(2000);
                    progress.startAnimation(progressBarAnimation);

                    // The jsonObject captured here is read after the delay; a missing key throws
                    // JSONException, and the steps after it are skipped.
                    new Handler().postDelayed(() -> {
                        // The screen may have been left meanwhile.
                        if (!isAdded()) return;
                        // These steps run for every answer: the search controls come back, the
                        // number field is hidden and the second button is shown.
                        materialLayout.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        animationView.setVisibility(View.GONE);
                        editTextArea.setVisibility(View.GONE);
                        btnSendInvitation.setVisibility(View.VISIBLE);
                        btnSearchPerson.setText(getString(R.string.baska_kisi_ara));
                        // Tag 1 turns the next tap on the search button into the reset branch of
                        // onClick.
                        btnSearchPerson.setTag(1);
                        try {
                            // A status other than "true" changes only the steps above, so the
                            // second button keeps whatever text and tag it had before.
                            if (jsonObject.getString("status").equals("true")) {
                                // kulacınıcı bulunamadı ise
                                if (jsonObject.getString("message").equals("kullanıcı bulunamadı")) {
                                    // Nobody has this number, so the second button becomes the
                                    // invitation (tag 0).
                                    tvSearchStatus.setText(getString(R.string.aradigin_kisi_bulnamadi));
                                    btnSendInvitation.setText(getString(R.string.davet_g_nder));
                                    btnSendInvitation.setTag(0);

                                    // kendi numarası sorgulandıysa
                                } else if (jsonObject.getString("message").equals("Kendi Numaranızı Sorgulayamassınız")) {
                                    // The user searched their own number: the server message is
                                    // shown with a period and no action is offered.
                                    tvSearchStatus.setText(jsonObject.getString("message") + ".");
                                    btnSendInvitation.setVisibility(View.GONE);

                                    // onay bekliyor
                                } else if (jsonObject.getString("message").equals("onay bekliyor")) {
                                    // A request to this user is already pending, so no action is
                                    // offered.
                                    tvSearchStatus.setText(getString(R.string.onay_bekleniyor));
                                    btnSendInvitation.setVisibility(View.GONE);

                                } else {
                                    // konum göster
                                    if (jsonObject.getString("message").equals("Konum bilgileri gönderildi")) {
                                        // Tag 2 makes the second button show the friend's
                                        // location, from the fields stored below.
                                        btnSendInvitation.setText(getString(R.string.konum_goster));
                                        btnSendInvitation.setTag(2);

                                        loc_placeName = jsonObject.getJSONObject("data").getString("location_friend_place_name");
                                        loc_latitude = jsonObject.getJSONObject("data").getString("location_friend_latitude");
                                        loc_longitude = jsonObject.getJSONObject("data").getString("location_friend_longitude");
                                        phone_number = jsonObject.getJSONObject("data").getString("user_phone_number");
                                        battery_status = jsonObject.getJSONObject("data").getString("location_friend_Battery_status");
                                        friend_clock = jsonObject.getJSONObject("data").getString("location_friend_clock");
                                        friend_date = jsonObject.getJSONObject("data").getString("location_friend_date");
                                        profil_picture_search = jsonObject.getJSONObject("data").getString("profil_picture");
                                        // Location needs a provider name, but only the coordinates
                                        // are used here, for distanceTo.
                                        Location loc = new Location("");
                                        loc.setLatitude(Double.parseDouble(loc_latitude));
                                        loc.setLongitude(Double.parseDouble(loc_longitude));
                                        // distanceTo returns metres as a float, so dividing by
                                        // 1000 stores kilometres. For example, 2345 m becomes
                                        // 2.345.
                                        // Without an own position yet the distance stays as it was.
                                        if (mLastLocation != null) distance = mLastLocation.distanceTo(loc) / 1000;

                                    } else {
                                        // Any other message means the user was found but is not
                                        // yet a friend, so the second button sends a request (tag
                                        // 1).
                                        phone_number = jsonObject.getJSONObject("data").getString("user_phone_number");
                                        profil_picture_search = jsonObject.getJSONObject("data").getString("profil_picture");
                                        btnSendInvitation.setText(getString(R.string.ark_ekle));
                                        btnSendInvitation.setTag(1);
                                    }

                                    //user id ve user fullname
                                    friendId = jsonObject.getJSONObject("data").getInt("id");
                                    fullname = jsonObject.getJSONObject("data").getString("full_name");

                                    tvSearchStatus.setText(fullname + "\n" + phone_number);

                                    profilPic.setVisibility(View.VISIBLE);
                                    imageRelative.setVisibility(View.VISIBLE);
                                    // The server sends the text "null" when the user has no
                                    // picture, and the placeholder is used then.
                                    if (!profil_picture_search.equals("null")) {
                                        Glide.with(contentProgress.getContext())
                                                .load(profil_picture_search)
                                                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        // The spinner over the picture is hidden whether the
                                                        // download fails or succeeds.
                                                        contentProgress.setVisibility(View.GONE);
                                                        // Returning false lets Glide go on to deliver the
                                                        // result to the target below.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        contentProgress.setVisibility(View.GONE);
                                                        return false;
                                                    }
                                                })
                                                .into(new SimpleTarget<Drawable>() {

                                                    @Override
                                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                        profilPic.setImageDrawable(resource);

                                                        // Stored so the marker drawn by the show-location
                                                        // button carries this avatar.
                                                        searchProfilPicResource = resource;

                                                    }
                                                });
                                    } else {
                                        profilPic.setImageResource(R.drawable.ic_avatar);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, 2000);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the error is logged and shown. The tag stays 0, so the next tap runs a
                // fresh search.
                Log.i("xxx", "error" + t);
                Toast.makeText(rootView.getContext(), "" + t, Toast.LENGTH_SHORT).show();

            }
        });
    }

    //tag 0 =arat    tag 1 = Ekle  (join users)    tag 2 = konum göster(MAP)
    private void addFriend(Integer friendId) {
        // Same request shape as deleteFriends: friend_id in one map and the bearer token in a
        // header map.
        RetrofitInterface apiInterface = ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String, Integer> map = new HashMap<>();
        map.put("friend_id",friendId);

        Map<String, String> mapToken = new HashMap<>();
        mapToken.put("Authorization", "Bearer " + PreferencesHelper.getInstance(rootView.getContext()).getAccessToken());

        //dbden ekle
        Call<JsonObject> callUsers = apiInterface.addFriend(map, mapToken);
        callUsers.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in deleteFriends: no body on an HTTP error status, no answer for a left screen.
                if (response.body() == null || !isAdded()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    // The two known statuses both put the screen back into search mode; any other
                    // status leaves the result on screen.
                    if (jsonObject.getString("status").equals("true")) {
                        Toast.makeText(rootView.getContext(), getString(R.string.ark_istek_gond), Toast.LENGTH_SHORT).show();
                        btnSearchPerson.setTag(0);
                        tvSearchStatus.setText(getString(R.string.konumunu_g_rmek_istedi_in_ki_iyi_arat));
                        btnSearchPerson.setText(getString(R.string.konumu_g_ster));
                        btnSendInvitation.setVisibility(View.GONE);
                        editTextArea.setVisibility(View.VISIBLE);
                        profilPic.setVisibility(View.GONE);
                        imageRelative.setVisibility(View.GONE);
                    } else if (jsonObject.getString("status").equals("false")) {
                        // On a refusal the server's "data" text is shown as the reason.
                        Toast.makeText(rootView.getContext(), jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                        btnSearchPerson.setTag(0);
                        tvSearchStatus.setText(getString(R.string.konumunu_g_rmek_istedi_in_ki_iyi_arat));
                        btnSearchPerson.setText(getString(R.string.konumu_g_ster));
                        btnSendInvitation.setVisibility(View.GONE);
                        editTextArea.setVisibility(View.VISIBLE);
                        profilPic.setVisibility(View.GONE);
                        imageRelative.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure keeps the found user on screen, so the add button can be
                // tapped again.
                Toast.makeText(rootView.getContext(), "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*---------------------------------------------SEARCH USERS END---------------------------------------------*/



    /*---------------------------------------------FRIENDMAPAVTIVITY -----------*/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The phone field is cleared each time the fragment becomes visible. The null checks cover
        // a call that arrives before onCreateView has bound the views and the map is ready.
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible matters; becoming hidden does nothing.
        if (isVisibleToUser) {

            //telefon numara temizleme
            if(editPhoneNumber!=null){
                editPhoneNumber.getText().clear();
            }

            //friendspage
            if (mGoogleMap != null) {
                // Draws a handed-over friend, if any is waiting, now that the map exists.
                showUserCurrLocation();
            }
        }
    }

    private void showUserCurrLocation() {
        // Another screen leaves a Friends JSON in preferences to ask for that friend's location.
        // An empty string means nothing is pending.
        // A handed-over friend stays the menu's one until another is handed over or a searched
        // friend's location is shown.
        String stored = PreferencesHelper.getInstance(getContext()).getFriendsModel();
        if (!stored.equals("")) {
            friendsModel = stored;
            // Same one-time height capture as in onClick, before the bar is collapsed below.
            if (bgDefaultHeight == 0) {
                bgDefaultHeight = mainBgLayout.getMeasuredHeight();
            }
            if (btnArrow.getTag().equals(0)) {
                closeTopBar();
            }
            // The stored JSON must match Friends; its battery and coordinate strings are parsed in
            // showFriendOnMap.
            Gson gson = new Gson();
            item = gson.fromJson(friendsModel,Friends.class);
            showFriendOnMap(item.getFullName(),item.getBT(),item.getLatitude(),item.getLongitude(),item.getPlaceName(), item.getProfilPicture() );

        }
    }
    //gonder
    private void showFriendOnMap(String person_fullname, String person_battery_status, String location_friend_latitude, String location_friend_longitude, String location_friend_place_name,String profil_picture) {
        // Non-numeric coordinates throw NumberFormatException here, before any field or the map is
        // changed.
        double dubLat = Double.parseDouble(location_friend_latitude);
        double dubLon = Double.parseDouble(location_friend_longitude);
        Location loc = new Location("");
        loc.setLatitude(dubLat);
        loc.setLongitude(dubLon);

        // Without an own position yet the distance stays as it was.
        if (mLastLocation != null) distance = mLastLocation.distanceTo(loc) / 1000;

        // These fields are overwritten so that a later marker tap shows this friend's name,
        // battery and picture in the bottom box.
        fullname = person_fullname;
        battery_status = person_battery_status;
        profil_picture_search = profil_picture;
        // With no picture URL (or the server's text "null"), the marker uses the placeholder right
        // away. Otherwise the marker is drawn only once Glide delivers the image, or the placeholder
        // when the download fails, so the map keeps its previous markers until then.
        if(profil_picture_search==null || profil_picture_search.equals("null")){
            searchProfilPicResource = null;
            mGoogleMap.clear();
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(dubLat, dubLon))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPureMarker()))
                    .title(location_friend_place_name)
                    .snippet(dubLat + " " + dubLon));
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dubLat, dubLon), 14.0f));
            // The stored friend is cleared only after the marker is drawn, so a later visibility
            // change does not draw it again.
            PreferencesHelper.getInstance(getContext()).setFriendsModel("");
        }else {

            // The picture is fetched before drawing; until Glide answers, the map keeps its
            // previous markers.
            Glide.with(getContext())
                    .load(profil_picture)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_avatar))
                    .into(new SimpleTarget<Drawable>(){
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The avatar is shown in the search area too and kept for
                            // getPureMarker, which draws it into the marker.
                            profilPic.setImageDrawable(resource);
                            searchProfilPicResource = resource;
                            mGoogleMap.clear();
                            mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(dubLat, dubLon))
                                    .icon(BitmapDescriptorFactory.fromBitmap(getPureMarker()))
                                    .title(location_friend_place_name)
                                    .snippet(dubLat + " " + dubLon));
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dubLat, dubLon), 14.0f));
                            PreferencesHelper.getInstance(getContext()).setFriendsModel("");
                        }

                        // A failed download draws the marker with the placeholder Glide hands over.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            onResourceReady(errorDrawable, null);
                        }
                    });


        }

    }


}
