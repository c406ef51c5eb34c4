package app.api.dsu

import android.content.Context
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Creates Retrofit services for one base URL. Every request of a service carries the given
 * headers; answers are read as JSON with Gson.
 */
class ApiServiceFactory(context: Context, baseUrl: String) {
    private val baseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"

    fun <T> create(service: Class<T>, headers: Map<String, String>): T {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                headers.forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
