/*
 * Runs a one-to-one chat with the peer whose id, picture and name arrive as intent extras.
 * afterInjection reads the extras, requests the message history over Retrofit, builds a ChatKit
 * adapter, then opens a Socket.IO connection whose "message" events append the peer's incoming
 * messages and answer with a "seen" event. Text from onSubmit and locations from sendLocation are
 * shown in the list at once and then emitted as "message" JSON. Messages by the local user get
 * author id "0", the adapter's own sender id, so ChatKit draws them as outgoing.
 */
package com.pellevia.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.Message;
import com.pellevia.model.User;
import com.pellevia.model.UsersMessages;
import com.pellevia.util.ApiClient;
import com.pellevia.util.CustomIncomingImageMessageViewHolder;
import com.pellevia.util.CustomOutcomingImageMessageViewHolder;
import com.pellevia.util.GpsUtils;
import com.pellevia.util.LocationUtils;
import com.pellevia.util.PreferencesHelper;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends BaseActivity implements MessageInput.InputListener {


    @BindView(R.id.messagesList)
    MessagesList messagesList;
    @BindView(R.id.messagesInput)
    MessageInput messageInput;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.sendLocation)
    ImageView sendLocation;

    String TAG = "ChatActivity";

    /**
     * Created in afterInjection; the history callback, socket listener and send methods all write
     * into it, so none of them may run before it exists.
     */
    MessagesListAdapter<Message> messageAdapter;
    /**
     * The peer's id; bundle.getInt yields 0 when the extra is missing. addMessage uses 0 to mean
     * "me", so this only works while the peer id is not 0.
     */
    int userId;
    /**
     * Holds the last string built by getDateTime.
     */
    private String dateString;
    private Socket mSocket;

    /**
     * Every socket request goes through one OkHttp client whose interceptor adds the "token"
     * header, and forceNew gives this screen its own connection manager instead of a shared one.
     */
    private void connectSocket() {
        try {
            Log.i(TAG, "instance initializer: START ");
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new AddHeaderInterceptor()).build();
            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            opts.transports = new String[]{"polling"};
            // Both factories get the same client, so the header is added whichever transport
            // issues the request.
            opts.webSocketFactory = okHttpClient;
            opts.callFactory = okHttpClient;
            mSocket = IO.socket("https://chat-socket.example", opts);
            mSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT, args ->
                runOnUiThread(() -> Log.i(TAG, "instance initializer: SUCCESS")));
        // Incoming chat traffic arrives under the same "message" event name that the send methods
        // emit on.
        mSocket.on("message", onNewMessage);
    }


    String userName;
    private SimpleDateFormat dateFormat;
    /**
     * The peer's avatar URL from the extras, used as the author picture for the peer's messages.
     */
    private String profilePic;
    /**
     * The history last parsed by getMessageContent.
     */
    private List<UsersMessages> items;
    Geocoder geocoder;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must contain all five ids that ChatActivity_ViewBinding looks up, since each
     * lookup there is required.
     */
    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_chat);
    }

    /**
     * getMessageContent only enqueues the request; its callback runs later and writes into
     * messageAdapter, which is assigned further down in this same method.
     */
    @Override
    public void afterInjection() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            userId = bundle.getInt("user_id");
            profilePic = bundle.getString("user_pic");
            userName = bundle.getString("user_name");
            if (userName != null)
                tvHeader.setText(userName);

            getMessageContent();
        }
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, @Nullable String url, @Nullable Object payload) {
                Glide.with(ChatActivity.this).load(url).into(imageView);
            }
        };
        MessageHolders holders = new MessageHolders()
                .setIncomingImageConfig(
                        CustomIncomingImageMessageViewHolder.class,
                        R.layout.item_custom_incoming_image_message)
                .setOutcomingImageConfig(
                        CustomOutcomingImageMessageViewHolder.class,
                        R.layout.item_custom_outcoming_image_message);
        // Sender id "0" matches the id addMessage gives the local user, which is how ChatKit tells
        // outgoing messages from incoming ones.
        messageAdapter = new MessagesListAdapter<>("0",holders, imageLoader);
        messagesList.setAdapter(messageAdapter);
        // The socket is connected only after the adapter exists, because onNewMessage adds to it.
        connectSocket();

        //goBack
        back.setOnClickListener(view -> finish());

        //sendLocation
        sendLocation.setOnClickListener(v -> {

            // On a fix the user confirms in a dialog; "yes" reverse-geocodes the point to at most
            // one address and sends both coordinates and address text.
            LocationUtils.getLocation(this, new LocationUtils.LocationInterface() {
                @Override
                public void onSuccess(Location location) {
                    new AlertDialog.Builder(ChatActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(getString( R.string.konum_at))
                            .setCancelable(true)
                            .setMessage(userName + getString(R.string.konum_emin))
                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                                List<Address> addresses = null;
                                try {
                                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Without an address the coordinates go as the text, as the location message shows them.
                                sendLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                                        addresses == null || addresses.isEmpty() ? location.getLatitude() + " " + location.getLongitude() : addresses.get(0).getAddressLine(0));

                            })

                            .setNegativeButton(android.R.string.no, (dialog, which) -> {
                            })
                            .setOnCancelListener(dialog -> {

                            })
                            .show();
                }

                @Override
                public void onFail() {
                    // If GPS is off, GpsUtils is asked to turn it on and the result is ignored;
                    // otherwise fine-location permission is requested with code 99 whether or not
                    // a rationale should be shown, and the user has to tap again after granting.
                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        GpsUtils gpsUtils = new GpsUtils(ChatActivity.this);
                        gpsUtils.turnGPSOn(isGPSEnable ->
                        {});

                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(ChatActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                    } else {
                        ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);

                    }
                }
            });
        });
        // Typing start and stop are received but nothing is done with them.
        messageInput.setTypingListener(new MessageInput.TypingListener() {
            @Override
            public void onStartTyping() {

            }

            @Override
            public void onStopTyping() {

            }
        });
        messageInput.setInputListener(this);
    }

    /**
     * Tells the server the peer's messages were seen: "myId" carries the web token rather than a
     * numeric id, and "friendsId" the peer's id. Called after each incoming message is shown.
     */
    final void socketSeen() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("myId", getPreferencesHelper().getWebToken());
            obj.put("friendsId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("seen", obj);
    }


    /**
     * Picks the author by id: senderId equal to the peer's id gives the peer (literal name "name",
     * profilePic); anything else gives the local user with id "0" and name and avatar from
     * preferences. With userId 42, senderId 42 yields author "42" (incoming) and senderId 0 yields
     * "0" (outgoing).
     */
    public Message addMessage(int senderId, String messageId, String message, String latitF, String longF, String createdAt) {
        User user;
        if (userId == senderId)
            user = new User(String.valueOf(senderId), "name", profilePic);
        else
            user = new User("0", getPreferencesHelper().getName(), getPreferencesHelper().getAvatarUrl());
        return new Message(messageId, user, message, createdAt, latitF, longF);
    }

    /**
     * Runs on the socket's thread, so the work moves to the UI thread before touching the adapter.
     * Only messages whose user_id equals the peer's id are shown and answered with "seen"; others
     * are dropped. Type 1 is text; any other type is read as a location with a placeholder map
     * image. A missing key throws JSONException and drops that message.
     */
    protected Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.i(TAG, "onNewMessage");


            runOnUiThread(() -> {
                try {
                    if (data.getInt("user_id") == userId) {
                        Message message;
                        if (data.getInt("message_type") == 1)
                            message = addMessage(data.getInt("user_id"), "2", data.getString("body"), "", "", data.getString("created_at"));
                        else {
                            message = addMessage(data.getInt("user_id"), "2", "", data.getString("latitude_location"), data.getString("longitude_location"), data.getString("created_at"));
                            message.setImage(new Message.Image("http://maps.example/images/blurmap.jpg"));
                        }
                        messageAdapter.addToStart(message, true);
                        socketSeen();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Connection errors and disconnects are only logged; nothing reconnects here or tells the
     * user.
     */
    protected Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(() -> Log.i(TAG, "onConnectError"));
        }
    };

    protected Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(() -> Log.i(TAG, "onDisconnect"));
        }
    };

    /**
     * Builds two payloads for one location: type 2 with the coordinates and type 1 with the
     * address text. Both go into the list first and are then emitted in the same order. The
     * address goes in second, so it sits as the newer of the two.
     */
    final void sendLocation(String lat, String lng, String address) {
        JSONObject locationJson = new JSONObject();
        try {
            locationJson.put("user_id", userId);
            locationJson.put("latitude_location", lat);
            locationJson.put("longitude_location", lng);
            locationJson.put("message_type", 2);
            locationJson.put("created_at", getDateTime());
            locationJson.put("sos_status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject addressJson = new JSONObject();
        try {
            addressJson.put("user_id", userId);
            addressJson.put("body", address);
            addressJson.put("message_type", 1);
            addressJson.put("created_at", getDateTime());
            addressJson.put("sos_status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // senderId 0 marks the local user (see addMessage), and the bubble's text is the
        // coordinates, such as "41.0 29.0".
        Message message = addMessage(0, "1", lat + " " + lng, lat, lng, getDateTime());
        message.setImage(new Message.Image( "http://maps.example/images/blurmap.jpg"));
        messageAdapter.addToStart(message, true);
        messageAdapter.addToStart(addMessage(0, "1", address, "", "", getDateTime()), true);
        mSocket.emit("message", locationJson);
        mSocket.emit("message", addressJson);
    }


    /**
     * Text is trimmed both for the payload and the local copy, so they match. The message is shown
     * before it is emitted, and returning true tells MessageInput the input was accepted so it
     * clears the field.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            obj.put("body", input.toString().trim());
            obj.put("message_type", 1);
            obj.put("created_at", getDateTime());
            obj.put("sos_status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageAdapter.addToStart(addMessage(0, "1", input.toString().trim(), "", "", getDateTime()), true);
        mSocket.emit("message", obj);
        Log.i(TAG, "onSubmit: " + input.toString().trim());
        return true;
    }

    /**
     * Reads the web token from preferences on each request, so every socket request carries the
     * current value in a "token" header.
     */
    private final class AddHeaderInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request request = originalRequest.newBuilder()
                    .addHeader("token", getPreferencesHelper().getWebToken())
                    .build();
            return chain.proceed(request);
        }
    }

    /**
     * Asks for the history with this peer, sending user_id and a Bearer access token. A reply
     * counts only when "status" is the string "true"; "data" is then parsed with Gson into
     * UsersMessages. Each item is mapped through addMessage using user1 as the sender: type "1"
     * keeps its body as text, and other types use "lat lng" as text. The list is appended with
     * addToEnd after whatever the adapter already shows.
     */
    private void getMessageContent() {
        RetrofitInterface retrofitInterface = ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferencesHelper.getInstance(this).getAccessToken());
        final Call<JsonObject> call = retrofitInterface.messageContent(params, headers);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {
                    // An empty body, as Retrofit gives for non-2xx responses, leaves the chat as it was.
                    if (response.body() == null)
                        return;
                    JSONObject jsonContent = new JSONObject(response.body().toString());
                    if (jsonContent.getString("status").equals("true")) {
                        items = new Gson().fromJson(jsonContent.getJSONArray("data").toString(), new TypeToken<List<UsersMessages>>() {
                        }.getType());
                        if (items != null) {
                            List<Message> messageList = new ArrayList<>();
                            for (UsersMessages container : items) {
                                Message message = addMessage(Integer.valueOf(container.getUser1()), container.getId().toString(), container.getMessageType().equals("1") ? container.getBody() : container.getLatitudeLocation() + " " + container.getLongitudeLocation(), container.getLatitudeLocation(), container.getLongitudeLocation(), container.getCreatedAt());
                                // Only type "2" gets the placeholder map image; the text of other
                                // non-"1" types is still the coordinate pair.
                                if(container.getMessageType().equals("2"))
                                    message.setImage(new Message.Image( "http://maps.example/images/blurmap.jpg"));
                                messageList.add(message);
                                Log.i(TAG, "get message response:  " + message + " " + message.getText() + message.getLatitude());
                            }
                            messageAdapter.addToEnd(messageList, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the chat without history and shows nothing to the user.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects first and then removes the "message" listener, so no further incoming
        // message reaches this closing screen.
        mSocket.disconnect();
        mSocket.off("message", onNewMessage);
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone, to give
     * year-month-day and 24-hour time to the second. sendLocation calls it several times, so its
     * timestamps can differ by a second.
     */
    private String getDateTime() {
        // get date time in custom format
        Date c = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateString = dateFormat.format(c);
        return dateString;

    }

}
