/*
 * Robolectric tests that drive DigitalSignatureActivity from opening a PDF to saving it. Files are
 * opened through the picker (request 42) or a list of URIs, and the pager and page label are
 * checked. Each sign-menu row must start its own screen, and each result must become a PdfElement
 * on the page being shown. Saving must draw those elements into the written file, and back must
 * ask first while there are unsaved changes. A PKCS12 certificate must produce a signature in the
 * saved file that verifies with CMS. Helpers build blank Letter-size PDFs and transparent PNGs in
 * a temporary folder.
 */
package com.dravito.digitalsignature;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.dravito.digitalsignature.kotlin.SignsList;
import com.dravito.digitalsignature.kotlin.Stamps;
import com.dravito.digitalsignature.kotlin.TextOnPdf;
import com.dravito.digitalsignature.kotlin.vector_tick_sign;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import elements.PdfElement;
import settings.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class DigitalSignatureTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so loading and saving finish before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the static AppPrefs instance so a value set through it in one test does not carry
        // into the next.
        AppPrefs.instance = null;
        // PDFBox for Android needs its resource loader initialised with a context before documents
        // are loaded or saved.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Blank Letter pages are 612 by 792 points. The placement checks rely on this: the page centre
     * is (306, 396), and a saved y is 792 minus the element's bottom.
     */
    private File pdf(int pages) throws Exception {
        File f = tmp.newFile();
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < pages; i++) d.addPage(new PDPage(PDRectangle.LETTER));
            d.save(f);
        }
        return f;
    }

    /**
     * TemporaryFolder.newFile with a fixed name throws if that name already exists. The width is
     * part of the name, so each test may call this at most once per width.
     */
    private File png(int w, int h) throws Exception {
        File f = tmp.newFile("s" + w + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", f);
        return f;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs anything it posted, such as the picker launch or the first page render.
     */
    private static DigitalSignatureActivity start(Intent intent) {
        DigitalSignatureActivity a = Robolectric.buildActivity(DigitalSignatureActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Starts the screen as the home card does and answers its picker with the file. */
    private static DigitalSignatureActivity open(File f) {
        // The FileSearch action makes the screen launch an ACTION_OPEN_DOCUMENT picker with
        // request code 42. Feeding a file URI back as RESULT_OK opens that file.
        DigitalSignatureActivity a = start(new Intent().putExtra("ActivityAction", "FileSearch"));
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(42, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        a.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static String pageNumber(Activity a) {
        return ((TextView) a.findViewById(R.id.pageNumberTxt)).getText().toString();
    }

    /**
     * Fills the name field of the save dialog and presses save. The written file is expected at
     * filesDir/signedpdfs/<name>.pdf.
     */
    private static File save(DigitalSignatureActivity a, String name) {
        a.showSaveDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText2)).setText(name);
        d.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        return new File(a.getFilesDir(), "signedpdfs/" + name + ".pdf");
    }

    @Test
    public void opensPdfPagesAndShowsPageNumbers() throws Exception {
        DigitalSignatureActivity a = open(pdf(3));
        assertEquals(3, a.pdfPager.getAdapter().getCount());
        assertEquals("1/3", pageNumber(a));
        // Pager items are zero-based, so item 2 of 3 is shown as "3/3", and pageIndex follows the
        // pager.
        a.pdfPager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("3/3", pageNumber(a));
        assertEquals(2, a.pageIndex);

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(pdf(2)));
        uris.add(Uri.fromFile(pdf(4)));
        // With two URIs the pager holds 4 pages, the count of the second file rather than the sum
        // of 6.
        a = start(new Intent().putExtra("ActivityAction", "PDFOpen").putParcelableArrayListExtra("PDFOpen", uris));
        assertEquals(4, a.pdfPager.getAdapter().getCount());
        assertEquals("1/4", pageNumber(a));
    }

    @Test
    public void unreadablePdfOrCancelledPickerFinishes() throws Exception {
        File corrupt = tmp.newFile();
        Files.write(corrupt.toPath(), "not a pdf".getBytes());
        File locked = tmp.newFile();
        // A user password prevents loading the file without it, so this copy fails to open just as
        // the corrupt bytes do.
        try (PDDocument d = PDDocument.load(pdf(2))) {
            d.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            d.save(locked);
        }
        for (File f : new File[]{corrupt, locked}) {
            // Resetting the toasts makes the latest toast belong to this file's attempt.
            ShadowToast.reset();
            DigitalSignatureActivity a = open(f);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot open PDF"));
            assertTrue(a.isFinishing());
        }
        DigitalSignatureActivity a = start(new Intent().putExtra("ActivityAction", "FileSearch"));
        // A cancelled picker with no data also finishes the screen.
        a.onActivityResult(42, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void placementHintDontShowAgainIsRemembered() {
        start(new Intent().putExtra("ActivityAction", "PDFOpen"));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        // The negative button is the one the test name calls don't-show-again. On the second start
        // no new alert dialog appears, so the latest is still the same instance.
        hint.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(hint.isShowing());
        start(new Intent().putExtra("ActivityAction", "PDFOpen"));
        assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signMenuOpensEachPickerAndResultsArePlacedOnTheShownPage() throws Exception {
        DigitalSignatureActivity a = open(pdf(2));
        // These three arrays run in parallel: row i must start request code codes[i] on
        // screens[i]. A null screen means the system document picker, used by the image row (45).
        // The signature and tick rows share code 24.
        int[] rows = {R.id.sig_lin, R.id.tick_lin, R.id.text_lin, R.id.date_lin, R.id.img_lin, R.id.stamp_lin};
        int[] codes = {24, 24, 22, 23, 45, 21};
        Class<?>[] screens = {SignsList.class, vector_tick_sign.class, TextOnPdf.class, TextOnPdf.class, null, Stamps.class};
        IntentForResult started = null;
        for (int i = 0; i < rows.length; i++) {
            shadowOf(a).clickMenuItem(R.id.action_sign);
            a.bottomSheet.findViewById(rows[i]).performClick();
            started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(codes[i], started.requestCode);
            if (screens[i] != null) assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            else assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
            assertFalse(a.bottomSheet.isShowing());
        }
        // After the loop, started holds the stamp row's intent, which names the "stamps" asset
        // folder and a positive column count.
        assertEquals("stamps", started.intent.getStringExtra("fileName"));
        assertTrue(started.intent.getIntExtra("numberOfColmns", 0) > 0);

        // Showing the second page (index 1) means every element placed below must have page 1.
        a.pdfPager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertFalse(a.documentModified);
        File png = png(60, 30);
        // The same text result is given to both the text (22) and date (23) requests.
        Intent text = new Intent().putExtra("signText", "Hello").putExtra("textWidth", 120).putExtra("textHeight", 40);
        a.onActivityResult(24, Activity.RESULT_OK, new Intent().putExtra("signpath", png.getPath()));
        a.onActivityResult(22, Activity.RESULT_OK, text);
        a.onActivityResult(23, Activity.RESULT_OK, text);
        a.onActivityResult(45, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        a.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("stampsbitmap", "stamps/1.png"));
        // Code 43 returns a PDF path, which is placed as the sixth element. Every result, of each
        // kind, lands centred on the shown page within one point.
        a.onActivityResult(43, Activity.RESULT_OK, new Intent().putExtra("FileName", pdf(1).getPath()));
        assertTrue(a.documentModified);
        List<PdfElement> placed = a.pdfDocument.elements;
        assertEquals(6, placed.size());
        for (PdfElement e : placed) {
            assertEquals(1, e.page);
            assertEquals(306, e.rect.centerX(), 1);
            assertEquals(396, e.rect.centerY(), 1);
        }
        // The PDF page keeps its aspect: 80 px high, (80 - 30) * 612 / 792 + 60 px wide.
        RectF pdfPage = placed.get(5).rect;
        assertEquals(98f / 80f, pdfPage.width() / pdfPage.height(), 0.01);
    }

    @Test
    public void dateOptionPlacesTodaysDateWhileTextStartsEmpty() throws Exception {
        DigitalSignatureActivity a = open(pdf(1));
        int[] rows = {R.id.text_lin, R.id.date_lin};
        TextOnPdf[] screens = new TextOnPdf[2];
        IntentForResult started = null;
        for (int i = 0; i < 2; i++) {
            shadowOf(a).clickMenuItem(R.id.action_sign);
            a.bottomSheet.findViewById(rows[i]).performClick();
            started = shadowOf(a).getNextStartedActivityForResult();
            screens[i] = Robolectric.buildActivity(TextOnPdf.class, started.intent).setup().get();
            shadowOf(getMainLooper()).idle();
            shadowOf(screens[i]).clickMenuItem(R.id.action_check);
        }
        assertNull(shadowOf(screens[0]).getResultIntent());
        Intent r = shadowOf(screens[1]).getResultIntent();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, r.getStringExtra("signText"));
        a.onActivityResult(started.requestCode, shadowOf(screens[1]).getResultCode(), r);
        // Converts 22 sp to pixels with the device metrics, the size the element's bitmap must
        // have been rendered at.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, a.getResources().getDisplayMetrics());
        assertTrue(a.pdfDocument.elements.get(0).bitmap.sameAs(DigitalSignatureActivity.renderTextBitmap(
                r.getIntExtra("textWidth", 0), r.getIntExtra("textHeight", 0), today, size)));
    }

    @Test
    public void saveDrawsElementsAndBackAsksFirst() throws Exception {
        DigitalSignatureActivity a = open(pdf(2));
        a.pdfPager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        a.onActivityResult(24, Activity.RESULT_OK, new Intent().putExtra("signpath", png(60, 30).getPath()));
        RectF r = a.pdfDocument.elements.get(0).rect;

        // An unsaved change makes back show a confirm dialog instead of finishing. Its positive
        // button opens the name dialog.
        a.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(a.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog named = ShadowDialog.getLatestDialog();
        named.findViewById(R.id.bt_save).performClick();
        // An empty name is refused with a toast, and the dialog stays open.
        assertEquals("File name should not be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(named.isShowing());

        File out = save(a, "signed");
        assertTrue(out.exists());
        // A successful save clears documentModified, so the later back press finishes at once.
        assertFalse(a.documentModified);
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(2, doc.getNumberOfPages());
            // Nothing was placed on the first page, so it has no content stream.
            assertFalse(doc.getPage(0).hasContents());
            PDPage page = doc.getPage(1);
            COSName name = page.getResources().getXObjectNames().iterator().next();
            assertEquals(60, ((PDImageXObject) page.getResources().getXObject(name)).getWidth());
            // Finds the first "cm" operator in the page's content and reads the six numbers before
            // it as the matrix a b c d e f. a and d carry the element's width and height, and e
            // its left edge. f flips the top-down rect into PDF's bottom-up space: a bottom of 420
            // gives f = 792 - 420 = 372.
            PDFStreamParser parser = new PDFStreamParser(page);
            parser.parse();
            List<Object> tokens = parser.getTokens();
            int cm = 0;
            while (!(tokens.get(cm) instanceof Operator && ((Operator) tokens.get(cm)).getName().equals("cm"))) cm++;
            float[] m = new float[6];
            for (int i = 0; i < 6; i++) m[i] = ((COSNumber) tokens.get(cm - 6 + i)).floatValue();
            assertEquals(r.width(), m[0], 0.01);
            assertEquals(r.height(), m[3], 0.01);
            assertEquals(r.left, m[4], 0.01);
            assertEquals(792 - r.bottom, m[5], 0.01);
        }
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void certificateSignsTheSavedPdf() throws Exception {
        // Builds a self-signed RSA certificate valid for one day. It is stored with its key in a
        // PKCS12 file protected by "secret".
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X500Name me = new X500Name("CN=Signer");
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(me,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), me, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("me", pair.getPrivate(), "secret".toCharArray(), new Certificate[]{cert});
        File p12 = tmp.newFile("me.p12");
        try (FileOutputStream os = new FileOutputStream(p12)) {
            store.store(os, "secret".toCharArray());
        }

        DigitalSignatureActivity a = open(pdf(1));
        // Cancelling the certificate picker (code 44) only shows a toast.
        a.onActivityResult(44, Activity.RESULT_CANCELED, null);
        assertEquals("Digital certificate is not added with Signature", ShadowToast.getTextOfLatestToast());
        a.onActivityResult(44, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(p12)));
        EditText password = a.passwordDialog.findViewById(R.id.passwordText);
        // A wrong password leaves keyStore null and keeps the dialog open. The right one loads the
        // store and closes it.
        password.setText("wrong");
        a.passwordDialog.findViewById(R.id.passwordSubmit).performClick();
        assertNull(a.keyStore);
        assertTrue(a.passwordDialog.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        password.setText("secret");
        a.passwordDialog.findViewById(R.id.passwordSubmit).performClick();
        assertNotNull(a.keyStore);
        assertFalse(a.passwordDialog.isShowing());

        byte[] bytes = Files.readAllBytes(save(a, "certified").toPath());
        try (PDDocument doc = PDDocument.load(bytes)) {
            PDSignature sig = doc.getLastSignatureDictionary();
            // getSignedContent returns the bytes covered by the signature's byte range, and
            // getContents returns the CMS blob. The signer must verify against the certificate
            // made above.
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(bytes)), sig.getContents(bytes));
            SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
            assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        }
    }
}
