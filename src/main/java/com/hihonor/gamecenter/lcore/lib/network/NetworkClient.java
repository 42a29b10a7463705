package com.hihonor.gamecenter.lcore.lib.network;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.network.model.ResourceEntry;
import com.hihonor.gamecenter.lcore.lib.network.client.HttpClientFactory;
import com.hihonor.gamecenter.lcore.lib.network.client.PacketCodec;
import com.hihonor.gamecenter.lcore.lib.network.client.RequestParams;
import com.hihonor.gamecenter.lcore.lib.network.ecdh.EcdhCryptor;
import com.hihonor.gamecenter.lcore.lib.network.interceptor.CommonHeaderInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.interceptor.EncryptInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.interceptor.LoggingInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.interceptor.PlainRequestInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.interceptor.SecureHeaderInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.util.SecureStorage;
import com.hihonor.net.s49gmc.s49gmc.s_c_2gc7;
import com.hihonor.net.s49gmc.s49gmc.s_c_gc3hn;
import com.hihonor.net.shngc.s_c_635hnr;
import com.hihonor.net.shngc.s_c_9930hnr;
import com.hihonor.net.shngc.s_c_gc52;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the HTTP client from a NetworkClientBuilder. The base URL, SSL settings, interceptor
 * chain and optional encryption layer are all fixed at construction.
 */
public final class NetworkClient {
	private s_c_635hnr client;
	private final Context appContext;
	private final RequestParams httpContext;
	private final boolean encryptEnabled;
	private final int cryptType;
	private final List<s_c_gc3hn> interceptors;
	private final List<s_c_9930hnr.s_c_620hnr> networkInterceptors;
	private final List<s_c_gc52.s_c_620hnr> appInterceptors;
	private final HostnameVerifier hostnameVerifier;
	private final SSLSocketFactory sslSocketFactory;
	private final X509TrustManager trustManager;
	private final com.hihonor.net.s49gmc.s49gmc.shngc.s_c_620hnr.s_c_620hnr_2 encryptScope;
	private final ResourceEntry cryptKeyProvider;

	private NetworkClient(NetworkClient.NetworkClientBuilder builder) {
		// Keeps the application context so the client never holds on to an Activity.
		this.appContext = builder.appContext.getApplicationContext();
		this.httpContext = new RequestParams();
		this.encryptEnabled = builder.encryptEnabled;
		this.cryptType = builder.cryptType;
		this.httpContext.setContext(this.appContext);
		this.httpContext.setTimeout(builder.timeout);
		this.httpContext.setTag(builder.tag);
		this.httpContext.setEncryptScope(builder.encryptScope);
		this.interceptors = builder.interceptors;
		this.networkInterceptors = builder.networkInterceptors;
		this.appInterceptors = builder.appInterceptors;
		this.hostnameVerifier = builder.hostnameVerifier;
		this.sslSocketFactory = builder.sslSocketFactory;
		this.trustManager = builder.trustManager;
		this.encryptScope = builder.encryptScope;
		this.cryptKeyProvider = builder.cryptKeyProvider;
		// Storage must be ready before buildClient. With cryptType 3 on API 26+, buildClient
		// creates the key provider singleton, and its constructor loads the saved key.
		SecureStorage.init(builder.appContext);
		s_c_2gc7 httpClient = this.buildClient(builder);
		s_c_635hnr.s_c_620hnr clientBuilder = new s_c_635hnr.s_c_620hnr();
		String baseUrl;
		// A null or empty base URL falls back to the x_http_base_url string resource.
		if (TextUtils.isEmpty(builder.baseUrl)) {
			baseUrl = this.appContext.getString(ResourceLoaderKt.getStringId(this.appContext, "x_http_base_url"));
		} else {
			baseUrl = builder.baseUrl;
		}

		clientBuilder.a(baseUrl);
		this.httpContext.setUrl(baseUrl);
		clientBuilder.a(httpClient);
		if (this.networkInterceptors != null && !this.networkInterceptors.isEmpty()) {
			for (s_c_9930hnr.s_c_620hnr interceptor : this.networkInterceptors) {
				// the default factory is skipped here, it is always added last
				if (!(interceptor instanceof com.hihonor.net.shngc.s49gmc.s49gmc.s_c_620hnr)) {
					clientBuilder.a(interceptor);
				}
			}
		}

		if (this.appInterceptors != null && !this.appInterceptors.isEmpty()) {
			for (s_c_gc52.s_c_620hnr interceptor : this.appInterceptors) {
				clientBuilder.a(interceptor);
			}
		}

		clientBuilder.a(com.hihonor.net.shngc.s49gmc.s49gmc.s_c_620hnr.a());
		this.client = clientBuilder.a();
	}

	public final s_c_635hnr getClient() {
		return this.client;
	}

	/**
	 * A null scope counts as no body encryption.
	 */
	private boolean isBodyEncrypted() {
		if (this.encryptScope == null) {
			return false;
		} else {
			return this.encryptScope == com.hihonor.net.s49gmc.s49gmc.shngc.s_c_620hnr.s_c_620hnr_2.BODY;
		}
	}

	private PacketCodec createCryptor() {
		// Only type 3 yields a cryptor. Any other value gives null.
		return this.cryptType == 3 ? new EcdhCryptor(this.httpContext) : null;
	}

