/*
 * Runs a screen that unlocks the app either through a one-time in-app product bought with the Play
 * Billing library or, outside support mode, through a rewarded ad from the Google Mobile Ads SDK.
 * onCreate reads the "destek" extra, starts loading the ad (which also schedules a dialog), builds
 * a billing client and wires the buy and restore buttons. A successful purchase or restore runs
 * grantTrial, which commits the "alim" flag to the "ayarimXML" preferences and sets sure to 1 in
 * babydata. An earned reward instead stores a day string under "odulgunu". The fields
 * watchRequested, rewardFailed, rewardState and dialogDelay carry the ad flow's state between its
 * asynchronous callbacks.
 */
package com.obnefen.babyfree.activities;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.obnefen.babyfree.R;
import com.obnefen.babyfree.clases.DbHelpers;
import com.obnefen.babyfree.clases.Tarihne;
import com.obnefen.babyfree.clases.exportingDB;
import com.bluejamesbond.text.DocumentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class buys extends AppCompatActivity {
    /**
     * Starts at 0 in onCreate and becomes 1 only in onRewardEarned; the ad's dismiss and
     * show-failure callbacks finish the activity only when it is 1.
     */
    int rewardState;
    private DbHelpers dbHelper;

    private SQLiteDatabase writableDb;

    private final String logTag = "iapSample";

    private RewardedAd mRewardedAd;
    /**
     * Milliseconds before the reward dialog appears; onAdLoaded lowers it to 1 so a dialog
     * requested after the user asked to watch appears almost at once.
     */
    int dialogDelay = 2500;

    /**
     * Copy of the "destek" extra; when true the rewarded-ad path is never started and the watch
     * button stays hidden.
     */
    boolean supportMode;
    /**
     * Set once the user taps the dialog's watch button while a network is present. After that, a
     * finished ad load reopens the dialog, and loadRewardedAd no longer schedules one itself.
     */
    boolean watchRequested = false;
    /**
     * Set when the ad fails to load or when showing it throws; showLoadedRewardedAd then stores
     * "1" under "odulgunu" and closes the screen.
     */
    boolean rewardFailed = false;


    /**
     * restorePurchases replaces this with a client whose update listener does nothing, so which
     * listener receives later purchase results depends on whether restore was tapped first.
     */
    private BillingClient billingClient;

    SharedPreferences prefs;
    /**
     * One shared editor; every write in this class calls commit, so the change is on disk before
     * the next line runs.
     */
    SharedPreferences.Editor prefsEditor;

    TextView statusText;
    Button buyButton;
    Button restoreButton;
    Button watchButton;

    DocumentView documentView;

    // -----------------------------------------------------------------------
    // Ad lifecycle
    // -----------------------------------------------------------------------

    void loadRewardedAd() {
        // Loading is asynchronous, so the check after this call runs before either callback. With
        // no pending watch request, the dialog is scheduled right away and appears after
        // dialogDelay even if the ad has not finished loading.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("reklam", "The rewarded ust fail" + loadAdError);
                        // Dropping the reference means a later showRewardedAd call has no ad to
                        // show.
                        mRewardedAd = null;
                        rewardFailed = true;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        // Reopens the dialog only after the user has already asked to watch, with
                        // a 1 ms delay, so they can start the ad that is now loaded.
                        if (watchRequested) {
                            dialogDelay = 1;
                            showRewardDialog();
                        }
                    }
                });
        if (!watchRequested) {
            showRewardDialog();
            Log.d("reklam", "The rewarded yönlendir" + watchRequested);
        }
    }

    /**
     * Builds a dialog that back and outside touches cannot close, offering R.string.vazgec or
     * R.string.reklamizle. It posts the dialog on the current thread's looper after dialogDelay
     * ms. Nothing is posted once "alim" is true, so a buyer never sees it; the flag is read when
     * the dialog is built, not when it would appear.
     */
    void showRewardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.odullu));
        builder.setMessage(getString(R.string.denemedoldu));
        builder.setNegativeButton(getString(R.string.vazgec), this::onCancelClicked);
        builder.setPositiveButton(getString(R.string.reklamizle), this::onWatchAdClicked);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (!prefs.getBoolean("alim", false)) {
            new Handler().postDelayed(() -> showDialogIfActive(dialog), dialogDelay);
        }
    }

    /**
     * Negative action of the no-internet dialog; it only closes that dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Skipping show() while the activity is finishing keeps a window from being attached to a
     * closing activity; the watch button is made visible in either case.
     */
    private void showDialogIfActive(AlertDialog targetDialog) {
        if (!isFinishing()) targetDialog.show();
        watchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Declining restores the watch button label so the user can start again through
     * onWatchClicked.
     */
    private void onCancelClicked(DialogInterface dialog, int which) {
        watchButton.setText(getString(R.string.reklamiste));
        dialog.cancel();
    }

    /**
     * Without a network, isNetworkAvailable has already shown its own dialog and nothing else
     * happens. With one, the ad is shown, or the attempt fails, before watchRequested is set, so a
     * load finishing afterwards reopens the dialog.
     */
    private void onWatchAdClicked(DialogInterface dialog, int which) {
        if (isNetworkAvailable(getApplicationContext())) {
            showRewardedAd();
            watchRequested = true;
        }
    }

    /**
     * Attaches the lifecycle callback to the loaded ad and then shows it. If no ad is loaded,
     * assigning the callback throws, and the catch only sets rewardFailed.
     */
    void showRewardedAd() {
        try {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // rewardState is 1 only if onRewardEarned ran during this showing. Closing
                    // after a full view therefore ends the screen, while an early close resets the
                    // button and shows a failure toast.
                    if (rewardState == 1) {
                        Log.d("reklam", "The rewarded kapandı" + rewardState);
                        finish();
                    } else {
                        watchButton.setText(getString(R.string.reklamiste));
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.reklamizle) + " " + getString(R.string.basarisiz),
                                Toast.LENGTH_SHORT).show();
                    }
                    Log.d("reklam", "Ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Same outcome as a dismissal: the screen finishes if the reward was earned,
                    // otherwise the user is offered another try.
                    if (rewardState == 1) {
                        Log.d("reklam", "The rewarded kapandı" + rewardState);
                        finish();
                    } else {
                        watchButton.setText(getString(R.string.reklamiste));
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.reklamizle) + " " + getString(R.string.basarisiz),
                                Toast.LENGTH_SHORT).show();
                    }
                    Log.d("reklam", "Ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("reklam", "Ad was shown.");
                    // A RewardedAd object can be shown only once, so the reference is cleared;
                    // another view needs a fresh loadRewardedAd.
                    mRewardedAd = null;
                }
            });
            showLoadedRewardedAd();
        } catch (Exception e) {
            rewardFailed = true;
        }
    }

    /**
     * Returns true only when an active network is connected or connecting. Otherwise it shows a
     * toast and a non-cancelable dialog that can open the data settings, then returns false. An
     * exception during the check or while building the dialog is logged and also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) return true;

            Toast.makeText(getApplicationContext(), "NO INTERNET", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("NO INTERNET");
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.reklaminternet));
            alertDialog.setNegativeButton(getString(R.string.vazgec), buys::dismissDialog);
            alertDialog.setPositiveButton(getString(R.string.basla) + " INTERNET",
                    this::openDataSettings);
            alertDialog.show();
        } catch (Exception e) {
            Log.i("warning", "Error checking internet connection", e);
        }
        return false;
    }

    private void openDataSettings(DialogInterface dialog, int which) {
        // Targets the system settings app's data usage screen by explicit component. NEW_TASK
        // starts it in its own task, and CLEAR_TOP removes activities above it if it is already
        // running.
        Intent dataUsageIntent = new Intent("android.intent.action.MAIN");
        dataUsageIntent.setComponent(
                new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
        dataUsageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dataUsageIntent);
        // Restores the watch label so the user can retry after returning from settings.
        watchButton.setText(getString(R.string.reklamiste));
    }

    /**
     * Shows the ad with onRewardEarned as the reward listener. With no ad, the button gets a
     * failure label. If loading had already failed, it stores "1" under "odulgunu" and closes the
     * screen; otherwise nothing more happens here.
     */
    void showLoadedRewardedAd() {
        RewardedAd loaded = mRewardedAd;
        if (loaded != null) {
            loaded.show(this, this::onRewardEarned);
        } else {
            Log.d("reklam", "The rewarded ad wasn't loaded yet.");
            watchButton.setText(getString(R.string.odullu) + " " + getString(R.string.basarisiz));
            if (rewardFailed) {
                Log.d("reklam", "The rewarded failed.");
                Toast.makeText(getApplicationContext(),
                        getString(R.string.odullu) + " " + getString(R.string.basarisiz),
                        Toast.LENGTH_SHORT).show();
                prefsEditor.putString("odulgunu", "1").commit();
                finish();
            }
        }
    }

    /**
     * Every tap starts a fresh load. Because watchRequested is still false until the dialog's
     * watch button is used, this load also schedules the dialog after dialogDelay.
     */
    private void onWatchClicked(View v) {
        loadRewardedAd();
        watchButton.setText("LOADING...");
    }

    /**
     * Setting rewardState to 1 makes the dismiss callback finish the screen. The string from
     * getDayString(0) is committed under "odulgunu".
     */
    private void onRewardEarned(RewardItem earnedItem) {
        Log.d("reklam", "The user earned the reward.");
        rewardState = 1;
        earnedItem.getAmount();
        prefsEditor.putString("odulgunu", getDayString(0)).commit();
    }

    // -----------------------------------------------------------------------
    // Billing
    // -----------------------------------------------------------------------

    void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                // Code 0 is BillingResponseCode.OK; other setup results are neither logged nor
                // retried here.
                if (result.getResponseCode() == 0) {
                    Log.d(logTag, "Connection Established");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(logTag, "Connection NOT Established");
                // On a lost service connection this method calls itself, so reconnection is
                // retried at once, with no limit on attempts.
                startBillingConnection();
            }
        });
    }

    // -----------------------------------------------------------------------
    // Query product
    // -----------------------------------------------------------------------

    void queryTrialProduct() {
        // Queries the single one-time ("inapp") product trial_period. The details arrive
        // asynchronously in onProductDetailsResponse, which starts the purchase.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("trial_period")
                .setProductType("inapp")
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        billingClient.queryProductDetailsAsync(params, this::onProductDetailsResponse);
    }

    private void onProductDetailsResponse(@NonNull BillingResult result,
                                          @NonNull List<ProductDetails> productDetailsList) {
        ProductDetails productDetails;
        try {
            // An empty list makes get(0) throw. That, or any exception from launchBillingFlow,
            // ends in the toast instead of a purchase screen.
            productDetails = productDetailsList.get(0);
            launchBillingFlow(productDetails);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "  Update google play services " + getString(R.string.basarisiz),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // -----------------------------------------------------------------------
    // Launch purchase
    // -----------------------------------------------------------------------

    void launchBillingFlow(ProductDetails productDetails) {
        // Opens the Play purchase sheet for exactly this one product on the current billingClient.
        // The outcome is not returned here; it goes to that client's purchase listener.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    // -----------------------------------------------------------------------
    // Purchase callbacks
    // -----------------------------------------------------------------------

    private static void ignorePurchaseUpdate(
            @NonNull BillingResult result,
            @Nullable List<Purchase> purchases) {
        // Purchase updates on the restore client are ignored
    }

    private void onPurchasesUpdated(@NonNull BillingResult result,
                                    @Nullable List<Purchase> purchases) {
        // Only an OK code with a non-null list is processed; cancellations and errors come with
        // other codes and are only logged.
        if (result.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.d("iapSample", "Response is OK");
                processPurchase(purchase);
            }
        } else {
            Log.d("iapSample", "Response NOT OK");
        }
    }

    // -----------------------------------------------------------------------
    // Acknowledge / consume purchase
    // -----------------------------------------------------------------------

    void acknowledgePurchase(Purchase purchase) {
        // Consumes the purchase token rather than only acknowledging it. A consumed one-time
        // product can be bought again and no longer shows up in queryPurchasesAsync results, so
        // after this the purchase is recorded only by "alim" and the babydata row.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(consumeParams, this::onConsumeResponse);
    }

    private void onConsumeResponse(@NonNull BillingResult result,
                                    @NonNull String purchaseToken) {
        // Runs for every result code, so the status text is set whether or not consumption
        // succeeded.
        Log.d("TAG", "Consuming Successful: " + purchaseToken);
        statusText.setText("Product Consumed");
    }

    void processPurchase(Purchase purchase) {
        // An already-acknowledged purchase is skipped, so a repeated update for the same purchase
        // grants nothing a second time.
        if (purchase.isAcknowledged()) return;

        billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                ackPurchaseResult -> {
                    // Grant and consume happen only after acknowledgement succeeds, and only for
                    // product ids equal to trial_period ignoring case.
                    if (ackPurchaseResult.getResponseCode() == 0) {
                        for (String sku : purchase.getProducts()) {
                            if (sku.equalsIgnoreCase("trial_period")) {
                                Log.d("TAG", getString(R.string.buy) + " " + getString(R.string.basarili));
                                grantTrial();
                                buyButton.setText("THANK YOU");
                                acknowledgePurchase(purchase);
                            }
                        }
                    }
                });
    }

    void restorePurchases() {
        // The new client's listener ignores purchase updates. Because it is stored in
        // billingClient, a later buy tap launches its flow on this client.
        billingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(buys::ignorePurchaseUpdate)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == 0) {
                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                            .setProductType("inapp")
                            .build();

                    // Lists the unconsumed one-time purchases the account still owns. The result
                    // goes to onRestoreHistory below, a method of this listener object.
                    billingClient.queryPurchasesAsync(params, this::onRestoreHistory);
                }
            }

            private void onRestoreHistory(BillingResult result,
                                          List<?> purchasesList) {
                if (result.getResponseCode() == 0) {
                    // Any non-empty list counts as a restore, whatever products it contains.
                    if (!purchasesList.isEmpty()) {
                        Log.d("TAG", "IN APP SUCCESS RESTORE: " + purchasesList);
                        grantTrial();
                        // grantTrial has just committed "alim" as true, so this branch runs after
                        // every grant. recreate() rebuilds the screen, and onCreate then labels
                        // the buy button THANK YOU.
                        if (prefs.getBoolean("alim", false)) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.buy) + " " + getString(R.string.basarili),
                                    Toast.LENGTH_SHORT).show();
                            recreate();
                        }
                        statusText.setText(getString(R.string.buy) + " " + getString(R.string.basarili));
                    } else {
                        statusText.setText("Nothing found to Restored");
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.buy) + "Nothing found to Restored",
                                Toast.LENGTH_SHORT).show();
                        Log.d("TAG", "In APP Not Found To Restore");
                    }
                } else {
                    statusText.setText("Nothing found to Restored");
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.buy) + "Nothing found to Restored",
                            Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "In APP Not Found To Restore");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Service disconnected — no action needed
            }
        });
    }

    // -----------------------------------------------------------------------
    // Reward / state
    // -----------------------------------------------------------------------

    void grantTrial() {
        // Each flag is committed, not applied, so code that reads them right after this call, such
        // as the restore callback, sees the new values.
        prefsEditor.putBoolean("buy", false).commit();
        prefsEditor.putBoolean("alim", true).commit();
        // Each call creates a new helper and stores it in the fields. The update sets column sure
        // to 1 only in the babydata row whose id is 1, and changes nothing if that row is absent.
        dbHelper = new DbHelpers(this);
        writableDb = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sure", 1);
        writableDb.update("babydata", values, "id=1", null);
        Log.i("alim", "ok2");
        Toast.makeText(getApplicationContext(),
                getString(R.string.buy) + " " + getString(R.string.basarili),
                Toast.LENGTH_SHORT).show();
    }

    // -----------------------------------------------------------------------
    // Navigation
    // -----------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // After the default back handling, the database is exported through exportingDB and
        // MActiviti is started explicitly before this screen finishes.
        super.onBackPressed();
        exportingDB export = new exportingDB();
        export.exportDB(getApplicationContext());
        startActivity(new Intent(this, MActiviti.class));
        finish();
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        // This one preference file holds the alim, buy and odulgunu keys used across this screen.
        prefs = getSharedPreferences("ayarimXML", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        statusText = findViewById(R.id.textViewbuy);
        buyButton = findViewById(R.id.alis);
        restoreButton = findViewById(R.id.alisyedek);
        watchButton = findViewById(R.id.izle);

        rewardState = 0;
        documentView = findViewById(R.id.destyez);
        documentView.setText(getString(R.string.reklm));

        Bundle extras = getIntent().getExtras();
        // requireNonNull throws if the activity is started without extras. A missing "destek" key
        // reads as false, which enables the ad path.
        supportMode = Objects.requireNonNull(extras).getBoolean("destek");

        if (supportMode) {
            watchButton.setVisibility(View.GONE);
        } else {
            watchButton.setText(getString(R.string.reklamiste));
            // Starting the load here also schedules the reward dialog after dialogDelay, since no
            // watch has been requested yet.
            loadRewardedAd();
            watchButton.setOnClickListener(this::onWatchClicked);
        }

        if (prefs.getBoolean("alim", false)) {
            buyButton.setText("THANK YOU");
        }

        // This first client sends purchase results to onPurchasesUpdated. Its connection has to
        // finish setting up before queryTrialProduct can get product details.
        billingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();

        startBillingConnection();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // -----------------------------------------------------------------------
    // Date helper
    // -----------------------------------------------------------------------

    public String getDayString(int daysToAdd) {
        // Returns the gun field that getzaman leaves on a fresh Tarihne for the given day offset;
        // onRewardEarned passes 0.
        Tarihne myClass = new Tarihne();
        myClass.getzaman(daysToAdd);
        return myClass.gun;
    }

    // -----------------------------------------------------------------------
    // Listeners
    // -----------------------------------------------------------------------

    void setListeners() {
        // Buy starts the product query; restore builds and connects the separate restore client.
        buyButton.setOnClickListener(this::onBuyClicked);
        restoreButton.setOnClickListener(this::onRestoreClicked);
    }

    private void onBuyClicked(View v) {
        queryTrialProduct();
    }

    private void onRestoreClicked(View v) {
        restorePurchases();
    }
}
