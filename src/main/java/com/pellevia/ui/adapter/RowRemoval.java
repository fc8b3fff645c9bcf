/*
 * Shared Retrofit callback for list actions that end by removing one row. send builds a friend_id
 * body map and an Authorization header from the stored access token. It asks the given FriendCall
 * to create the call, then enqueues a new RowRemoval that holds the adapter, the list and the
 * item. When the reply body has status "true", the item is found and removed, the adapter is told
 * its position, and the optional message is toasted. Other replies change nothing, and a network
 * failure toasts the throwable.
 */
package com.pellevia.ui.adapter;

import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.util.ApiClient;
import com.pellevia.util.PreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A row's call about one friend (delete, confirm, refuse, withdraw): sent with friend_id and the bearer token; on
 * status "true" the row leaves the list and the optional message shows.
 */
class RowRemoval implements Callback<JsonObject> {

    /**
     * Callers can pass a RetrofitInterface method reference here, so one send serves every
     * endpoint with this parameter shape.
     */
    interface FriendCall {
        Call<JsonObject> call(RetrofitInterface api, Map<String, Integer> info, Map<String, String> header);
    }

    private final RecyclerView.Adapter<?> adapter;
    /**
     * items and item are untyped so any adapter's list fits. Removal needs only indexOf and
     * remove.
     */
    private final List<?> items;
    private final Object item;
    private final Context context;
    private final int doneMessage;

    private RowRemoval(RecyclerView.Adapter<?> adapter, List<?> items, Object item, Context context, int doneMessage) {
        this.adapter = adapter;
        this.items = items;
        this.item = item;
        this.context = context;
        this.doneMessage = doneMessage;
    }

    /** doneMessage is a string resource shown on success, or 0 for none. */
    static void send(FriendCall friendCall, int friendId, RecyclerView.Adapter<?> adapter, List<?> items, Object item,
                     Context context, int doneMessage) {
        Map<String, Integer> map = new HashMap<>();
        map.put("friend_id", friendId);
        Map<String, String> mapToken = new HashMap<>();
        // A stored token abc, for example, gives the header value "Bearer abc".
        mapToken.put("Authorization", "Bearer " + PreferencesHelper.getInstance(context).getAccessToken());
        friendCall.call(ApiClient.getApiClient().create(RetrofitInterface.class), map, mapToken)
                .enqueue(new RowRemoval(adapter, items, item, context, doneMessage));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // A null body, as on an HTTP error, leaves the row in place and shows no message.
            if (response.body() == null) return;
            JSONObject jsonObject = new JSONObject(response.body().toString());
            if (jsonObject.getString("status").equals("true")) {
                // The position is looked up when the reply arrives, because earlier rows may have
                // been removed since the click. If the item is already gone (pos is -1), only the
                // message runs.
                int pos = items.indexOf(item);
                if (pos >= 0) {
                    items.remove(pos);
                    // Notifying with the same index keeps the RecyclerView in step with the list
                    // and animates only that row.
                    adapter.notifyItemRemoved(pos);
                }
                // 0 serves as "no message" because a valid resource id is never 0.
                if (doneMessage != 0)
                    Toast.makeText(context, context.getString(doneMessage), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Concatenating with "" shows the throwable's toString, which is its class name and
        // message.
        Toast.makeText(context, "" + t, Toast.LENGTH_SHORT).show();
    }
}
