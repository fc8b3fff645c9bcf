/*
 * Shows the signed-in user's outgoing requests in a vertical list. After views are bound,
 * afterInjection fetches the list from the server with the stored access token as a bearer header.
 * The asynchronous callback parses a status/data JSON envelope, turns the data array into Outgoing
 * objects with Gson and hands them to a new adapter. An empty list hides the list and shows the
 * message view instead.
 */
package com.pellevia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pellevia.BaseActivity;
import com.pellevia.R;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.Outgoing;
import com.pellevia.ui.adapter.OutgoingReqAdapter;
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

public class OutgoingReqActivity extends BaseActivity {

    @BindView(R.id.recyclerOutgoing)
    RecyclerView recyclerOutgoing;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.tvDialog)
    TextView tvDialog;

    /**
     * Replaced on each successful load; null until the first good response arrives.
     */
    private List<Outgoing> items;
    private OutgoingReqAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateFinished() {
        // Supplies the layout whose ids the bound fields refer to.
        setContentView(R.layout.activity_outgoing_req);
    }

    @Override
    public void afterInjection() {
        getOutgoing();

        back.setOnClickListener(v-> finish());
    }



    private void getOutgoing(){

        // The dialog shown here is cancelled in both callback paths, success or failure.
        delayedProgressDialog.show();

        RetrofitInterface service = ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String, String> postHeaders = new HashMap<>();
        // For example, a stored token "abc" gives the header value "Bearer abc".
        postHeaders.put("Authorization", "Bearer " + PreferencesHelper.getInstance(OutgoingReqActivity.this).getAccessToken());

        Call<JsonObject> response = service.getOutgoing(postHeaders);
        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                delayedProgressDialog.cancel();

                try {
                    // Stops when the activity is closing, so a finished screen's views are not
                    // touched, or when there is no body.
                    if (isFinishing() || response.body() == null) return;
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    // Only the string "true" counts; any other status leaves the screen unchanged,
                    // and a missing key throws JSONException, which is caught below.
                    if (jsonObject.getString("status").equals("true")) {

                        // The TypeToken keeps the generic element type, so Gson builds a List of
                        // Outgoing rather than a list of maps.
                        items =new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<Outgoing>>(){}.getType());

                        if (items != null){

                            adapter = new OutgoingReqAdapter(OutgoingReqActivity.this, items);
                            recyclerOutgoing.setLayoutManager(new LinearLayoutManager(OutgoingReqActivity.this, LinearLayoutManager.VERTICAL, false));
                            recyclerOutgoing.setAdapter(adapter);

                            // For example, zero items shows tvDialog and hides the list; three
                            // items do the reverse.
                            if (items.size() != 0){
                                recyclerOutgoing.setVisibility(View.VISIBLE);
                                tvDialog.setVisibility(View.GONE);
                            }else {
                                recyclerOutgoing.setVisibility(View.GONE);
                                tvDialog.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure only the dialog is dismissed; the list and message keep
                // their current visibility.
                delayedProgressDialog.cancel();
            }
        });


    }



}
