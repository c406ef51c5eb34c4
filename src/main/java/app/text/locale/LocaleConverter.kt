package app.text.locale

import androidx.compose.ui.text.intl.AndroidLocale
import androidx.compose.ui.text.intl.Locale

/**
 * Returns the java.util.Locale backing this Compose locale.
 */
fun Locale.toJavaLocale(): java.util.Locale = (platformLocale as AndroidLocale).javaLocale
