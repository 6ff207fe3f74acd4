package listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dravito.digitalsignature.DigitalSignatureActivity
import com.dravito.digitalsignature.kotlin.Library
import com.dravito.digitalsignature.kotlin.SignsList
import java.io.File

// The library screen's listeners.

/** The navigation icon: closes the screen. */
class LibraryNavListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/** The PDF card: opens the PDFs that the PDF screen saved. */
class PdfCardListener(private val library: Library) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pdfs = File(library.filesDir, "signedpdfs").listFiles { f -> f.name.endsWith(".pdf") }.orEmpty()
        library.startActivity(Intent(library, DigitalSignatureActivity::class.java)
            .putExtra("ActivityAction", "PDFOpen")
            .putParcelableArrayListExtra("PDFOpen", ArrayList(pdfs.sorted().map { Uri.fromFile(it) })))
    }
}

/** Opens the library's list of the given type. */
open class LibraryListListener(private val library: Library, private val listType: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        library.startActivity(Intent(library, SignsList::class.java).putExtra("activity", "library").putExtra("listtype", listType))
    }
}

/** The signatures card. */
class SignsCardListener(library: Library) : LibraryListListener(library, "signs")

/** The signed images card. */
class ImagesCardListener(library: Library) : LibraryListListener(library, "images")
