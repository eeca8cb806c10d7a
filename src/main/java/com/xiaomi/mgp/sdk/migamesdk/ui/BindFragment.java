/*
 * Shows a full-screen dialog listing the account-binding channels the game is configured for, then
 * reports binding progress. onCreate turns the SDK's user-plugin map into Binding rows, and
 * onCreateView feeds them to a horizontal RecyclerView. Clicking a row passes its plugin id to
 * MIUserPresenter, with this fragment as the IBindView. The presenter then calls back onBindStart
 * and onBindCompleted. Each callback removes this dialog, opens or reuses the single
 * ProgressFragment held in progressFragment, and dismisses it after half-second delays. Completion
 * also forwards the result to MiGameSdk.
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

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserPresenter;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindFragment extends DialogFragment implements MIContact.IBindView {
    /**
     * Rows in the key order of userMap. The list is filled once in onCreate and handed to the
     * adapter by reference, not copied.
     */
    private List<Binding> bindings = new ArrayList<>();
    /**
     * Set in onAttach. It is used for resource lookups and for the fragment manager even after
     * this dialog has been removed from it.
     */
    private Activity mContext;
    /**
     * Null until the first bind callback. Both callbacks branch on it: the first one creates the
     * progress dialog and later ones reuse it. Nothing in this class sets it back to null after
     * dismiss, so every later callback takes the reuse branch.
     */
    ProgressFragment progressFragment;
    /**
     * Keys are plugin ids; only the keys are read here.
     */
    private Map<Integer, MIUser> userMap;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a retained instance, onCreate does not run again on configuration changes, so the
        // bindings list is not rebuilt or duplicated and progressFragment is kept.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        //从SDK参数里面获取当前游戏所配置的第三库方支持列表
        userMap = MiGameSdk.getInstance().getPluginParams().getUserPlugins();
        if (userMap != null) {
            for (int pluginID : userMap.keySet()) {
                // Each recognised id gets its own name string and icon drawable; ids 1 and 10 are
                // the only ones marked as recommended. Any other key is skipped, so a map of {4,
                // 7} yields a single row.
                switch (pluginID) {
                    case 4:
                        Binding bindingWX = new Binding(
                                ResourcesUtils.getString(getActivity(), "migame_channel_weixin"),
                                ResourcesUtils.getDrawableId(getActivity(), "migame_login_weixin"),
                                4,
                                false
                        );
                        bindings.add(bindingWX);
                        break;
                    case 5:
                        Binding bindingQQ = new Binding(
                                ResourcesUtils.getString(getActivity(), "migame_channel_qq"),
                                ResourcesUtils.getDrawableId(getActivity(), "migame_login_qq"),
                                5,
                                false
                        );
                        bindings.add(bindingQQ);
                        break;
                    case 1:
                        Binding bindingGoogle = new Binding(
                                ResourcesUtils.getString(getActivity(), "migame_channel_google"),
                                ResourcesUtils.getDrawableId(getActivity(), "migame_login_google"),
                                1,
                                true
                        );
                        bindings.add(bindingGoogle);
                        break;
                    case 9:
                        Binding bindingFacebook = new Binding(
                                ResourcesUtils.getString(getActivity(), "migame_channel_facebook"),
                                ResourcesUtils.getDrawableId(getActivity(), "migame_login_facebook"),
                                9,
                                false
                        );
                        bindings.add(bindingFacebook);
                        break;
                    case 10:
                        Binding bindingMI = new Binding(
                                ResourcesUtils.getString(getActivity(), "migame_channel_xiaomi"),
                                ResourcesUtils.getDrawableId(getActivity(), "migame_login_xiaomi"),
                                10,
                                true
                        );
                        bindings.add(bindingMI);
                        break;
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because DialogFragment places the returned view into its
        // dialog itself.
        View view = inflater.inflate(ResourcesUtils.getLayoutId(getActivity(), "migame_fragment_binding"), container, false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the channels out in a single scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Button btn_binding_close = view.findViewById(ResourcesUtils.getViewId(getActivity(), "btn_close_binding"));

        btn_binding_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        BindingsAdapter adapter = new BindingsAdapter(bindings);
        RecyclerView recyclerView = view.findViewById(ResourcesUtils.getViewId(getActivity(), "recycle_login_binding"));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then. The transparent
        // background lets the layout draw its own panel, MATCH_PARENT fills the screen, and
        // dimAmount 0.8 darkens what lies behind.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.dimAmount = 0.8f;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MiGameSDK", "BindFragment onDestroy");
    }

    @Override
    public void onBindStart(int pluginId, String desc) {
        if (progressFragment == null) {
            FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the removal go through without throwing even after the
            // activity has saved its state.
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
            // getFragmentManager() still works here because the removal commit above is only
            // queued, so this fragment is still attached.
            progressFragment = new ProgressFragment.Builder(getFragmentManager())
                    .setLayoutRes(ResourcesUtils.getLayoutId(getActivity(), "migame_fragment_progress"))
                    .setAnimationRes(ResourcesUtils.getAnimId(getActivity(), "migame_progress_animation"))
                    .setCancelableOutside(true)
                    .setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(BaseViewHolder holder, View view, DialogFragment fragment) {
                            Toast.makeText(fragment.getActivity(), "switch", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BaseViewHolder holder) {
                            // For a pluginId outside 1, 4, 5, 9 and 10, neither desc nor the icon
                            // is set, and the layout's defaults stay visible.
                            switch (pluginId) {
                                case 4:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_weixin"));
                                    break;
                                case 5:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_qq"));
                                    break;
                                case 1:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_google"));
                                    break;
                                case 9:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_facebook"));
                                    break;
                                case 10:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_xiaomi"));
                                    break;
                            }
                            holder.addOnViewClickListener(ResourcesUtils.getViewId(mContext, "layout_progress"));
                        }
                    })
                    .build()
                    .show();

        } else {
            // new Handler() binds to the calling thread's Looper, so this callback has to arrive
            // on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressFragment.refreshProgress(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressFragment.dismiss();
                        }
                    }, 500);
                }
            }, 500);
        }
    }

    @Override
    public void onBindCompleted(int code, int pluginId, String desc, MIUserInfo userInfo) {
        if (progressFragment == null) {
            FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
            progressFragment = new ProgressFragment.Builder(getFragmentManager())
                    .setLayoutRes(ResourcesUtils.getLayoutId(getActivity(), "migame_fragment_progress"))
                    .setAnimationRes(ResourcesUtils.getAnimId(getActivity(), "migame_progress_animation"))
                    .setCancelableOutside(false)
                    .setOnViewClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(BaseViewHolder holder, View view, DialogFragment fragment) {
                            Toast.makeText(fragment.getActivity(), "switch", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setOnBindViewListener(new OnBindViewListener() {
                        @Override
                        public void bindView(BaseViewHolder holder) {
                            switch (pluginId) {
                                case 4:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_weixin"));
                                    break;
                                case 5:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_qq"));
                                    break;
                                case 1:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_google"));
                                    break;
                                case 9:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_facebook"));
                                    break;
                                case 10:
                                    holder.setText(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                                    holder.setImageResource(ResourcesUtils.getViewId(mContext, "image_progress_icon"), ResourcesUtils.getDrawableId(mContext, "migame_login_xiaomi"));
                                    break;
                            }
                            holder.addOnViewClickListener(ResourcesUtils.getViewId(mContext, "layout_progress"));
                        }
                    })
                    .build()
                    .show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The result is forwarded before dismiss, so the SDK is notified even though
                    // the dialog is closing.
                    MiGameSdk.getInstance().onBindCompletedResult(code, userInfo);
                    progressFragment.dismiss();
                }
            }, 500);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressFragment.refreshProgress(ResourcesUtils.getViewId(mContext, "text_progress_desc"), desc);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MiGameSdk.getInstance().onBindCompletedResult(code, userInfo);
                            progressFragment.dismiss();
                        }
                    }, 500);
                }
            }, 500);

        }
    }

    /**
     * Immutable row data. bindingId is the plugin id sent to the presenter. isRecommended has no
     * getter and is read directly by the adapter.
     */
    private class Binding {
        private final String bindingName;
        private final int bindingImage;
        private final int bindingId;
        private final boolean isRecommended;

        public Binding(String bindingName, int bindingImage, int bindingId, boolean isRecommended) {
            this.bindingName = bindingName;
            this.bindingImage = bindingImage;
            this.bindingId = bindingId;
            this.isRecommended = isRecommended;
        }

        public String getBindingName() {
            return bindingName;
        }

        public int getBindingImage() {
            return bindingImage;
        }

        public int getBindingId() {
            return bindingId;
        }
    }

    /**
     * Shares the fragment's bindings list by reference, so changes to that list show up only after
     * the adapter is notified.
     */
    private class BindingsAdapter extends RecyclerView.Adapter<BindingsAdapter.ViewHolder> {
        private List<Binding> mBindings;

        public BindingsAdapter(List<Binding> mBindings) {
            this.mBindings = mBindings;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourcesUtils.getLayoutId(mContext, "migame_fragment_binding_channel"), parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at creation, because
                    // one holder is reused for different rows.
                    int position = holder.getAdapterPosition();
                    Binding binding = mBindings.get(position);
                    // Passes the fragment as the view, so the presenter's progress and result
                    // callbacks come back to onBindStart and onBindCompleted.
                    MIUserPresenter.getInstance().onBindClicked(binding.getBindingId(), "bind", BindFragment.this);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Binding binding = mBindings.get(position);
            holder.imageView.setImageResource(binding.getBindingImage());
            holder.textView.setText(binding.getBindingName());
            // INVISIBLE rather than GONE keeps the indicator's space, so recommended and plain
            // items stay the same size.
            holder.indicator.setVisibility(binding.isRecommended ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return mBindings.size();
        }

        /**
         * Resolves its child views once per holder by looking up resource names at runtime.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView indicator;
            private final ImageView imageView;
            private final TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                indicator = itemView.findViewById(ResourcesUtils.getViewId(mContext, "item_binding_indicator"));
                imageView = itemView.findViewById(ResourcesUtils.getViewId(mContext, "item_binding_image"));
                textView = itemView.findViewById(ResourcesUtils.getViewId(mContext, "item_binding_name"));
            }
        }
    }
}
