/*
 * Shows the signed-in user's friend list. afterInjection starts the request and wires the back
 * button. getFriendsList shows a delayed progress dialog and sends the Bearer access token. On a
 * reply whose "status" is "true", it parses "data" with Gson into Friends, installs a
 * FriendsAdapter, and shows either the list or the empty-state text tvDialog.
 */
package com.pellevia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.Friends;
import com.pellevia.ui.adapter.FriendsAdapter;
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

public class FriendsActivity extends BaseActivity {
    @BindView(R.id.recyclerFriends)
    RecyclerView recyclerFriends;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tvDialog)
    TextView tvDialog;
    private FriendsAdapter adapter;
    /**
     * The last parsed list; the adapter is built over this same list.
     */
    private List<Friends> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateFinished() {
        setContentView(R.layout.activity_friends);
    }

    @Override
    public void afterInjection() {
        getFriendsList();
        back.setOnClickListener(v -> finish());
    }
    private void getFriendsList() {
        // delayedProgressDialog comes from BaseActivity; both callback paths below cancel it, so
        // it never stays up once the request ends.
        delayedProgressDialog.show();
        RetrofitInterface retrofitInterface = ApiClient.getApiClient().create(RetrofitInterface.class);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferencesHelper.getInstance(this).getAccessToken());
        final Call<JsonObject> call = retrofitInterface.getFriendsList(headers);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Cancelled before any early return, so a finishing screen or empty body still
                // clears the spinner.
                delayedProgressDialog.cancel();
                try {
                    // A closing activity skips all view work; a null body, as Retrofit gives for
                    // non-2xx replies, leaves the screen as it was.
                    if(isFinishing() || response.body() == null)
                        return;
                    JSONObject jsonContent = new JSONObject(response.body().toString());
                    // Any status other than the string "true" changes nothing, and a missing key
                    // throws JSONException, which is only printed.
                    if (jsonContent.getString("status").equals("true")) {
                        items = new Gson().fromJson(jsonContent.getJSONArray("data").toString(), new TypeToken<List<Friends>>() {
                        }.getType());
                        if (items != null) {
                            // A new adapter and layout manager are installed on each successful
                            // reply rather than updating an existing one.
                            adapter = new FriendsAdapter(FriendsActivity.this,items);
                            recyclerFriends.setLayoutManager(new LinearLayoutManager(FriendsActivity.this, RecyclerView.VERTICAL, false));
                            recyclerFriends.setAdapter(adapter);
                            // With zero friends the list is hidden and tvDialog shown instead;
                            // with one or more it is the other way round.
                            if(items.size()!=0){
                                recyclerFriends.setVisibility(View.VISIBLE);
                                tvDialog.setVisibility(View.GONE);
                            }else{
                                recyclerFriends.setVisibility(View.GONE);
                                tvDialog.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On failure only the spinner goes away; the list and tvDialog keep the visibility
                // they had.
                delayedProgressDialog.cancel();
            }
        });
    }

}
