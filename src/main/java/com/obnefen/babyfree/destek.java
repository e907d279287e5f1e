/*
 * Shows either a purchase prompt or a contact screen, chosen by the boolean extra "destek". With
 * false, the telsiz and telyaz views are hidden, the text becomes the reklm string and the button
 * opens a store listing. With true, the button opens a mail chooser and the telsiz view opens
 * another listing. Back returns to menum either way.
 */
package com.obnefen.babyfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bluejamesbond.text.DocumentView;

public class destek extends AppCompatActivity {

    Button mailButton;
    DocumentView infoView;
    boolean contactMode;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(destek.this, menum.class);
        startActivity(myIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destek);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries none, so callers must supply "destek".
        contactMode = extras.getBoolean("destek");
        infoView = findViewById(R.id.destyez);
        mailButton = findViewById(R.id.mail);

        if (!contactMode) {
            findViewById(R.id.telsiz).setVisibility(View.INVISIBLE);
            findViewById(R.id.telyaz).setVisibility(View.INVISIBLE);
            infoView.setText(getString(R.string.reklm));
            mailButton.setText(getString(R.string.buy));
            mailButton.setOnClickListener(this::openBabyMarket);
        }
        else {
            mailButton.setOnClickListener(this::sendMail);
            findViewById(R.id.telsiz).setOnClickListener(this::openTelsizMarket);
        }

    }
    /**
     * Any failure, such as no app for market: URIs, shows the basarisiz toast; openBabyMarket also
     * appends the exception text.
     */
    private void openTelsizMarket(View view) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=com.example.otherapp"));
            startActivity(marketIntent);

        }
        catch (Exception e)
        {Toast.makeText(getApplicationContext(), getString(R.string.basarisiz) , Toast.LENGTH_LONG).show();}
    }
    private void openBabyMarket(View view) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=com.example.fullversion"));
            startActivity(marketIntent);

        }
        catch (Exception e)
        {Toast.makeText(getApplicationContext(), getString(R.string.basarisiz) + e , Toast.LENGTH_LONG).show();}
    }
    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail; the subject
     * joins the app name and the kontak string.
     */
    private void sendMail(View view) {

        try {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "  " + getString(R.string.kontak) );
            mailIntent.setData(Uri.parse("mailto: contact@mail.example"));
            startActivity(Intent.createChooser(mailIntent, getString(R.string.kontak)));
        }
        catch (Exception e)
        {Toast.makeText(getApplicationContext(), getString(R.string.basarisiz) , Toast.LENGTH_LONG).show();}
    }
}
