/*
 * Checks for and sells one in-app item through IabHelper. When the view is created it marks the
 * premium dot as seen, registers a receiver for store purchase updates and queries the store;
 * onDestroyView unregisters the receiver. Both that query and a purchase ending as already owned
 * lead to checkPremium, and only a found entry calls setPremium, which writes the flags and hides
 * the buy button. A failed query or any other purchase outcome only changes the status text. The
 * close button dismisses the dialog or finishes the host activity, depending on how the fragment
 * is shown.
 */
package com.tormerel.recipes.ui.premium;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.ui.util.CallbackReceiver;
import com.tormerel.recipes.ui.util.Entry;
import com.tormerel.recipes.ui.util.IabException;
import com.tormerel.recipes.ui.util.IabHelper;
import com.tormerel.recipes.ui.util.IabResult;
import com.tormerel.recipes.ui.util.TypeDescriptor;

import java.util.Arrays;

/**
 * The premium offer: buying the premium item removes the ads and the app promos. Only the store's
 * report of the item as owned stores "ISREMOVEAD" and "IsBilling1". Shown as the content of
 * UpdatePremiumActivity, or as a dialog over the current screen through show(Context).
 */
public class UpdatePremiumFragment extends AppCompatDialogFragment implements CallbackReceiver.Callback {
    /**
     * The SKU used in the inventory query and compared against the finished purchase.
     */
    public static final String SKU_PREMIUM = "premium";

    /**
     * The same descriptor is used for the inventory query and for the purchase flow.
     */
    private final TypeDescriptor premiumItem = new TypeDescriptor(IabHelper.ITEM_TYPE_INAPP, SKU_PREMIUM);
    private IabHelper billingHelper;
    private CallbackReceiver purchasesReceiver;
    private TextView statusText;
    private View buyButton;

    public static void show(Context context) {
        // The context must be a FragmentActivity; any other context fails the cast with a
        // ClassCastException.
        new UpdatePremiumFragment().show(((FragmentActivity) context).getSupportFragmentManager(), "UpdatePremiumFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_premium, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the offer has been seen, the toolbar's premium dot stays hidden.
        CacheBase.getInstance().putBoolean("dot_premium_hidden", true);
        statusText = view.findViewById(R.id.tvPremiumStatus);
        buyButton = view.findViewById(R.id.btnBuyPremium);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPremium();
            }
        });
        view.findViewById(R.id.btnPremiumClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getShowsDialog is true when the fragment is shown through show(); as activity
                // content, closing finishes the host activity instead.
                if (getShowsDialog()) {
                    dismiss();
                } else {
                    getActivity().finish();
                }
            }
        });
        // A new helper for each view; both checkPremium and buyPremium use it.
        billingHelper = new IabHelper(getContext());
        // The store broadcasts when purchases change outside the app; the owned items are read again.
        purchasesReceiver = new CallbackReceiver(this);
        IntentFilter filter = new IntentFilter(IabHelper.ACTION_PURCHASES_UPDATED);
        // The flag argument to registerReceiver exists from API 33 on; RECEIVER_EXPORTED lets
        // broadcasts from other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(purchasesReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(purchasesReceiver, filter);
        }
        checkPremium();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here because it was registered in onViewCreated, so it never outlives the text
        // view it updates.
        getContext().unregisterReceiver(purchasesReceiver);
    }

    @Override
    public void onReceived() {
        checkPremium();
    }

    private void checkPremium() {
        try {
            // A null entry means the item is not owned. Nothing is stored and the status and
            // button stay as they were; this path never clears the flags.
            if (billingHelper.queryInventory(Arrays.asList(premiumItem)).findEntry(SKU_PREMIUM) != null) {
                setPremium();
            }
        } catch (IabException e) {
            e.printStackTrace();
            // A failed query only shows the store error; the stored flags are left untouched.
            statusText.setText(R.string.premium_store_error);
        }
    }

    private void buyPremium() {
        billingHelper.launchPurchaseFlow(premiumItem, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Entry purchase) {
                // Requires both a successful result and the premium SKU before anything is stored.
                if (result.isSuccess() && SKU_PREMIUM.equals(purchase.getSku())) {
                    setPremium();
                } else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                    // The store says the item is already owned, so the inventory is read again and
                    // the found entry sets premium.
                    checkPremium();
                } else {
                    // Any other outcome, such as a cancelled or failed purchase, is reported both
                    // in the status text and as a toast.
                    statusText.setText(R.string.premium_not_paid);
                    Toast.makeText(getContext(), R.string.premium_not_paid, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The store reports the premium item owned: ads and app promos are removed from now on. */
    private void setPremium() {
        CacheBase.getInstance().putBoolean("ISREMOVEAD", true);
        CacheBase.getInstance().putBoolean("IsBilling1", true);
        statusText.setText(R.string.premium_owned);
        buyButton.setVisibility(View.GONE);
    }
}
