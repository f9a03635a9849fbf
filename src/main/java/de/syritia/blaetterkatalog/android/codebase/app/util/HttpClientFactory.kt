/*
 * Creates OkHttp clients that speak only HTTP/1.1, use a TlsSocketFactory built around the
 * platform's default X509 trust manager, and apply millisecond timeouts. buildClient is the common
 * path: clients with a non-empty identifier are stored in clientCache and returned on later calls.
 * The first call therefore fixes that identifier's timeouts, and later timeout arguments are
 * ignored. The with-cache and without-cache variants derive a fresh client from the base one
 * through newBuilder and never store it. Disk caches are kept one per absolute directory path in
 * diskCaches, so each directory is opened only once.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util

import timber.log.Timber
import android.content.Context
import java.io.File
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit.MILLISECONDS
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol

object HttpClientFactory {
    /**
     * Timeout values are in milliseconds, so 4000 means four seconds to connect and 20000 means
     * twenty seconds to read or write.
     */
    private val DEFAULT_CONNECT_TIMEOUT: Int = 4000

    private val DEFAULT_READ_TIMEOUT: Int = 20000

    private val DEFAULT_WRITE_TIMEOUT: Int = 20000

    private val CACHE_DIR_NAME: String = "bkxc-cache"

    // Maintain a pool of HTTP clients for reuse
    private val clientCache = mutableMapOf<String, OkHttpClient>()

    // Keep one disk cache per directory so it is opened only once
    private val diskCaches = mutableMapOf<String, Cache>()

    /**
     * Build a HTTP-client for a given string identifier.
     */
    fun getClient(
        clientIdentifier: String?
    ): OkHttpClient {
        return buildClient(clientIdentifier)
    }

    /**
     * Build a HTTP-client for a given string identifier.
     */
    fun buildClient(
        clientIdentifier: String?,
        readTimeout: Long = DEFAULT_READ_TIMEOUT.toLong(),
        writeTimeout: Long = DEFAULT_WRITE_TIMEOUT.toLong(),
        connectTimeout: Long = DEFAULT_CONNECT_TIMEOUT.toLong()
    ): OkHttpClient {
        // A null identifier and "" both become the empty key, which is never stored, so such calls
        // always build a new client.
        val clientIdentifierNotNullable: String = clientIdentifier ?: ""

        // use the platform's default X509 trust manager
        val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        )
        // A null KeyStore makes the factory fall back to the platform's default trust material.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
        // Anything other than exactly one X509TrustManager aborts with IllegalStateException,
        // since OkHttp needs a single X509TrustManager alongside the socket factory.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
        }
        val trustManager: X509TrustManager = trustManagers[0] as X509TrustManager
        val trustManagerArray: Array<TrustManager> = Array(1) { trustManager }

        // The trust manager lookup above runs on every call, including cache hits.
        val cachedClient: OkHttpClient? =
            clientCache[clientIdentifierNotNullable]
        if (cachedClient != null) {
            return cachedClient
        }

        val sslSocketFactory: SSLSocketFactory = TlsSocketFactory(trustManagerArray)

        val newClient: OkHttpClient =
            OkHttpClient.Builder()
                .protocols(listOf(Protocol.HTTP_1_1))
                .sslSocketFactory(sslSocketFactory, trustManager)
                .connectTimeout(connectTimeout, MILLISECONDS)
                .readTimeout(readTimeout, MILLISECONDS)
                .writeTimeout(writeTimeout, MILLISECONDS)
                .build()

        if (clientIdentifierNotNullable.isNotEmpty()) {
            clientCache[clientIdentifierNotNullable] = newClient
        }

        return newClient
    }

    /**
     * Build a HTTP-client without cache for a given string identifier.
     */
    fun buildClientWithoutCache(
        clientIdentifier: String?,
        readTimeout: Long = DEFAULT_READ_TIMEOUT.toLong(),
        writeTimeout: Long = DEFAULT_WRITE_TIMEOUT.toLong(),
        connectTimeout: Long = DEFAULT_CONNECT_TIMEOUT.toLong()
    ): OkHttpClient {
        return buildClient(
            clientIdentifier = clientIdentifier,
            readTimeout = readTimeout,
            writeTimeout = writeTimeout,
            connectTimeout = connectTimeout
        ).newBuilder().cache(null).build()
    }

    /**
     * Build a HTTP-client with cache for a given string identifier.
     */
    fun buildClientWithCache(
        clientIdentifier: String?,
        context: Context?,
        cacheDirName: String? = CACHE_DIR_NAME,
        readTimeout: Long = DEFAULT_READ_TIMEOUT.toLong(),
        writeTimeout: Long = DEFAULT_WRITE_TIMEOUT.toLong(),
        connectTimeout: Long = DEFAULT_CONNECT_TIMEOUT.toLong()
    ): OkHttpClient {
        // Returns null when context or cacheDirName is null or the directory cannot be created;
        // the client is then built without setting a cache.
        val cache: Cache? = createCache(context, cacheDirName)

        return buildClient(
            clientIdentifier = clientIdentifier,
            readTimeout = readTimeout,
            writeTimeout = writeTimeout,
            connectTimeout = connectTimeout
        ).newBuilder().run {
            if (cache != null) {
                cache(cache)
            }

            build()
        }
    }

    fun getClientWithoutCache(
        clientIdentifier: String?
    ): OkHttpClient {
        return buildClientWithoutCache(
            clientIdentifier = clientIdentifier
        )
    }

    fun getClientWithCache(
        clientIdentifier: String?,
        context: Context?
    ): OkHttpClient {
        return buildClientWithCache(
            clientIdentifier = clientIdentifier,
            context = context
        )
    }

    private fun createCache(
        context: Context?,
        cacheDirName: String?
    ): Cache? {
        // Passing cacheDirName as null explicitly opts out of the disk cache even when a context
        // is given.
        return if (context == null || cacheDirName == null) {
            null
        } else {
            createCacheDir(context, cacheDirName)?.let {
                // Synchronizing on diskCaches keeps concurrent callers from opening two Cache
                // instances on the same directory.
                synchronized(diskCaches) {
                    diskCaches.getOrPut(it.absolutePath) {
                        // The maximum size is fixed when the cache is first created, from
                        // StorageUtils.getAvailableBytes for that directory, and later calls reuse
                        // it unchanged.
                        Cache(it, StorageUtils.getAvailableBytes(it))
                    }
                }
            }
        }
    }

    private fun createCacheDir(
        context: Context,
        cacheDirName: String
    ): File? {
        return try {
            val cacheDir = context.applicationContext.cacheDir
            val cacheSubDirectory = File(cacheDir, cacheDirName)

            // An existing directory is reused as is; a failed mkdirs throws, and the catch below
            // logs the error and returns null.
            if (!cacheSubDirectory.exists() && !cacheSubDirectory.mkdirs()) {
                throw Exception("Could not create cache-directory: '${cacheSubDirectory.absolutePath}'.")
            }

            cacheSubDirectory
        } catch (e: Exception) {
            Timber.w(e, "Unable to create cache dir.")

            null
        }
    }
}
