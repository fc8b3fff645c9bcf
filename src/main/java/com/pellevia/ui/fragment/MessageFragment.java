/*
 * Shows the user's conversation list and keeps the unread badge in MainActivity up to date. Each
 * fetch sends the stored access token to the message-list endpoint, converts the reply to
 * MessageList items, replaces the RecyclerView's adapter and sums the unread counts into the
 * badge. Fetches are started on view creation, on resume, when the fragment becomes visible in a
 * pager, and when App calls updateMessageList through the registered listener. Nothing is cached
 * between fetches; each successful reply rebuilds the list.
 */
package com.pellevia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pellevia.App;
import com.pellevia.R;
import com.pellevia.interfaces.IMessagesNotification;
import com.pellevia.interfaces.RetrofitInterface;
import com.pellevia.model.MessageList;
import com.pellevia.ui.activity.FriendsActivity;
import com.pellevia.ui.activity.MainActivity;
import com.pellevia.ui.adapter.MessageListAPIAdapter;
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
 * Implements IMessagesNotification so App can ask it to refresh the list.
 */
public class MessageFragment extends Fragment implements IMessagesNotification {

    @BindView(R.id.icAddMessage)
    ImageView icAddMessage;

    @BindView(R.id.recyclerMessages)
    RecyclerView recyclerMessages;

    @BindView(R.id.tvNoMessage)
    TextView tvNoMessage;

    private MessageListAPIAdapter adapter;
    private View rootView;
    private List<MessageList> items;
    /**
     * Recomputed from zero on each successful fetch; only the badge shows it.
     */
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_message, container, false);
        // Views must be bound before getMessages, whose callback writes to recyclerMessages and
        // tvNoMessage.
        ButterKnife.bind(this,rootView);

        // Runs after rootView is assigned, since getMessages reads its context for the token.
        getMessages();

        if (getActivity() !=null && getActivity().getApplication() !=null){
            // Registers this fragment with App through setMessagesListener.
            App app=(App)getActivity().getApplication();
            app.setMessagesListener(this);
        }

        icAddMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FriendsActivity.class));

            }
        });

        return rootView;
    }

    /**
     * Retrofit delivers the callback on the main thread, so the view updates below touch the UI
     * directly. Several calls can overlap; each reply replaces the adapter, so the last to arrive
     * wins.
     */
    private void getMessages() {
        RetrofitInterface apiService =
                ApiClient.getApiClient().create(RetrofitInterface.class);

        Map<String,String> params=new HashMap<>();
        // The header value is "Bearer " followed by the saved token.
        params.put("Authorization","Bearer "+ PreferencesHelper.getInstance(rootView.getContext()).getAccessToken());
        Call<JsonObject> call = apiService.getMessageList(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The fragment may have been detached while the request was running
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    // A missing body, such as on an unsuccessful HTTP status, leaves the current
                    // list and badge unchanged.
                    if (response.body() == null)
                        return;

                    // Converts the Gson tree to org.json by serialising and reparsing it; a
                    // missing key here or below throws JSONException, which is caught and only
                    // logged.
                    JSONObject responseObj=new JSONObject(response.body().toString());

                    // org.json coerces a boolean true to the string "true", so either form passes.
                    if (responseObj.getString("status").equals("true")){

                        // A new adapter is built on every success rather than updating the old
                        // one.
                        items= new Gson().fromJson(responseObj.getJSONArray("data").toString(),
                                new TypeToken<List<MessageList>>(){}.getType());

                        if (items !=null){
                            adapter = new MessageListAPIAdapter(rootView.getContext(),items);
                            recyclerMessages.setLayoutManager(new LinearLayoutManager(rootView.getContext()
                                    , LinearLayoutManager.VERTICAL, false));
                            recyclerMessages.setAdapter(adapter);

                            // Sum of unread counts over all conversations
                            totalCount=0;
                            // For conversations with counts 2, 0 and 3 the total is 5, so the
                            // badge reads "5" and becomes visible.
                            for (int i = 0; i < items.size(); i++) {
                                totalCount=totalCount + items.get(i).getCount();
                            }
                            ((MainActivity)rootView.getContext()).redIndicator.setText(String.valueOf(totalCount));
                            if (totalCount>0)
                                ((MainActivity)rootView.getContext()).redIndicator.setAlpha(1);
                            else
                                ((MainActivity)rootView.getContext()).redIndicator.setAlpha(0);

                            // An empty data array still succeeds, with a total of 0, and shows the
                            // no-message text instead of the list.
                            if (items.size()!=0){
                                recyclerMessages.setVisibility(View.VISIBLE);
                                tvNoMessage.setVisibility(View.GONE);
                            }
                            else {
                                recyclerMessages.setVisibility(View.GONE);
                                tvNoMessage.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure changes nothing on screen.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Only the visible transition triggers a fetch, which reads rootView, so the view must already
     * be created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMessages();
    }

    /**
     * Called through the listener registered in onCreateView.
     */
    @Override
    public void updateMessageList() {
        getMessages();
    }
}
