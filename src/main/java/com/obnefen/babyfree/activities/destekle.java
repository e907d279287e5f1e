/*
 * Shows either contact options or, when the "destek" extra is false, a text with one button that
 * opens buys in support mode. onCreate picks the mode once. The listeners it wires start an
 * external mail or store app, or the purchase screen, and back returns to MActiviti.
 */
package com.obnefen.babyfree.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obnefen.babyfree.R;
import com.bluejamesbond.text.DocumentView;

import java.util.Objects;

public class destekle extends AppCompatActivity {

    boolean isSupportMode;

    Button mailButton;

    DocumentView documentView;

    // -----------------------------------------------------------------------
    // Navigation
    // -----------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // After the default back handling, MActiviti is started explicitly and then this screen
        // finishes.
        super.onBackPressed();
        startActivity(new Intent(this, MActiviti.class));
        finish();
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destek);

        Bundle extras = getIntent().getExtras();
        // Throws if started without extras; a missing "destek" key gives false.
        isSupportMode = Objects.requireNonNull(extras).getBoolean("destek");

        documentView = findViewById(R.id.destyez);
        mailButton = findViewById(R.id.mail);

        if (isSupportMode) {
            mailButton.setOnClickListener(this::openMail);
            View telsizButton = findViewById(R.id.telsiz);
            telsizButton.setOnClickListener(this::openMarket);
        } else {
            // INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
            findViewById(R.id.telsiz).setVisibility(View.INVISIBLE);
            findViewById(R.id.telyaz).setVisibility(View.INVISIBLE);
            documentView.setText(getString(R.string.reklm));
            // The mail button is relabeled and reused as the entry to the purchase screen.
            mailButton.setText(getString(R.string.buy));
            mailButton.setOnClickListener(this::openSupportPurchase);
        }
    }

    // -----------------------------------------------------------------------
    // Listeners
    // -----------------------------------------------------------------------

    private void openMail(View v) {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the subject joins
            // app_name and kontak.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name) + "  " + getString(R.string.kontak));
            emailIntent.setData(Uri.parse("mailto: support@app.example"));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.kontak)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.basarisiz),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void openMarket(View v) {
        try {
            // The market scheme needs a store app. If none can handle it, startActivity throws
            // ActivityNotFoundException and the toast is shown.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=com.example.otherapp"));
            startActivity(marketIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.basarisiz),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void openSupportPurchase(View v) {
        Intent purchaseIntent = new Intent(this, buys.class);
        // Passing true makes buys hide its watch button and skip the rewarded ad, leaving only buy
        // and restore.
        purchaseIntent.putExtra("destek", true);
        startActivity(purchaseIntent);
    }
}