	private s_c_2gc7 buildClient(NetworkClient.NetworkClientBuilder builder) {
		// Interceptor order is fixed: protocol headers first, then the secure header, then caller
		// interceptors, and the encryption, logging or plain interceptor last.
		s_c_2gc7.s_c_620hnr clientBuilder = this.configureClient(builder.clientBuilder);
		this.applyExtras(clientBuilder);
		this.addProtocolInterceptors(clientBuilder, builder.protocol);
		if (this.encryptEnabled) {
			clientBuilder.a(new SecureHeaderInterceptor(this.appContext, builder.baseUrl, this.cryptKeyProvider, this.httpContext));
		}

		if (this.interceptors != null && !this.interceptors.isEmpty()) {
			for (s_c_gc3hn interceptor : this.interceptors) {
				clientBuilder.a(interceptor);
			}
		}

		// Exactly one of these three is added. A nonzero cryptType takes precedence over protocol.
		if (this.cryptType != 0) {
			clientBuilder.a(new EncryptInterceptor(this.createCryptor(), true, this.isBodyEncrypted()));
		} else if (builder.protocol == 1) {
			clientBuilder.a(new LoggingInterceptor(this.isBodyEncrypted()));
		} else {
			clientBuilder.a(new PlainRequestInterceptor(this.isBodyEncrypted()));
		}

		return clientBuilder.E();
	}

	/**
	 * A builder supplied by the caller is used unchanged. The settings below apply only to a
	 * freshly created builder.
	 */
	private s_c_2gc7.s_c_620hnr configureClient(s_c_2gc7.s_c_620hnr existingBuilder) {
		s_c_2gc7.s_c_620hnr clientBuilder = existingBuilder;
		if (existingBuilder == null) {
			clientBuilder = new s_c_2gc7.s_c_620hnr();
			clientBuilder.a(10L, TimeUnit.SECONDS).b(10L, TimeUnit.SECONDS).c(10L, TimeUnit.SECONDS).b(true);
			// When both exist, the socket factory is set together with the trust manager. A
			// factory alone is set by itself. A trust manager without a factory is ignored.
			if (this.sslSocketFactory != null && this.trustManager != null) {
				clientBuilder.a(this.sslSocketFactory, this.trustManager);
			} else if (this.sslSocketFactory != null) {
				clientBuilder.b(this.sslSocketFactory);
			}

			if (this.hostnameVerifier != null) {
				clientBuilder.b(this.hostnameVerifier);
			}
		}

		return clientBuilder;
	}

	/**
	 * Protocol 0 adds the common and UUID headers, protocol 1 adds only the UUID header, and any
	 * other value adds none.
	 */
	private void addProtocolInterceptors(s_c_2gc7.s_c_620hnr clientBuilder, int protocol) {
		switch (protocol) {
			case 0:
				clientBuilder.a(new CommonHeaderInterceptor());
				clientBuilder.a(new HttpClientFactory.UuidHeaderInterceptor(this.appContext, this.httpContext.getUrl()));
				break;
			case 1:
				clientBuilder.a(new HttpClientFactory.UuidHeaderInterceptor(this.appContext, this.httpContext.getUrl()));
		}

	}

	private void applyExtras(s_c_2gc7.s_c_620hnr clientBuilder) {
	}

	/**
	 * Defaults are encryption on, cryptType 0, protocol 0 and encrypt scope NONE.
	 */
	public static class NetworkClientBuilder {
		private Context appContext;
		private String baseUrl;
		private String tag;
		private List<s_c_gc3hn> interceptors;
		private ResourceEntry cryptKeyProvider;
		private List<s_c_9930hnr.s_c_620hnr> networkInterceptors;
		private List<s_c_gc52.s_c_620hnr> appInterceptors;
		private s_c_2gc7.s_c_620hnr clientBuilder;
		private boolean encryptEnabled;
		private int cryptType;
		private HostnameVerifier hostnameVerifier;
		private SSLSocketFactory sslSocketFactory;
		private X509TrustManager trustManager;
		private com.hihonor.net.s49gmc.s49gmc.shngc.s_c_620hnr.s_c_620hnr_2 encryptScope;
		private long timeout;
		private int protocol;

		public NetworkClientBuilder(Context appContext) {
			this.encryptScope = com.hihonor.net.s49gmc.s49gmc.shngc.s_c_620hnr.s_c_620hnr_2.NONE;
			this.appContext = appContext;
			this.cryptType = 0;
			this.encryptEnabled = true;
			this.protocol = 0;
		}

		/**
		 * This drops only the SecureHeaderInterceptor. cryptType still decides the
		 * EncryptInterceptor on its own.
		 */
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
		 * Interceptors are added in call order, and the list is created on first use.
		 */
		public NetworkClient.NetworkClientBuilder addInterceptor(s_c_gc3hn interceptor) {
			if (this.interceptors == null) {
				this.interceptors = new ArrayList<>();
			}

			this.interceptors.add(interceptor);
			return this;
		}

		public NetworkClient.NetworkClientBuilder addNetworkInterceptor(s_c_9930hnr.s_c_620hnr interceptor) {
			if (this.networkInterceptors == null) {
				this.networkInterceptors = new ArrayList<>();
			}

			this.networkInterceptors.add(interceptor);
			return this;
		}

		public NetworkClient.NetworkClientBuilder setEncryptScope(com.hihonor.net.s49gmc.s49gmc.shngc.s_c_620hnr.s_c_620hnr_2 scope) {
			this.encryptScope = scope;
			return this;
		}

		public NetworkClient build() {
			return new NetworkClient(this);
		}
	}
}
