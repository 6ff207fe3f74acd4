/*
 * An activity for drawing a free-hand ink signature on a SignatureView, with an adjustable stroke
 * width and four ink colors, and saving it as serialized stroke data. The seek bar and radio
 * buttons push width and color into the view. The clear button wipes the strokes and disables both
 * itself and save. Saving copies the view's strokes, bounding box, color and width into an
 * InkSignature.Data, writes the Serializer output to a file under FreeHand in app storage, and
 * returns RESULT_OK.
 */
package com.dravito.digitalsignature.Signature;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravito.digitalsignature.R;

import androidx.core.content.ContextCompat;

import model.InkSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.UUID;

import serialization.Serializer;

public class FreeHandActivity extends AppCompatActivity {
    public SignatureView signatureView;
    public MenuItem saveMenuItem;
    public Menu optionsMenu;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_hand);

        this.toolbar = findViewById(R.id.c_toolbar);
        setSupportActionBar(this.toolbar);
        ((TextView) this.toolbar.getChildAt(0)).setTextSize(16);

        this.toolbar.setNavigationIcon(R.drawable.back_icon);

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeHandActivity.this.finish();
            }
        });

        // Held in a field because the seek-bar, clear and radio handlers act on it after onCreate
        // has returned.
        this.signatureView = findViewById(R.id.inkSignatureOverlayView);

        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is passed on unchanged, so progress 5 sets a stroke width of
                // 5.
                FreeHandActivity.this.signatureView.setStrokeWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.action_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the strokes and allows drawing again. It then dims the clear button to
                // half opacity and the save icon to alpha 130 of 255, and disables both.
                FreeHandActivity.this.signatureView.clear();
                FreeHandActivity.this.signatureView.setEditable(true);
                ImageButton btnClear = findViewById(R.id.action_clear);
                btnClear.setEnabled(false);
                btnClear.setAlpha(0.5f);
                saveMenuItem.getIcon().setAlpha(130);
                saveMenuItem.setEnabled(false);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.freehandmenu, menu);
        this.optionsMenu = menu;
        this.saveMenuItem = menu.findItem(R.id.signature_save);
        // Save starts out disabled and dimmed; the clear handler relies on saveMenuItem having
        // been set here before it is tapped.
        this.saveMenuItem.setEnabled(false);
        this.saveMenuItem.getIcon().setAlpha(130);
        return true;
    }

    /**
     * Only a button that is now checked changes the ink color; unchecked events and unknown ids do
     * nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioBlack:
                if (checked) {
                    this.signatureView.setStrokeColor(ContextCompat.getColor(this, R.color.inkblack));
                    return;
                }
                return;
            case R.id.radioBlue:
                if (checked) {
                    this.signatureView.setStrokeColor(ContextCompat.getColor(this, R.color.inkblue));
                    return;
                }
                return;
            case R.id.radioRed:
                if (checked) {
                    this.signatureView.setStrokeColor(ContextCompat.getColor(this, R.color.inkred));
                    return;
                }
                return;
            case R.id.radiogreen:
                if (checked) {
                    this.signatureView.setStrokeColor(ContextCompat.getColor(this, R.color.inkgreen));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.signature_save) {
            SignatureView signatureOverlay = findViewById(R.id.inkSignatureOverlayView);
            Context mCtx = getApplicationContext();
            ArrayList<ArrayList<Float>> mStrokeList = signatureOverlay.strokes;
            RectF mBoundingRect = signatureOverlay.getBoundingBox();
            // With no strokes nothing is written, but the code below still returns RESULT_OK and
            // finishes.
            if (mStrokeList.size() != 0) {
                InkSignature.Data sign = new InkSignature.Data();
                sign.strokes = mStrokeList;
                sign.boundingBox = mBoundingRect;
                sign.strokeColor = signatureOverlay.strokeColor;
                sign.strokeWidth = signatureOverlay.getStrokeWidth();
                // Creates the FreeHand folder under app-private storage if it is missing.
                File file = new File(mCtx.getFilesDir() + "/FreeHand");
                file.mkdirs();
                // Each save gets a fresh random UUID as its file name.
                String fileName = UUID.randomUUID().toString();
                File newFile = new File(file.getAbsolutePath(), fileName);
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    Serializer signatureWriter = new Serializer();
                    String str = signatureWriter.serialize(sign);
                    // Closing the writer before the stream flushes its buffered text into the
                    // file; try-with-resources then closes the stream again on exit.
                    OutputStreamWriter osw = new OutputStreamWriter(fos);
                    osw.write(str);
                    osw.close();
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    // The strokes stay on screen so the user can try again; no result is given.
                    newFile.delete();
                    Toast.makeText(this, "Signature Not Saved", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            // Reached after a successful write or when there were no strokes; a failed write has
            // already returned above.
            Intent intent = new Intent();
            intent.setAction("Result OK");
            setResult(RESULT_OK, intent);
            finish();
        }
        // Other items get the default handling; after a save this call also runs, after finish().
        return super.onOptionsItemSelected(item);
    }
}
