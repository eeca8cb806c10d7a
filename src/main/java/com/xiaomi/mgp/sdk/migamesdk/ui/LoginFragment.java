/*
 * Builds and shows a full-screen login dialog listing the login channels reported by the SDK's
 * plugin parameters. onCreate reads the user-plugin map from MiGameSdk and turns each known key
 * into a Channel (label, icon, id) appended to the shared channels list. onCreateView then hands
 * that same list to ChannelsAdapter in a horizontal RecyclerView, so the list must be filled
 * before the view is built. Tapping a channel sets isDisplay and forwards the channel id to
 * MIUserPresenter; tapping close dismisses the dialog and reports a cancel only if no channel was
 * tapped first.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserPresenter;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * user login fragment
 * </br>
 * <b>Note: </b>this is support method, you should't call it
 */

public class LoginFragment extends DialogFragment {

    /**
     * Login plugins keyed by channel id, as returned by the SDK's plugin parameters; only the keys
     * are read here.
     */
    private Map<Integer, MIUser> userMap;
    /**
     * Filled in onCreate and shared by reference with ChannelsAdapter, so its order is the order
     * in which the channels appear.
     */
    private List<Channel> channels = new ArrayList<>();

    //Set once a login channel has been clicked.
    private boolean isDisplay = false;

    /**
     * Adds nothing to the default dismissal; the user cancel is reported from the close button
     * and from onCancel, not here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The back key cancels the dialog, which is reported like the close button: a user cancel,
     * unless a channel was tapped first.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!isDisplay) {
            MIUserPresenter.getInstance().onUserCancel(LoginFragment.this);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result is handled in the else branch below; an empty map leaves channels empty,
        // so the dialog shows no channels.
        userMap = MiGameSdk.getInstance().getPluginParams().getUserPlugins();

        if (userMap != null) {

            //添加当前支持的登录方式
            for (Integer channelId : userMap.keySet()) {

                // Each recognised key becomes one Channel whose id equals the key, so key 4 yields
                // a Channel with id 4. Keys other than 0, 1, 4, 5, 9 and 10 fall to default and
                // are not shown. Channels appear in the map's key iteration order.
                switch (channelId) {

                    case 0: {
                        // Label and icon are resolved by resource name through ResourcesUtils
                        // against the SDK application, so the host app must ship resources with
                        // these names.
                        Channel visitorChannel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_visitor")),
                                ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"), 0);
                        channels.add(visitorChannel);
                        break;
                    }

                    case 1: {
                        // Resolves label and icon with the activity as context, while the other
                        // cases resolve them against the SDK application.
                        Channel googleChannel = new Channel(ResourcesUtils.getString(getActivity(), "migame_channel_google"), ResourcesUtils.getDrawableId(getActivity(), "migame_login_google"), 1);
                        channels.add(googleChannel);
                        break;
                    }

                    case 4: {
                        Channel wechatChannel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_weixin")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_weixin"), 4);
                        channels.add(wechatChannel);
                        break;
                    }

                    case 5: {
                        Channel qqChannel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_qq")),  ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_qq"), 5);
                        channels.add(qqChannel);
                        break;
                    }

                    case 9: {
                        Channel facebookChannel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_facebook")),  ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_facebook"), 9);
                        channels.add(facebookChannel);
                        break;
                    }

                    case 10: {
                        Channel xiaomiChannel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_xiaomi")),  ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_xiaomi"), 10);
                        channels.add(xiaomiChannel);
                        break;
                    }

                    default:
                        break;
                }

            }

        } else {
            // With no plugin map the channel list stays empty, so the dialog opens with only the
            // close button doing anything.
            Toast.makeText(getActivity(), "please init login first", Toast.LENGTH_SHORT).show();
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime, so any rename in the resources
        // must match these strings.
        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_login"), container, false);
        RecyclerView recyclerView;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the channel icons out in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        Button btnClose = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_login"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the cancel callback then receives this fragment.
                dismiss();
                // Once a channel was tapped, isDisplay is true and stays true for this instance,
                // so closing is not reported as a user cancel after onLoginClicked has already
                // been sent.
                if (!isDisplay){
                    MIUserPresenter.getInstance().onUserCancel(LoginFragment.this);
                }
            }
        });


        // The adapter keeps the same list instance, so it shows the channels gathered in onCreate.
        ChannelsAdapter adapter = new ChannelsAdapter(channels);
        recyclerView = (RecyclerView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "recycle_login"));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Runs in onStart, after the DialogFragment has created its dialog, so the window can be
        // restyled here.
        Window dialogWindow = LoginFragment.this.getDialog().getWindow();

        if (dialogWindow != null) {
            //set Transparent
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT on both axes makes the dialog fill the screen, and dimAmount 0.8
            // strongly darkens whatever lies behind it.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.8f;

            dialogWindow.setAttributes(lp);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MiGameSDK", "LoginFragment onDestroy");
    }

    /*内部类，登录渠道对象属性*/
    private class Channel {
        /**
         * Immutable description of one login option: its display label, its drawable resource id,
         * and the channel id passed to the presenter on tap.
         */
        private final String channelName;
        private final int channelImage;
        private final int channelId;

        public Channel(String channelName, int channelImage, int channelId) {
            this.channelName = channelName;
            this.channelImage = channelImage;
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }

        public int getChannelImage() {
            return channelImage;
        }

        public String getChannelName() {
            return channelName;
        }
    }

    /**
     * Binds each Channel to a row showing its icon and label, and sends its id to MIUserPresenter
     * when the row is tapped.
     */
    private class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
        private List<Channel> mChannels;

        public ChannelsAdapter(List<Channel> channels) {
            mChannels = channels;
        }

        @NonNull
        @Override
        public ChannelsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_login_channel"),
                    parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is set once per holder and reads the holder's position at click time,
            // so a recycled holder acts on the channel it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Channel channel = mChannels.get(holder.getAdapterPosition());

                    // Set before notifying the presenter, so a later tap on close skips the cancel
                    // callback.
                    isDisplay = true;

                    MIUserPresenter.getInstance().onLoginClicked(channel.getChannelId(), "login");


                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelsAdapter.ViewHolder holder, int position) {
            // Image and text are rebound on every call because holders are reused across
            // positions.
            Channel channel = mChannels.get(position);
            holder.imageView.setImageResource(channel.getChannelImage());
            holder.textView.setText(channel.getChannelName());
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);

                // Views are found by resource name, so the item layout must define
                // item_channel_image and item_channel_name.
                imageView = (ImageView) itemView.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "item_channel_image"));
                textView = (TextView) itemView.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "item_channel_name"));

            }
        }
    }
}
