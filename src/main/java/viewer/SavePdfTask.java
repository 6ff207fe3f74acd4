/*
 * Writes the open PDF, with its placed elements drawn in, to signedpdfs under the app's files
 * directory on a background thread, while a progress view shows. The constructor snapshots the
 * keystore, document and a copy of the element list on the calling thread, so edits made while
 * saving are not included. save reloads the untouched temp copy and draws each element onto its
 * page. Without a keystore it then writes the file; with one, it saves to memory, reloads, and
 * writes an incremental update whose detached signature bytes come from sign.
 */
package viewer;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravito.digitalsignature.DigitalSignatureActivity;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import elements.PdfElement;
import listeners.PasswordSubmitListener;
import pdf.PdfDocument;

/**
 * Writes the open PDF with its elements drawn into filesDir/signedpdfs, off the main thread; with
 * a certificate loaded, the file is also digitally signed.
 */
public class SavePdfTask extends AsyncTask<Void, Void, Boolean> implements SignatureInterface {
    public final DigitalSignatureActivity activity;
    public final String name;
    private final KeyStore keyStore;
    private final PdfDocument document;
    private final ArrayList<PdfElement> elements;
    private final File out;

    public SavePdfTask(DigitalSignatureActivity activity, String name) {
        this.activity = activity;
        this.name = name;
        keyStore = activity.keyStore;
        document = activity.pdfDocument;
        elements = new ArrayList<>(document.elements);
        out = new File(new File(activity.getFilesDir(), "signedpdfs"), name);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background work, so the view can be touched here.
        activity.savingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Creates signedpdfs on the first save; when the folder already exists, the false
            // result is ignored.
            out.getParentFile().mkdirs();
            save(document.file, elements, out);
            return true;
        } catch (Exception e) {
            Log.e("SavePdfTask", "save failed", e);
            // Removes whatever was written at the target path, so a failed save leaves no partial
            // file.
            out.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        activity.savingProgress.setVisibility(View.GONE);
        // Saving is disabled only after success, so a failed save can be retried.
        if (ok) activity.setSaveEnabled(false);
        Toast.makeText(activity, ok ? "PDF saved to " + out.getPath() : "Cannot save PDF", Toast.LENGTH_LONG).show();
    }

    private void save(File source, ArrayList<PdfElement> elements, File out) throws Exception {
        PDDocument doc = PDDocument.load(source);
        try {
            for (PdfElement element : elements) {
                // element.page is zero-based, taken from the page view the overlay was created on.
                PDPage page = doc.getPage(element.page);
                PDRectangle box = page.getCropBox();
                RectF r = element.rect;
                // APPEND keeps the page's existing content, the first flag compresses the new
                // stream, and the second resets the graphics state so the page's own transforms do
                // not shift the image.
                try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                    // PDF y runs upward, so the top-left-origin rect is flipped. On a box from 0
                    // to 792, a rect with top 100 and bottom 150 is drawn from y 642 and is 50
                    // points high.
                    cs.drawImage(LosslessFactory.createFromImage(doc, element.bitmap),
                            box.getLowerLeftX() + r.left, box.getUpperRightY() - r.bottom, r.width(), r.height());
                }
            }
            // Without a certificate, the drawn document is written directly and signing is
            // skipped.
            if (keyStore == null) {
                doc.save(out);
                return;
            }
            // A signature goes in an incremental update of the saved file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            doc.save(bytes);
            // doc is reassigned below, so the first document is closed here and the finally block
            // closes the reloaded one.
            doc.close();
            doc = PDDocument.load(bytes.toByteArray());
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
            signature.setSignDate(Calendar.getInstance());
            // Passing this makes saveIncremental call sign with the byte ranges the signature must
            // cover.
            doc.addSignature(signature, this);
            try (OutputStream os = new FileOutputStream(out)) {
                doc.saveIncremental(os);
            }
        } finally {
            doc.close();
        }
    }

    /** A detached CMS signature with the certificate's key. */
    @Override
    public byte[] sign(InputStream content) {
        try {
            String alias = null;
            // Certificate-only entries are skipped; when several key entries exist, the last one
            // listed is used.
            for (String a : Collections.list(keyStore.aliases())) {
                if (keyStore.isKeyEntry(a)) alias = a;
            }
            // The key is unlocked with the same password that opened the store, so both must share
            // it.
            PrivateKey key = (PrivateKey) keyStore.getKey(alias, PasswordSubmitListener.password);
            Certificate[] chain = keyStore.getCertificateChain(alias);
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(key), new X509CertificateHolder(chain[0].getEncoded())));
            gen.addCertificates(new JcaCertStore(Arrays.asList(chain)));
            // false leaves the content out of the CMS structure, giving the detached form the
            // subfilter declares.
            return gen.generate(new CMSProcessableByteArray(IOUtils.toByteArray(content)), false).getEncoded();
        } catch (Exception e) {
            // The unchecked exception propagates through saveIncremental to doInBackground, which
            // deletes the output and reports failure.
            throw new IllegalStateException(e);
        }
    }
}
