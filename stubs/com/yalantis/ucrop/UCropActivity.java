/* Stand-in for uCrop's crop screen (com.github.yalantis:ucrop is not served here). */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the source image; "Crop" writes the shown image as a PNG to the destination and returns
 * the destination Uri. Back cancels.
 */
public class UCropActivity extends Activity {
    private Bitmap shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        final Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            shown = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            shown = null;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(shown);
        root.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> {
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                // Writes the whole image uncropped as a PNG. uCrop's own screen lets the user
                // crop, rotate and scale, saves as JPEG by default, and also returns the output
                // size.
                shown.compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
                finish();
            } catch (Exception e) {
                // On failure this stays open with a toast, whereas uCrop returns RESULT_ERROR with
                // the error.
                Toast.makeText(this, "Cannot crop this image", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(crop);
        setContentView(root);
    }
}
