/*
 * Builds a full-screen payment dialog that lists the pay methods offered by the SDK's pay plugins
 * and shows the order's product and price. onCreate turns each known key of the pay-plugin map
 * into a Cashier kept in the cashiers list. onCreateView reads the MiGameOrder from the "order"
 * argument, fills the product and price texts, and hands the list to CashiersAdapter in a vertical
 * RecyclerView. Row taps send the cashier id to MIPayPresenter, the close button calls payClose,
 * every dismissal calls payCancel, and each resume asks the presenter to query the order.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPay;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayPresenter;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * user pay fragment
 * </br>
 * <b>Note: </b>this is support method, you should't call it
 */

public class PayFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Pay plugins keyed by pay-method id; only the keys decide which methods are listed.
     */
    private Map<Integer, MIPay> payMap;

    /**
     * Filled once in onCreate and shared with CashiersAdapter by reference; its size also decides
     * whether the "more" row is shown.
     */
    private List<Cashier> cashiers = new ArrayList<>();


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, whatever caused it, so the presenter hears a cancel each time
        // the dialog goes away.
        MIPayPresenter.getInstance().payCancel();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payMap = MiGameSdk.getInstance().getPluginParams().getPayPlugins();
        if (payMap != null) {

            //添加当前支持的支付方式
            for (Integer cashierId : payMap.keySet()) {
                // Known keys 1, 2, 4 and 11 each add one Cashier whose id equals the key; any
                // other key falls to default and is not listed. The list order follows the map's
                // key iteration.
                switch (cashierId) {

                    case 1: {
                        //googlepay 支付方式
                        Cashier googlePayCashier = new Cashier(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_pay_googlepay")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_pay_googlepay"), 1);
                        cashiers.add(googlePayCashier);
                        break;
                    }
                    case 2: {
                        //米支付
                        Cashier miPayCashier = new Cashier(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_pay_mipay")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_pay_mipay"), 2);
                        cashiers.add(miPayCashier);
                        break;
                    }
                    case 4: {
                        //微信支付
                        Cashier weixinPayCashier = new Cashier(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_pay_wepay")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_pay_wepay"), 4);
                        cashiers.add(weixinPayCashier);
                        break;
                    }
                    case 11: {
                        //支付宝支付
                        Cashier aliPayCashier = new Cashier(getActivity().getString(ResourcesUtils.getStringId(MiGameSdk.getInstance().getApplication(), "migame_pay_alipay")), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_pay_alipay"), 11);
                        cashiers.add(aliPayCashier);
                        break;
                    }
                    default:
                        break;
                }
            }
        } else {
            // Without a pay-plugin map the list stays empty and the dialog shows no pay methods.
            Toast.makeText(getActivity(), "please init pay first", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.e("MiGameSDK", "PayFragment onCreateView");

        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, with a Parcelable MiGameOrder under
        // "order"; a null order leaves the goods and price texts as the layout defines them.
        MiGameOrder order = (MiGameOrder) bundle.getParcelable("order");
        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_pay"), container, false);
        RecyclerView recyclerView;

        Button btnClose = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_pay"));
        btnClose.setOnClickListener(this);

        LinearLayout moreCashier = (LinearLayout) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "layout_pay_more"));
        // With more than three cashiers the "more" row is shown: four methods make it visible,
        // while three or fewer hide it.
        if (cashiers.size() > 3) {
            moreCashier.setVisibility(View.VISIBLE);
        } else {
            moreCashier.setVisibility(View.GONE);
        }
        // Clicks on the row reach onClick in this fragment, which hides the row itself.
        moreCashier.setClickable(true);
        moreCashier.setOnClickListener(this);
        if (order != null) {
            // goodsName stays null for an empty product name, which leaves the goods text empty.
            String goodsName = null;
            if (!TextUtils.isEmpty(order.getProductName())){
                // For example, the product "Gold" is shown as "Goldx1"; the quantity is fixed at 1
                // here.
                goodsName = order.getProductName() + "x1";
            }
            TextView goods = (TextView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_pay_goods"));
            goods.setText(goodsName);

            //金额除以100
            float price = 0;
            if (!TextUtils.isEmpty(order.getMoney())) {
                // The money string is parsed as a number, e.g. "650" gives 6.5 and shows as
                // "¥6.5", while an empty string shows "¥0.0". A non-numeric string makes
                // parseFloat throw NumberFormatException.
                price = Float.parseFloat(order.getMoney()) / 100;
            }
            TextView payPrice = (TextView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_pay_price"));
            payPrice.setText("¥" + price);

        }


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Vertical orientation stacks the pay methods as rows.
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        CashiersAdapter adapter = new CashiersAdapter(cashiers);
        recyclerView = (RecyclerView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "recycle_pay"));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applied in onStart, once the dialog exists, to make its window transparent and
        // full-screen.
        Window dialogWindow = PayFragment.this.getDialog().getWindow();

        if (dialogWindow != null) {
            //set Transparent
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // Both MATCH_PARENT values make the dialog cover the screen, and dimAmount 0.8
            // strongly darkens what lies behind it.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.8f;
            dialogWindow.setAttributes(lp);

        }
        Log.e("MiGameSDK", "PayFragment onStart");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("MiGameSDK", "PayFragment onStop");

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("MiGameSDK", "PayFragment onResume");

        // Called on every resume, including when the host returns to the foreground, so queryOrder
        // runs each time the dialog becomes visible again rather than only once.
        MIPayPresenter.getInstance().queryOrder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MiGameSDK", "PayFragment onDestroy");

    }

    @Override
    public void onClick(View v) {

        // Both checks compare against ids looked up by name at click time; a view matches at most
        // one of them.
        if (v.getId() == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "layout_pay_more")) { //点击查看更多按钮

            // Hiding the "more" row is the only effect of tapping it; the list of cashiers is not
            // changed.
            v.setVisibility(View.GONE);
        }

        if (v.getId() == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_pay")) { //点击关闭支付
            // Closing is handed to the presenter and the fragment does not dismiss itself here, so
            // onDismiss's payCancel runs only if the dialog is later dismissed.
            MIPayPresenter.getInstance().payClose();
        }
    }

    /*内部类，支付渠道对象属性*/
    private class Cashier {
        /**
         * One pay method: its display label, its drawable resource id, and the id sent to
         * MIPayPresenter on tap.
         */
        private final String cashierName;
        private final int cashierImage;
        private final int cashierId;

        public Cashier(String cashierName, int cashierImage, int cashierId) {
            this.cashierName = cashierName;
            this.cashierImage = cashierImage;
            this.cashierId = cashierId;
        }

        public String getCashierName() {
            return cashierName;
        }

        public int getCashierImage() {
            return cashierImage;
        }

        public int getCashierId() {
            return cashierId;
        }
    }

    /**
     * Shows each Cashier as a row with icon and label, and forwards its id to
     * MIPayPresenter.onPayClicked when the row is tapped.
     */
    private class CashiersAdapter extends RecyclerView.Adapter<CashiersAdapter.ViewHolder> {
        private List<Cashier> mCashiers;

        public CashiersAdapter(List<Cashier> cashiers) {
            mCashiers = cashiers;
        }

        @NonNull
        @Override
        public CashiersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_pay_channel"),
                    parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // Set once per holder; the position is read when the row is clicked, so a recycled
            // holder uses the method it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cashier cashier = mCashiers.get(holder.getAdapterPosition());

                    MIPayPresenter.getInstance().onPayClicked(cashier.getCashierId());


                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CashiersAdapter.ViewHolder holder, int position) {
            // Image and text are reset on every bind because holders are reused across rows.
            Cashier cashier = mCashiers.get(position);
            holder.imageView.setImageResource(cashier.getCashierImage());
            holder.textView.setText(cashier.getCashierName());
        }

        @Override
        public int getItemCount() {
            return mCashiers.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);

                // The row layout must define views named item_cashier_image and item_cashier_name.
                imageView = (ImageView) itemView.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "item_cashier_image"));
                textView = (TextView) itemView.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "item_cashier_name"));

            }
        }
    }
}
