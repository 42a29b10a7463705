/*
 * Builds a Retrofit instance over an OkHttp client whose interceptor chain is assembled from
 * builder settings. The builder collects base URL, encryption flag, crypt type, interceptors and
 * converter factories. The private constructor copies them into fields first, because buildClient
 * and its helpers read those fields rather than the builder. One RequestParams is filled with
 * context, timeout, tag, scope and URL, and it is shared with the secure header interceptor and
 * the ECDH codec, which later use it to reach the key-exchange endpoint. Only getRetrofit exposes
 * the result.
 */
package com.hihonor.gamecenter.lcore.lib.network;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.network.model.ResourceEntry;
import com.hihonor.gamecenter.lcore.lib.network.client.HttpClientFactory;
import com.hihonor.gamecenter.lcore.lib.network.client.PacketCodec;
import com.hihonor.gamecenter.lcore.lib.network.client.RequestParams;
import com.hihonor.gamecenter.lcore.lib.network.ecdh.EcdhCryptor;
import com.hihonor.gamecenter.lcore.lib.intercept.FormJsonInterceptor;
import com.hihonor.gamecenter.lcore.lib.intercept.CryptInterceptor;
import com.hihonor.gamecenter.lcore.lib.intercept.NoEcdhInterceptor;
import com.hihonor.gamecenter.lcore.lib.intercept.NoEcdhUrlInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.interceptor.SecureHeaderInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.util.SecureStorage;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import retrofit2.Retrofit;
import retrofit2.Converter;
import retrofit2.CallAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkClient {
	private Retrofit client;
	private final Context appContext;
	private final RequestParams httpContext;
	private final boolean encryptEnabled;
	private final int cryptType;
	private final List<Interceptor> interceptors;
	/**
	 * Holds converter factories despite its name; any GsonConverterFactory in it is dropped in
	 * favour of the one appended at the end.
	 */
	private final List<Converter.Factory> networkInterceptors;
	/**
	 * Call adapter factories, handed to Retrofit in list order.
	 */
	private final List<CallAdapter.Factory> appInterceptors;
	private final HostnameVerifier hostnameVerifier;
	private final SSLSocketFactory sslSocketFactory;
	private final X509TrustManager trustManager;
	/**
	 * Defaults to NONE from the builder; only BODY switches the crypt interceptors into body mode
	 * via isBodyEncrypted, and the same value is stored in RequestParams through setInterceptor.
	 */
	private final HttpLoggingInterceptor.Level encryptScope;
	private final ResourceEntry cryptKeyProvider;

	private NetworkClient(NetworkClient.NetworkClientBuilder builder) {
		// Keeping the application context avoids holding an Activity passed to the builder for the
		// lifetime of the client.
		this.appContext = builder.appContext.getApplicationContext();
		this.httpContext = new RequestParams();
		this.encryptEnabled = builder.encryptEnabled;
		this.cryptType = builder.cryptType;
		this.httpContext.setContext(this.appContext);
		// The builder timeout defaults to 0, in which case EcdhKeyProvider falls back to its
		// one-hour key lifetime instead of this value.
		this.httpContext.setTimeout(builder.timeout);
		this.httpContext.setTag(builder.tag);
		this.httpContext.setInterceptor(builder.encryptScope);
		this.interceptors = builder.interceptors;
		this.networkInterceptors = builder.networkInterceptors;
		this.appInterceptors = builder.appInterceptors;
		this.hostnameVerifier = builder.hostnameVerifier;
		this.sslSocketFactory = builder.sslSocketFactory;
		this.trustManager = builder.trustManager;
		this.encryptScope = builder.encryptScope;
		this.cryptKeyProvider = builder.cryptKeyProvider;
		SecureStorage.init(builder.appContext);
		// This must run after the field assignments above, since buildClient reads encryptEnabled,
		// cryptType, the interceptor list and the TLS fields from this object.
		OkHttpClient httpClient = this.buildClient(builder);
		Retrofit.Builder clientBuilder = new Retrofit.Builder();
		String baseUrl;
		// A null or empty base URL falls back to the string resource named x_http_base_url, whose
		// id is looked up by name through ResourceLoaderKt.
		if (TextUtils.isEmpty(builder.baseUrl)) {
			baseUrl = this.appContext.getString(ResourceLoaderKt.getStringId(this.appContext, "x_http_base_url"));
		} else {
			baseUrl = builder.baseUrl;
		}

		clientBuilder.baseUrl(baseUrl);
		this.httpContext.setUrl(baseUrl);
		clientBuilder.client(httpClient);
		if (this.networkInterceptors != null && !this.networkInterceptors.isEmpty()) {
			for (Converter.Factory interceptor : this.networkInterceptors) {
				// the default factory is skipped here, it is always added last
				if (!(interceptor instanceof GsonConverterFactory)) {
					clientBuilder.addConverterFactory(interceptor);
				}
			}
		}

		if (this.appInterceptors != null && !this.appInterceptors.isEmpty()) {
			for (CallAdapter.Factory interceptor : this.appInterceptors) {
				clientBuilder.addCallAdapterFactory(interceptor);
			}
		}

		// Retrofit asks converter factories in the order they were added, and Gson accepts any
		// type, so placing it last lets earlier custom converters claim their types first.
		clientBuilder.addConverterFactory(GsonConverterFactory.create());
		this.client = clientBuilder.build();
	}

	public final Retrofit getRetrofit() {
		return this.client;
	}

	/**
	 * A scope of NONE or HEADERS gives false and BODY gives true; null is treated like NONE.
	 */
	private boolean isBodyEncrypted() {
		if (this.encryptScope == null) {
			return false;
		} else {
			return this.encryptScope == HttpLoggingInterceptor.Level.BODY;
		}
	}

	/**
	 * Only crypt type 3 has a codec; any other nonzero type yields null, which is still handed to
	 * CryptInterceptor.
	 */
	private PacketCodec createCryptor() {
		return this.cryptType == 3 ? new EcdhCryptor(this.httpContext) : null;
	}

	/**
	 * OkHttp runs application interceptors in the order they were added. A request therefore
	 * passes the protocol interceptors, then the secure header interceptor, then caller
	 * interceptors, and finally exactly one crypt-related interceptor.
	 */
	private OkHttpClient buildClient(NetworkClient.NetworkClientBuilder builder) {
		OkHttpClient.Builder clientBuilder = this.configureClient(builder.clientBuilder);
		this.applyExtras(clientBuilder);
		this.addProtocolInterceptors(clientBuilder, builder.protocol);
		if (this.encryptEnabled) {
			// This is added only while encryption is enabled; disableEncryption drops this header
			// step but leaves the crypt choice below unchanged.
			clientBuilder.addInterceptor(new SecureHeaderInterceptor(this.appContext, builder.baseUrl, this.cryptKeyProvider, this.httpContext));
		}

		if (this.interceptors != null && !this.interceptors.isEmpty()) {
			for (Interceptor interceptor : this.interceptors) {
				clientBuilder.addInterceptor(interceptor);
			}
		}

		// Type 0 skips the codec and picks an interceptor by protocol: 1 gives NoEcdhInterceptor,
		// and 0 or any other value gives NoEcdhUrlInterceptor.
		if (this.cryptType != 0) {
			clientBuilder.addInterceptor(new CryptInterceptor(this.createCryptor(), true, this.isBodyEncrypted()));
		} else if (builder.protocol == 1) {
			clientBuilder.addInterceptor(new NoEcdhInterceptor(this.isBodyEncrypted()));
		} else {
			clientBuilder.addInterceptor(new NoEcdhUrlInterceptor(this.isBodyEncrypted()));
		}

		return clientBuilder.build();
	}

	/**
	 * A caller-supplied builder is returned untouched, so the 10-second timeouts, the retry flag,
	 * the TLS factory and the hostname verifier apply only to a freshly created builder.
	 */
	private OkHttpClient.Builder configureClient(OkHttpClient.Builder existingBuilder) {
		OkHttpClient.Builder clientBuilder = existingBuilder;
		if (existingBuilder == null) {
			clientBuilder = new OkHttpClient.Builder();
			clientBuilder.connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).retryOnConnectionFailure(true);
			// With a trust manager the two-argument overload is used; the single-argument form is
			// the fallback when only a socket factory is set.
			if (this.sslSocketFactory != null && this.trustManager != null) {
				clientBuilder.sslSocketFactory(this.sslSocketFactory, this.trustManager);
			} else if (this.sslSocketFactory != null) {
				clientBuilder.sslSocketFactory(this.sslSocketFactory);
			}

			if (this.hostnameVerifier != null) {
				clientBuilder.hostnameVerifier(this.hostnameVerifier);
			}
		}

		return clientBuilder;
	}

	/**
	 * Protocol 0 adds the form-to-JSON step plus the UUID header, protocol 1 adds only the UUID
	 * header, and any other value adds nothing.
	 */
	private void addProtocolInterceptors(OkHttpClient.Builder clientBuilder, int protocol) {
		switch (protocol) {
			case 0:
				clientBuilder.addInterceptor(new FormJsonInterceptor());
				clientBuilder.addInterceptor(new HttpClientFactory.UuidHeaderInterceptor(this.appContext, this.httpContext.getUrl()));
				break;
			case 1:
				clientBuilder.addInterceptor(new HttpClientFactory.UuidHeaderInterceptor(this.appContext, this.httpContext.getUrl()));
		}

	}

	private void applyExtras(OkHttpClient.Builder clientBuilder) {
	}

	public static class NetworkClientBuilder {
		private Context appContext;
		private String baseUrl;
		private String tag;
		private List<Interceptor> interceptors;
		private ResourceEntry cryptKeyProvider;
		private List<Converter.Factory> networkInterceptors;
		private List<CallAdapter.Factory> appInterceptors;
		private OkHttpClient.Builder clientBuilder;
		private boolean encryptEnabled;
		private int cryptType;
		private HostnameVerifier hostnameVerifier;
		private SSLSocketFactory sslSocketFactory;
		private X509TrustManager trustManager;
		private HttpLoggingInterceptor.Level encryptScope;
		private long timeout;
		private int protocol;

		/**
		 * Defaults are encryption on, crypt type 0, protocol 0 and scope NONE; the timeout stays 0
		 * and the lists stay null until something is added.
		 */
		public NetworkClientBuilder(Context appContext) {
			this.encryptScope = HttpLoggingInterceptor.Level.NONE;
			this.appContext = appContext;
			this.cryptType = 0;
			this.encryptEnabled = true;
			this.protocol = 0;
		}

		public NetworkClient.NetworkClientBuilder disableEncryption() {
			this.encryptEnabled = false;
			return this;
		}

		public NetworkClient.NetworkClientBuilder setCryptKeyProvider(ResourceEntry cryptKeyProvider) {
			this.cryptKeyProvider = cryptKeyProvider;
			return this;
		}

		public NetworkClient.NetworkClientBuilder setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
			return this;
		}

		public NetworkClient.NetworkClientBuilder setCryptType(int cryptType) {
			this.cryptType = cryptType;
			return this;
		}

		/**
		 * The list is created lazily on first add and keeps duplicates and insertion order, which
		 * becomes the order in the OkHttp chain.
		 */
		public NetworkClient.NetworkClientBuilder addInterceptor(Interceptor interceptor) {
			if (this.interceptors == null) {
				this.interceptors = new ArrayList<>();
			}

			this.interceptors.add(interceptor);
			return this;
		}

		/**
		 * Stores a converter factory despite the method name; a GsonConverterFactory passed here
		 * is later ignored.
		 */
		public NetworkClient.NetworkClientBuilder addNetworkInterceptor(Converter.Factory interceptor) {
			if (this.networkInterceptors == null) {
				this.networkInterceptors = new ArrayList<>();
			}

			this.networkInterceptors.add(interceptor);
			return this;
		}

		public NetworkClient.NetworkClientBuilder setEncryptScope(HttpLoggingInterceptor.Level scope) {
			this.encryptScope = scope;
			return this;
		}

		/**
		 * Each call builds a new client, which re-runs SecureStorage.init and creates a fresh
		 * RequestParams.
		 */
		public NetworkClient build() {
			return new NetworkClient(this);
		}
	}
}
