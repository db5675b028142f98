/*
 * Runs the app's main dashboard: it shows the stored user name, opens a feature screen for each
 * tile or drawer item, and gates the palmistry camera behind camera and storage permissions. On
 * creation it also connects a Play Billing client. When setup succeeds it asks for subscription
 * product details and reads existing subscription purchases. Those purchases are acknowledged and
 * reduced to a "true"/"false" premium flag in Prefs, which other screens read. Permission requests
 * go out from checkAndRequestPermissions, and the answer comes back through
 * onRequestPermissionsResult, which starts the camera once access is granted.
 */
package com.example.sorrentix.palmy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.example.sorrentix.palmy.CameraActivity2;
import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;
import com.example.sorrentix.palmy.util.Security;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DashbordActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Request code shared by checkAndRequestPermissions and onRequestPermissionsResult, so the
     * result handler can recognise its own request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    String LOG_TAG = "BillingRepository";

    /**
     * Collects the SkuDetails returned by each successful product-details query; results are
     * appended, so it grows with every query made during this activity's life.
     */
    private ArrayList<SkuDetails> skuList;
    private String GOLD_WEEKLY = "one_week";
    private String GOLD_MONTHLY = "one_month";
    private String GOLD_YEARLY = "one_year";

    private BillingClient billingClient;
    /**
     * Subscription product ids queried from onBillingSetupFinished; it is empty until onCreate
     * adds the three ids above.
     */
    private List<String> SUBS_SKUS = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashbord);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toobar);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        ImageView ivPremium = (ImageView) findViewById(R.id.iv_premimum);
        setSupportActionBar(toolbar);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        Prefs prefs = new Prefs(this);
        tvName.setText(prefs.getUserName());

        skuList = new ArrayList<>();
        SUBS_SKUS.add(GOLD_MONTHLY);
        SUBS_SKUS.add(GOLD_YEARLY);
        SUBS_SKUS.add(GOLD_WEEKLY);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Tints the drawer's hamburger/arrow icon; syncState then sets the icon to match the
        // drawer's current open or closed position.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getHeaderView(0);

        LinearLayout layFriendship = (LinearLayout) findViewById(R.id.layFriendship);
        LinearLayout layLove = (LinearLayout) findViewById(R.id.layLove);
        LinearLayout layTarot = (LinearLayout) findViewById(R.id.layTarot);
        LinearLayout layBiorhythm = (LinearLayout) findViewById(R.id.layBiorhythm);
        LinearLayout layPalmistry = (LinearLayout) findViewById(R.id.layPalmistry);
        LinearLayout layHoroscope = (LinearLayout) findViewById(R.id.layHoroscope);
        layBiorhythm.setOnClickListener(this);
        layFriendship.setOnClickListener(this);
        layLove.setOnClickListener(this);
        layTarot.setOnClickListener(this);
        layPalmistry.setOnClickListener(this);
        layHoroscope.setOnClickListener(this);
        ivPremium.setOnClickListener(this);

        // A separate list of the same three ids used by the anonymous connection listener below;
        // it is final so that inner class can capture it.
        final List<String> skuLst = new ArrayList<>();
        skuLst.add("one_week");
        skuLst.add("one_month");
        skuLst.add("one_year");

        // enablePendingPurchases lets the client report purchases that are still waiting for
        // payment, and setListener routes purchase updates from launched flows to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(this).build();

        // The setup result arrives asynchronously, so product and purchase queries are issued only
        // from the callback, once the response is OK. Any other code, including
        // BILLING_UNAVAILABLE, is just logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.d(LOG_TAG,"onBillingSetupFinished successfully");
                    querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuLst);
                    queryPurchasesAsync();

                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
                    Log.d(LOG_TAG,billingResult.getDebugMessage()+"");
                } else {
                    Log.d(LOG_TAG,billingResult.getDebugMessage()+"");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });


    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK response triggers the product and purchase queries; BILLING_UNAVAILABLE and
        // every other code leave the premium flag untouched.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // The billing client is ready. You can query purchases here.
                Log.d(LOG_TAG,"onBillingSetupFinished successfully");
                querySkuDetailsAsync(BillingClient.SkuType.SUBS, SUBS_SKUS);
                queryPurchasesAsync();
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.d(LOG_TAG,billingResult.getDebugMessage());
                break;
            default:

        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }


    /**
     * Starts the Play purchase screen for one subscription; the outcome is reported to
     * onPurchasesUpdated, because this activity is the client's purchases listener.
     */
    private void onProductItem(SkuDetails subscriptionsSKUDetails) {

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(subscriptionsSKUDetails)
                .build();
        billingClient.launchBillingFlow(this,billingFlowParams);
    }


    private void querySkuDetailsAsync(@BillingClient.SkuType String billingType,
                                      final List<String> newSkuList) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The query type is set to SUBS whatever billingType is passed, so only subscription
        // details are requested.
        params.setSkusList(newSkuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A null or empty result is treated as a failure and only the debug
                        // message is logged; skuList is not cleared in that case.
                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            skuList.addAll(skuDetailsList);

                        } else {

                            Log.e(LOG_TAG, billingResult.getDebugMessage());
                        }
                    }
                });

    }


    private void queryPurchasesAsync() {
        Log.d(LOG_TAG, "queryPurchasesAsync called");
        List<Purchase> purchases =new ArrayList<>();
        // queryPurchases answers synchronously from the billing client's cache, so the list is
        // ready on the next line.
        Purchase.PurchasesResult subsPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        Log.d(LOG_TAG, "queryPurchasesAsync INAPP results: " + subsPurchasesResult.getPurchasesList().size());
        purchases.addAll(subsPurchasesResult.getPurchasesList());

        Log.d(LOG_TAG, "queryPurchasesAsync SUBS results: " + subsPurchasesResult.getPurchasesList().size());
        // With no subscription purchases at all, the premium flag is forced to "false". Otherwise
        // it is left for processPurchases and loadPurchaseItem to decide.
        if(subsPurchasesResult.getPurchasesList().size() <= 0){
            Prefs prefs = new Prefs(this);
            prefs.setPurchase("false");
        }
        processPurchases(purchases);

    }

    private void processPurchases(List<Purchase> purchasesList) {
        Log.d(LOG_TAG, "processPurchases called");
        // Holds only purchases that are both PURCHASED and one of the three known subscription
        // ids; that filtered list alone decides the premium flag.
        List<Purchase> nonConsumables = new ArrayList<Purchase>(purchasesList.size());

        Log.d(LOG_TAG, "processPurchases newBatch content " + purchasesList);

        // This iterator is taken before the index loop and is never advanced by it.
        // acknowledgeNonConsumablePurchasesAsync therefore walks the whole batch: pending
        // purchases and unknown ids are included, not just the filtered ones.
        Iterator<Purchase> purchaseIterator = purchasesList.iterator();
        for (int i = 0; i< purchasesList.size();i++) {
            Purchase purchase = purchasesList.get(i);
            int state = purchase.getPurchaseState();
            if (state == Purchase.PurchaseState.PURCHASED) {
                if (purchase.getSku().equals(GOLD_WEEKLY) || purchase.getSku().equals(GOLD_MONTHLY)
                || purchase.getSku().equals(GOLD_YEARLY)) {
                    nonConsumables.add(purchase);
                }

            } else if (state == Purchase.PurchaseState.PENDING) {
                // A pending purchase is only logged, so it grants nothing. If every purchase is
                // pending, the flag keeps whatever value it had before.
                Log.d(LOG_TAG, "Received a pending purchase of SKU: " + purchase.getSku());
            }
        }

        acknowledgeNonConsumablePurchasesAsync(purchaseIterator);
        loadPurchaseItem(nonConsumables);

    }

    /**
     * Sends one acknowledge request per remaining iterator element, and the requests do not wait
     * for each other. A failed acknowledgement is only logged, so the premium flag is set
     * regardless of the outcome.
     */
    private void acknowledgeNonConsumablePurchasesAsync(Iterator<Purchase> purchaseIterator) {
        while(purchaseIterator.hasNext()){
            Purchase purchase = purchaseIterator.next();
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Log.d(LOG_TAG, "acknowledgeNonConsumablePurchasesAsync response is " + billingResult.getDebugMessage());
                            }
                        }
                    });
        }
    }


    /**
     * The last purchase in the list decides the stored flag. Example: [one_week] stores "true",
     * and an empty list writes nothing.
     */
    private void loadPurchaseItem(List<Purchase> purchaseList){
        Prefs prefs = new Prefs(this);
        for (Purchase purchase : purchaseList){
            if (purchase.getSku().equals(GOLD_WEEKLY)) {
                prefs.setPurchase("true");
            } else if (purchase.getSku().equals(GOLD_MONTHLY)){
                prefs.setPurchase("true");
            } else if (purchase.getSku().equals(GOLD_YEARLY)) {
                prefs.setPurchase("true");
            } else {
                prefs.setPurchase("false");
            }
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean isSignatureValid(Purchase purchase) {
        // Any exception thrown during verification is reported as an invalid signature (false)
        // instead of being passed to the caller.
        try {
            new Security();
            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY",
                    purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Logout blanks the stored user id and opens NameActivity in a cleared task, so Back
        // cannot return to the dashboard.
        if (id == R.id.nav_logout) {
            Prefs prefs = new Prefs(this);
            prefs.setUserId("");
            Intent intent = new Intent(this,NameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (id == R.id.nav_ugred) {
            startActivity(new Intent(this,InAppPurchaseActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(this,EditProfileActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (id == R.id.nav_contact_us) {
            startActivity(new Intent(this,ContactUsActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (id == R.id.nav_rate_us) {
            // Tries the Play Store app through the market: scheme first. If no activity can handle
            // it, the same listing is opened as a web page in a browser.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }

        }
        // Returning false tells NavigationView not to show the tapped item as selected. The drawer
        // is not closed here either.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layFriendship:
                startActivity(new Intent(this,FriendshipCompatibilityActivity.class));
                break;

            case R.id.layLove:
                startActivity(new Intent(this,LoveCompatibilityActivity.class));
                break;

            case R.id.layTarot:
                startActivity(new Intent(this,TarotActivity.class));
                break;

            case R.id.layBiorhythm:
                startActivity(new Intent(this,BiorhythmActivity.class));
                break;

            case R.id.layPalmistry:
                // The camera opens here only if both permissions are already held. Otherwise the
                // request dialog is shown, and onRequestPermissionsResult starts the camera after
                // access is granted.
                if (checkAndRequestPermissions(this)) {
                    startActivity(new Intent(this, CameraActivity2.class));
                }
                break;

            case R.id.iv_premimum:
                startActivity(new Intent(this,InAppPurchaseActivity.class));
                break;

            case R.id.layHoroscope:
                startActivity(new Intent(this, WesternZodiacHoroscopesActivity.class));
                break;
        }
    }


    /**
     * Returns true only when nothing is missing. Otherwise it requests just the missing
     * permissions under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false. Example: on API 29 with
     * camera granted and storage denied, the request holds only WRITE_EXTERNAL_STORAGE.
     */
    public static boolean checkAndRequestPermissions(final Activity context) {
        // From Android 11 the storage permission has no effect and is never granted; the photo
        // goes to the app's own file in Pictures without it.
        int WExtstorePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        // Camera is added before storage, so when both are missing the system asks for them in
        // that order.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade animation to the transition out of this screen, matching the one used
        // when screens are opened.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Rechecks the live grant state instead of reading grantResults. A denial of
                // either permission shows a toast and finishes the dashboard itself; storage is
                // only required below Android 11.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Requires Access to Camara.", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Requires Access to Your Storage.", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), CameraActivity2.class));
                }
                break;
        }
    }
}
