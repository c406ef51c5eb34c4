/*
 * Loads or saves an image off the main thread for a FragmentActivity and reports the outcome to a
 * listener on the main thread. execute stores the arguments, shows a loading dialog and submits
 * this Runnable to a single-thread executor. run calls doInBackground and posts notifyResult to
 * the main looper, which hides the dialog. The listener's subtype picks the work: a UriListener
 * gets a cropped JPEG written to the external cache directory, and a BitmapListener gets a scaled
 * bitmap fitted to the screen. Caught errors come back as the result value rather than being
 * thrown.
 */
package app.api.request

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.api.core.LoadingDialogHelper
import net.obleza.cssroid.R
import net.obleza.cssroid.util.BitmapLoader
import net.obleza.cssroid.util.DateUtils
import net.obleza.cssroid.util.MediaStoreUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors

class ImageSaveTask(private val activity: FragmentActivity, private val listener: Listener) : Runnable {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val appContext = activity.applicationContext
    private lateinit var params: Array<out Any?>

    private var progressDialog: LoadingDialogHelper? = null
    private var result: Any? = null

    /**
     * The first argument must be a Uri; any other value returns null. For a UriListener the second
     * argument must be a FloatArray crop selection, or the result is also null.
     */
    private fun doInBackground(vararg params: Any?): Any? {
        val originalUri = params[0]
        if (originalUri is Uri) {
            when (listener) {
                is UriListener -> {
                    val timeInMillis = Date().time
                    val fileName = appContext.getString(R.string.send_photo_file_name, DateUtils.formatDate(appContext.getString(R.string.format_ymd_hms_file_name), timeInMillis))
                    val newFile = File(appContext.externalCacheDir, fileName)

                    val selection = params[1]
                    if (selection is FloatArray) {
                        try {
                            val bitmap = BitmapLoader.cropBitmap(appContext, originalUri, selection)

                            // 圧縮した容量が2Mを越える場合は、圧縮率を上げる
                            var quality = 100
                            var byteArrayOutputStream: ByteArrayOutputStream
                            // Each pass compresses the whole bitmap again at the current quality,
                            // then lowers it by 5. The loop ends once the output is under 2097152
                            // bytes (2 MiB): if quality 100 is too large it tries 95, then 90, and
                            // the stream kept is the last one produced.
                            do {
                                byteArrayOutputStream = ByteArrayOutputStream()
                                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
                                byteArrayOutputStream.close()
                                quality -= 5
                            } while (byteArrayOutputStream.size() >= 2097152.0)

                            val fileOutputStream = FileOutputStream(newFile)
                            fileOutputStream.write(byteArrayOutputStream.toByteArray())
                            fileOutputStream.close()
                            // The source is deleted only after the new file is written and closed,
                            // so an IOException before this point leaves the original in place.
                            MediaStoreUtils.deleteFileByUri(originalUri)
                            return Uri.fromFile(newFile)
                        } catch (e: IOException) {
                            return e
                        } catch (e: OutOfMemoryError) {
                            return e
                        }
                    }
                }

                is BitmapListener -> {
                    try {
                        val bitmap = BitmapLoader.loadScaledBitmap(activity, originalUri)
                        return BitmapLoader.fitToScreen(activity, bitmap)
                    } catch (e: IOException) {
                        return e
                    }
                }
            }
        }
        return null
    }

    private fun notifyResult(result: Any?) {
        progressDialog!!.hide()

        if (listener is UriListener) {
            if (result is Uri) {
                listener.onUriSaved(result)
            } else {
                // Any non-Uri result goes to onUriSaveError. An Exception is passed as is, an
                // OutOfMemoryError becomes the cause of a new Exception, and a null result gives
                // an Exception with no cause.
                listener.onUriSaveError(result as? Exception ?: Exception(result as Throwable?))
            }
        }

        // A BitmapListener gets no callback when the result is null.
        if (listener is BitmapListener) {
            if (result is Bitmap) {
                listener.onBitmapLoaded(result)
            } else if (result is Exception) {
                listener.onBitmapLoadFailed(result)
            }
        }
    }

    private fun showProgress() {
        progressDialog = LoadingDialogHelper(activity, true, false)
        progressDialog!!.show()
    }

    fun execute(vararg params: Any) {
        // This field must be set before the task is submitted, because run reads it.
        this.params = params
        // The dialog is created here on the calling thread; notifyResult relies on it being
        // non-null.
        showProgress()
        Executors.newSingleThreadExecutor().submit(this)
    }

    override fun run() {
        result = doInBackground(*params)
        mainHandler.post { notifyResult(result) }
    }

    interface Listener

    interface UriListener : Listener {
        fun onUriSaved(uri: Uri)

        fun onUriSaveError(e: Exception)
    }

    interface BitmapListener : Listener {
        fun onBitmapLoaded(bitmap: Bitmap?)

        fun onBitmapLoadFailed(exception: Exception?)
    }

    companion object
}
