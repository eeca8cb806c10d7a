/*
 * Shows a full-screen dialog listing the sign-in channels configured in the SDK's user plugins,
 * and turns the presenter's switch callbacks into a progress dialog. onCreate builds one Channel
 * per recognised plugin key; the adapter renders them horizontally and a row tap calls
 * MIUserPresenter.onSwitchClicked with the channel id, passing this fragment as the callback
 * receiver. On an onSwitchStart or onSwitchCompleted with no progress dialog up, this dialog is
 * removed and a ProgressFragment is built and shown; later callbacks reuse it through the shared
 * progressFragment field, updating its text on delayed Handler steps, and the completion path
 * hands the result to MiGameSdk before dismissing. Tapping the progress layout routes to
 * onViewClick, which re-adds this fragment.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.xiaomi.mgp.sdk.MiGameCode;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserPresenter;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwitchFragment extends DialogFragment implements MIContact.ISwitchView, OnViewClickListener {
    /**
     * The activity from onAttach; its fragment manager is used to remove this dialog when a switch
     * callback arrives.
     */
    private Activity mContext;
    /**
     * Null until a switch callback and again once its dialog is dismissed; whether it is null
     * decides between building a new progress dialog and refreshing the one showing.
     */
    ProgressFragment progressFragment;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Plugin map whose integer keys are read as channel ids; it may be null, which leaves the
     * channel list empty.
     */
    private Map<Integer, MIUser> userMap;
    /**
     * The same list object is handed to ChannelsAdapter, so the rows shown are exactly what
     * onCreate appends here.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Read by onViewClick to choose between a toast and re-adding this dialog; it starts false and
     * onSwitchCompleted sets it from the result code.
     */
    private boolean isSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the instance, with its channels and progressFragment, is
        // kept across activity configuration changes instead of being recreated.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        userMap = MiGameSdk.getInstance().getPluginParams().getUserPlugins();
        // A re-added instance runs onCreate again, so the rows are built afresh.
        channels.clear();
        if (userMap != null) {
            // Rows follow the map's key iteration order, and the switch has no default, so
            // unrecognised keys are skipped; for keys {0, 7, 10} two rows are built and 7 is
            // dropped.
            for (int channelId : userMap.keySet()) {
                Channel channel;
                switch (channelId) {
                    case 0:
                        // Each recognised key builds a Channel from a string resource looked up by
                        // name, a drawable looked up by name, and the key itself as the id later
                        // passed to the presenter.
                        channel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_visitor")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"), 0);
                        channels.add(channel);
                        break;
                    case 1:
                        channel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_google")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_google"), 1);
                        channels.add(channel);
                        break;
                    case 10:
                        channel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_xiaomi")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_xiaomi"), 10);
                        channels.add(channel);
                        break;
                    case 9:
                        channel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_facebook")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_facebook"), 9);
                        channels.add(channel);
                        break;
                    case 4:
                        channel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_weixin")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_weixin"), 4);
                        channels.add(channel);
                        break;
                    case 5:
                        channel = new Channel(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_channel_qq")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_qq"), 5);
                        channels.add(channel);
                        break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the dialog framework attaches the view itself; the
        // list layout manager is set to horizontal, putting channels side by side.
        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_login"), container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        Button btnClose = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_login"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses this dialog without notifying the presenter.
                SwitchFragment.this.dismiss();
            }
        });
        ChannelsAdapter adapter = new ChannelsAdapter(channels);
        // The adapter shares the channels list filled in onCreate, so onCreate must have finished
        // before this view is created.
        RecyclerView recyclerView = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "recycle_login"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 初始化弹框大小、背景透明度
     */
    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        if (w != null) {
            // A transparent window background lets the inflated layout draw its own backdrop, and
            // MATCH_PARENT on both sides makes the dialog cover the screen.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = w.getAttributes();
            //高度宽度全屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            //背景变暗程度
            params.dimAmount = 0.8f;
            w.setAttributes(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MiGameSDK", "SwitchFragment onDestroy");
    }

    @Override
    public void onSwitchStart(final int channel, final String desc) {

        if (progressFragment == null) {
            // The removal is committed with state loss allowed so a callback arriving after the
            // activity saved state does not throw.
            FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
            ft.remove(SwitchFragment.this);
            ft.commitAllowingStateLoss();
            // The progress dialog is not cancelable by touching outside and uses this fragment as
            // its click listener, so a tap on the registered layout calls onViewClick.
            progressFragment = new ProgressFragment.Builder(getFragmentManager())
                    .setLayoutRes(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_progress"))
                    .setAnimationRes(ResourcesUtils.getStyleId(MiGameSdk.getInstance().getApplication(), "migame_progress_animation"))
                    .setCancelableOutside(false)
                    .setOnViewClickListener(this)
                    .setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BaseViewHolder holder) {
                            // The channel selects the icon; every listed channel shows desc as the
                            // text, and any other channel leaves the layout's default text and image
                            // but still registers the click target below.
                            switch (channel) {
                                case 9:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_facebook"));
                                    break;
                                case 4:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_weixin"));
                                    break;
                                case 5:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_qq"));
                                    break;
                                case 1:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_google"));
                                    break;
                                case 0:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"));
                                    break;
                                case 10:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_xiaomi"));
                                    break;
                            }
                            // Registers the progress layout as the clickable view whose taps are
                            // forwarded to onViewClick.
                            holder.addOnViewClickListener(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "layout_progress"));
                        }
                    }).build().show();
        } else {
            // Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread with one; the text updates after 500 ms and the dialog is dismissed 500 ms
            // later, about one second in total.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressFragment.refreshProgress(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared after dismissal, so a later attempt shows a new dialog.
                            progressFragment.dismiss();
                            progressFragment = null;
                        }
                    }, 500);
                }
            }, 500);
        }
    }

    /**
     * Same dialog flow as onSwitchStart, except that the text comes from miUserInfo.getDesc() for
     * channels 9, 1, 0 and 10 and from desc for channels 4 and 5, and the result is forwarded to
     * MiGameSdk before dismissal. Code 10 marks a successful switch.
     */
    @Override
    public void onSwitchCompleted(final int code, final int channel, final String desc, final MIUserInfo miUserInfo) {
        isSuccess = code == MiGameCode.CODE_SWITCH_SUCCESS;
        if (progressFragment == null) {
            FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
            ft.remove(SwitchFragment.this);
            ft.commitAllowingStateLoss();
            progressFragment = new ProgressFragment.Builder(getFragmentManager())
                    .setLayoutRes(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_progress"))
                    .setAnimationRes(ResourcesUtils.getStyleId(MiGameSdk.getInstance().getApplication(), "migame_progress_animation"))
                    .setCancelableOutside(false)
                    .setOnViewClickListener(this)
                    .setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BaseViewHolder holder) {
                            switch (channel) {
                                case 9:
                                    // miUserInfo is dereferenced when the view is bound, not when
                                    // this callback runs, so the object must still be valid at
                                    // bind time.
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_facebook"));
                                    break;
                                case 4:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_weixin"));
                                    break;
                                case 5:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_qq"));
                                    break;
                                case 1:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_google"));
                                    break;
                                case 0:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"));
                                    break;
                                case 10:
                                    holder.setText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    holder.setImageResource(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"),
                                            ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_xiaomi"));
                                    break;
                            }
                            holder.addOnViewClickListener(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "layout_progress"));
                        }
                    }).build().show();
            // Gives the freshly shown dialog 500 ms on screen, then reports the result to
            // MiGameSdk before dismissing, so the result is delivered before the progress dialog's
            // onDismiss clears its click listener.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MiGameSdk.getInstance().onSwitchCompletedResult(code, miUserInfo);
                    progressFragment.dismiss();
                    progressFragment = null;
                }
            }, 500);
        } else {

            // Progress dialog already exists: after 500 ms its text becomes miUserInfo's
            // description, and 500 ms later the result is reported and the dialog dismissed,
            // roughly one second from the callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressFragment.refreshProgress(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MiGameSdk.getInstance().onSwitchCompletedResult(code, miUserInfo);
                            progressFragment.dismiss();
                            progressFragment = null;
                        }
                    }, 500);
                }
            }, 500);
        }
    }

    /**
     * Reached only through taps on the progress layout registered in bindView; fragment is the
     * progress dialog, whose manager is used for the transaction.
     */
    @Override
    public void onViewClick(BaseViewHolder holder, View view, DialogFragment fragment) {
        if (isSuccess) {
            Toast.makeText(fragment.getActivity(), "账号已登录", Toast.LENGTH_SHORT).show();
        } else {
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            // Re-adds this same instance under the tag "LoginFragment", bringing the channel list
            // back on top of the progress dialog.
            ft.add(SwitchFragment.this, "LoginFragment");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Immutable row data: a display name, a drawable resource id and the plugin key used as the
     * channel id.
     */
    private class Channel {

        private final int channelImage;
        private final String channelName;
        private final int channelId;

        Channel(String channel, int channelImage, int channelId) {
            channelName = channel;
            this.channelImage = channelImage;
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }

        int getChannelImage() {
            return channelImage;
        }

        public String getChannelName() {
            return channelName;
        }
    }

    /**
     * Renders the shared channel list as rows and turns a row tap into a presenter call.
     */
    private class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
        private List<Channel> mChannels;

        ChannelsAdapter(List<Channel> channels) {
            mChannels = channels;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView textView;

            ViewHolder(View view) {
                super(view);
                // Both child views are looked up by resource name, so the row layout must contain
                // views with these names or the holder's fields are null.
                imageView = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "item_channel_image"));
                textView = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "item_channel_name"));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_login_channel"), parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder and reads the position at click time, so a
            // recycled holder still reports the row it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Channel channel = mChannels.get(holder.getAdapterPosition());

                    // Passes the channel id, the literal "switch" and this fragment as the
                    // MIContact.ISwitchView that receives onSwitchStart and onSwitchCompleted.
                    MIUserPresenter.getInstance().onSwitchClicked(channel.getChannelId(), "switch", SwitchFragment.this);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Binds by position straight from the shared list, so any change to that list needs a
            // matching adapter notification to stay in sync.
            Channel channel = mChannels.get(position);
            holder.imageView.setImageResource(channel.getChannelImage());
            holder.textView.setText(channel.getChannelName());
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so an empty or null plugin map gives an empty row list.
            return mChannels.size();
        }

    }

}
