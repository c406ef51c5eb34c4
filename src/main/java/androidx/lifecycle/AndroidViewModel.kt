/*
 * Holds an Application and returns it, unchecked-cast to whatever Application subtype the caller
 * infers.
 */
package androidx.lifecycle

import android.app.Application

@Suppress("UNCHECKED_CAST")
open class AndroidViewModel(private val application: Application) : ViewModel() {

    open fun <T : Application> getApplication() : T {
        return application as T
    }
}
