/*
 * Full-screen, title-less home screen with three cards. The reader card starts
 * DigitalSignatureActivity with "FileSearch" under request code 43, so that activity opens its PDF
 * picker. The signer and signatures cards get listeners whose onClick is empty, so tapping them
 * does nothing.
 */
package com.dravito.digitalsignature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


public class HomeActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int initialPage = 0;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        findViewById(R.id.cardSigner).setOnClickListener(new SignerCardClickListener());
        findViewById(R.id.cardSignatures).setOnClickListener(new SignaturesCardClickListener());
        findViewById(R.id.cardReader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DigitalSignatureActivity.class);
                i.putExtra("ActivityAction", "FileSearch");
                // Code 43 is requested here, but this activity does not override onActivityResult,
                // so that result is not handled on this screen.
                startActivityForResult(i, 43);

            }
        });

    }
}
