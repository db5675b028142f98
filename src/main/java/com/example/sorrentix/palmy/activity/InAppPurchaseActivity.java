/*
 * Subscription purchase screen with three plans (weekly, monthly, yearly). A BillingClient
 * connects in onCreate, then loads subscription details into skuList and checks purchases the user
 * already owns. Tapping a plan row stores its product id in strPlan. The purchase button finds the
 * matching details in skuList and launches the billing flow. Results arrive in onPurchasesUpdated,
 * which checks signatures, acknowledges verified purchases through processPurchases, and opens
 * DashbordActivity once a verified purchase is seen. The purchase button does nothing until the
 * asynchronous details query has filled skuList.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Security;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class InAppPurchaseActivity extends AppCompatActivity implements  PurchasesUpdatedListener,BillingClientStateListener,View.OnClickListener {

    /**
     * Built in onCreate with this activity as the purchases listener; every query, purchase and
     * acknowledgement goes through it and needs a live connection.
     */
    private BillingClient billingClient;
    /**
     * Starts empty and is filled only by the details-query callback, so lookups made before that
     * response find nothing.
     */
    private ArrayList<SkuDetails> skuList;
    /**
     * Empty until a plan row is tapped, then holds one of the three product ids below.
     */
    private String strPlan="";
    private TextView tvPurchase;

    String LOG_TAG ="BillingRepository";
    /**
     * These ids are compared with SkuDetails.getSku() and Purchase.getSku(), so they must match
     * the store's product ids exactly; skuLst in onCreate repeats the same three strings.
     */
    private String GOLD_WEEKLY = "one_week";
    private String GOLD_MONTHLY = "one_month";
    private String GOLD_YEARLY = "one_year";
    /**
     * Used only by the class-level onBillingSetupFinished, which handles connections started by
     * connectToPlayBillingService.
     */
    private List<String> SUBS_SKUS = new ArrayList<>();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp_purchase);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = findViewById(R.id.ivBack);

        LinearLayout layWeekOne = findViewById(R.id.lay_week_one);
        LinearLayout layWeekTwo = findViewById(R.id.lay_week_two);

        LinearLayout layMonthOne = findViewById(R.id.lay_month_one);
        LinearLayout layMonthTwo = findViewById(R.id.lay_month_two);

        LinearLayout layYearOne = findViewById(R.id.lay_year_one);
        LinearLayout layYearTwo = findViewById(R.id.lay_Year_two);

        tvPurchase = findViewById(R.id.tv_purchase_item);

        tvLayoutActionbar.setText("Unlock Premium");

        skuList = new ArrayList<>();

        SUBS_SKUS.add(GOLD_MONTHLY);
        SUBS_SKUS.add(GOLD_YEARLY);
        SUBS_SKUS.add(GOLD_WEEKLY);


        // Each plan has a pair of layouts, and a tap shows that plan's "Two" layout while putting
        // the other two plans back on their "One" layout. This keeps exactly one plan drawn as
        // selected. The monthly and yearly handlers below follow the same pattern.
        layWeekOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layWeekTwo.setVisibility(View.VISIBLE);
                layWeekOne.setVisibility(View.INVISIBLE);
                layMonthTwo.setVisibility(View.INVISIBLE);
                layMonthOne.setVisibility(View.VISIBLE);
                layYearTwo.setVisibility(View.INVISIBLE);
                layYearOne.setVisibility(View.VISIBLE);
                strPlan = GOLD_WEEKLY;
            }
        });

        layMonthOne.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             layMonthTwo.setVisibility(View.VISIBLE);
             layMonthOne.setVisibility(View.INVISIBLE);
             layYearTwo.setVisibility(View.INVISIBLE);
             layYearOne.setVisibility(View.VISIBLE);
             layWeekTwo.setVisibility(View.INVISIBLE);
             layWeekOne.setVisibility(View.VISIBLE);
             strPlan = GOLD_MONTHLY;
         }
     });

        layYearOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layYearTwo.setVisibility(View.VISIBLE);
                layYearOne.setVisibility(View.INVISIBLE);
                layMonthTwo.setVisibility(View.INVISIBLE);
                layMonthOne.setVisibility(View.VISIBLE);
                layWeekTwo.setVisibility(View.INVISIBLE);
                layWeekOne.setVisibility(View.VISIBLE);
                strPlan = GOLD_YEARLY;
            }
        });

        // An empty strPlan gives a toast; otherwise the selected id is handed to
        // loadItemForPurchase.
        tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(strPlan.equals("")) {
                    Toast.makeText(InAppPurchaseActivity.this, "Please select plan!",
                            Toast.LENGTH_LONG).show();
                }
                else if(strPlan.equals(GOLD_WEEKLY)) {

                    loadItemForPurchase(GOLD_WEEKLY);
                }
                else if(strPlan.equals(GOLD_MONTHLY)) {

                    loadItemForPurchase(GOLD_MONTHLY);
                }
                else if(strPlan.equals(GOLD_YEARLY)) {

                    loadItemForPurchase(GOLD_YEARLY);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        List skuLst = new ArrayList();
        skuLst.add("one_week");
        skuLst.add("one_month");
        skuLst.add("one_year");

        // enablePendingPurchases lets pending purchases be delivered, and setListener(this) sends
        // every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases().setListener(this).build();
        // The first connection uses this inline listener, whose disconnect callback is empty. Only
        // connections opened through connectToPlayBillingService reach the activity's own setup
        // and disconnect methods.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.d(LOG_TAG, "onBillingSetupFinished successfully");
                    querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuLst);
                    queryPurchasesAsync();

                }
                // A BILLING_UNAVAILABLE result and all other codes, OK included, fall through to
                // one of these two logs.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.d(LOG_TAG, "" + billingResult.getDebugMessage());
                } else {
                    Log.d(LOG_TAG, "" + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
    /**
     * Linear scan over the loaded details; when no entry matches, for example because the query
     * has not answered yet, nothing happens and no message is shown.
     */
    private void loadItemForPurchase(String proId){

        for (SkuDetails skuProduct : skuList) {
              if (skuProduct.getSku().equals(proId)) {
                onProductItem(skuProduct);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the purchase sheet for that product; the outcome arrives later in onPurchasesUpdated,
     * not here.
     */
    private void onProductItem(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }


    private void querySkuDetailsAsync(@BillingClient.SkuType final String skuType, final List<String> skuList) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The request type is set to SUBS here, so subscriptions are queried whatever skuType
        // holds.
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (!skuDetailsList.isEmpty()) {
                            // Appends to the activity's list rather than the parameter of the same
                            // name, which the field is shadowed by.
                            InAppPurchaseActivity.this.skuList.addAll(skuDetailsList);
                        } else {
                            Log.e(LOG_TAG, billingResult.getDebugMessage());
                        }
                    }
                });
    }

    /**
     * queryPurchases returns its result directly, so both the one-time product and subscription
     * lists are complete before processPurchases runs.
     */
    private void queryPurchasesAsync() {
        Log.d(LOG_TAG, "queryPurchasesAsync called");
        final List<Purchase> list = new ArrayList<>();

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Log.d(LOG_TAG, "queryPurchasesAsync INAPP results: " + purchasesResult.getPurchasesList().size());
        list.addAll(purchasesResult.getPurchasesList());

        purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        list.addAll(purchasesResult.getPurchasesList());
        Log.d(LOG_TAG, "queryPurchasesAsync SUBS results: " + purchasesResult.getPurchasesList().size());


        processPurchases(list);
    }

    /**
     * Keeps purchases that are PURCHASED and whose signature checks out; PENDING ones are only
     * logged and other states are dropped. The HashSet removes entries that compare equal before
     * acknowledgement.
     */
    private void processPurchases(List<Purchase> newBatch) {

        Log.d(LOG_TAG, "processPurchases called");
        HashSet<Purchase> premiumPurchases =  new HashSet<>(newBatch.size());
        Log.d(LOG_TAG, "processPurchases newBatch content " + newBatch);
        Iterator<Purchase> purchase = newBatch.iterator();
        for(int i=0 ;i < newBatch.size();i++){

            Purchase purchase1 =  newBatch.get(i);
            if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (isSignatureValid(purchase1)) {
                    premiumPurchases.add(purchase1);
                }
            } else if (purchase1.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Log.d(LOG_TAG, "Received a pending purchase of SKU: " + purchase1.getSku());
            }

        }


        acknowledgeNonConsumablePurchasesAsync(premiumPurchases.iterator());
    }


    ///Acknowledge your non-consumable purchases
    private void acknowledgeNonConsumablePurchasesAsync(Iterator<Purchase> purchase) {
        while (purchase.hasNext()) {
            final Purchase purchase1 = purchase.next();

            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase1.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.d(LOG_TAG, "acknowledgeNonConsumablePurchasesAsync response is " + billingResult.getDebugMessage());
                    }else
                        loadPurchaseItem(purchase1);

                }
            });


        }

    }


    /**
     * Chooses a branch by matching the purchase's product id against the three plan ids; any other
     * id matches no branch.
     */
    private void loadPurchaseItem(final Purchase purchase1) {

        if(purchase1.getSku().equals(GOLD_WEEKLY)){



        }
        else if(purchase1.getSku().equals(GOLD_MONTHLY)){


        }
        else if(purchase1.getSku().equals(GOLD_YEARLY)){


        }

    }

    /**
     * Checks the purchase JSON against its signature with the embedded public key; any exception
     * counts as invalid, so the purchase is neither acknowledged nor treated as verified.
     */
    private boolean isSignatureValid(Purchase purchase) {
        try {

            Security security = new Security();
            String base64PublicKey =
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyDrn/UnB68JGLD7SMw++Vg1E7yd1vRiYepTM7eVwWq5Vde8cr95NPskxdgyYKIKhw86qJ9gpVqjGr0wkwE9itwkGypPxPBjTfN1qSkldrbphK9FTtI7rQzxk4CI6xOOz4+qBCaK4hJrQCLAmYDS8TU5xSqhJQ56cc+os9H08IjHruK9GzeOyosrkzJ5qm9WOrdAa+YRySuyRHVxClWb45PXNIvq7X6AcUE6vWOkZ3O8GIJbHnL9AI/npX05APt9H5FrfRbWmwIE8gXnK55Fyi9SPEAL4MFB2xq24IbF/trOvyhxcKxLzL/6SR5j8jxu3QQk+P7fZRlABraAeapOQmQIDAQAB";
            return security.verifyPurchase(base64PublicKey, purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true when a new connection was started and false when the client was already ready.
     * Passing this as the listener routes the outcome to the class-level setup and disconnect
     * methods.
     */
    private Boolean connectToPlayBillingService() {
        Log.d(LOG_TAG, "connectToPlayBillingService");
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
            return true;
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> list) {

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                boolean verified = false;
                // verified becomes true if at least one purchase is PURCHASED and correctly
                // signed. The whole list is still passed to processPurchases, which applies the
                // same filter before acknowledging; a null list skips both.
                if (list != null) {
                    for (Purchase p : list) {
                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && isSignatureValid(p)) {
                            verified = true;
                        }
                    }
                    processPurchases(list);
                }

                if (verified) {
                    Toast.makeText(this, "Subscription" + " successfully purchased", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(this, DashbordActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Closing this screen after opening the dashboard keeps Back from returning to
                    // the purchase page.
                    finish();
                } else {
                    Log.d(LOG_TAG, "onPurchasesUpdated: no verified purchase");
                }

                break;

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                // Starts a reconnect, then tells the user the purchase did not go through.
                connectToPlayBillingService();
                Toast.makeText(this, "Cancel" + " subscription" + " purchase ", Toast.LENGTH_SHORT).show();
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.d(LOG_TAG, billingResult.getDebugMessage());
                // Re-reading owned purchases sends the existing subscription through signature
                // checking and acknowledgement.
                queryPurchasesAsync();

                Toast.makeText(this, "Subscription already purchased", Toast.LENGTH_SHORT).show();

                break;

            // USER_CANCELED and every other code not listed above only log the debug message.
            default:
                // unknown error
                Log.i(LOG_TAG, billingResult.getDebugMessage());
                break;
        }

    }

    /**
     * Reached only for connections started by connectToPlayBillingService. It repeats the inline
     * setup handler but passes SUBS_SKUS instead of skuLst.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                Log.d(LOG_TAG, "onBillingSetupFinished successfully");
                querySkuDetailsAsync(BillingClient.SkuType.SUBS, SUBS_SKUS);
                queryPurchasesAsync();

                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.d(LOG_TAG, billingResult.getDebugMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Reconnects immediately; startConnection is called again with this as listener, so the next
     * result comes back to onBillingSetupFinished above.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(LOG_TAG, "onBillingServiceDisconnected");
        connectToPlayBillingService();
    }

    @Override
    public void onClick(View v) {

    }
}
