/*
 * Keeps one process-wide ECDH-derived secret key and renews it on demand. build serialises callers
 * on a static lock. ensureKey reuses the cached key while it is non-empty and younger than its
 * lifetime; otherwise it generates a local key pair and sends the encoded public key to the access
 * endpoint. It then derives the shared secret from the returned server key and persists it in
 * SecureStorage under app_sec_item. Any failure leaves the cached key null, so the next call tries
 * again.
 */
package com.hihonor.gamecenter.lcore.lib.network.ecdh;

import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.network.model.DataResponse;
import com.hihonor.gamecenter.lcore.lib.network.model.Label;
import com.hihonor.gamecenter.lcore.lib.network.model.ServiceInfo;
import com.hihonor.gamecenter.lcore.lib.network.client.BodyBuilder;
import com.hihonor.gamecenter.lcore.lib.network.client.HttpClientFactory;
import com.hihonor.gamecenter.lcore.lib.network.client.RequestParams;
import com.hihonor.gamecenter.lcore.lib.network.util.Base64Util;
import com.hihonor.gamecenter.lcore.lib.network.util.CryptoLogger;
import com.hihonor.gamecenter.lcore.lib.network.util.EcdhUtil;
import com.hihonor.gamecenter.lcore.lib.network.util.SecureStorage;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Response;

public class EcdhKeyProvider implements BodyBuilder {
	private static Object lock = new Object();
	private static final String TAG = EcdhKeyProvider.class.getSimpleName();
	/**
	 * One hour in milliseconds, used when RequestParams carries no positive timeout.
	 */
	private static long DEFAULT_TTL = 3600000L;
	/**
	 * Volatile because reset writes it without taking the lock, so threads inside build see the
	 * cleared value.
	 */
	private volatile byte[] secretKey = null;
	/**
	 * Starts at 0, so even a key loaded from storage counts as expired on first use, since now
	 * minus 0 exceeds any realistic lifetime. This forces a fresh exchange after each process
	 * start.
	 */
	private long lastUpdateTime = 0L;

	private EcdhKeyProvider() {
		this.secretKey = SecureStorage.load("app_sec_item");
	}

	public static EcdhKeyProvider getInstance() {
		return EcdhKeyProvider.InstanceHolder.INSTANCE;
	}

	@Override
	public void reset() {
		// Clears both the cached and the persisted copy; lastUpdateTime is left as is, but the
		// null key alone forces renewal on the next build.
		this.secretKey = null;
		SecureStorage.remove("app_sec_item");
	}

	@Override
	public byte[] build(RequestParams httpContext) {
		synchronized(lock) {
			return this.ensureKey(httpContext);
		}
	}

	private byte[] ensureKey(RequestParams httpContext) {
		long ttl = DEFAULT_TTL;
		// For example, a timeout of 10000 makes the key expire after 10 seconds, while 0 or a
		// negative value keeps the one-hour default.
		if (httpContext != null && httpContext.getTimeout() > 0L) {
			ttl = httpContext.getTimeout();
		}

		if (this.secretKey == null || this.secretKey.length <= 0 || System.currentTimeMillis() - this.lastUpdateTime > ttl) {
			CryptoLogger.debug("appSecKey is null,try to create a new key");

			try {
				KeyPair localKeyPair = EcdhUtil.generateKeyPair();
				String publicKey = Base64Util.encode(localKeyPair.getPublic().getEncoded());
				String cloudPubKeyB64 = this.fetchServerPublicKey(httpContext, publicKey);
				// A null or empty server key returns null without advancing lastUpdateTime, so the
				// next call repeats the whole exchange.
				if (TextUtils.isEmpty(cloudPubKeyB64)) {
					CryptoLogger.debug("get cloud public key failed: key is empty,return");
					this.secretKey = null;
					return this.secretKey;
				}

				PublicKey cloudPublicKey = EcdhUtil.parsePublicKey(cloudPubKeyB64);
				SecretKey appSecretKey = EcdhUtil.deriveSecretKey(cloudPublicKey, localKeyPair.getPrivate());
				SecureStorage.save("app_sec_item", appSecretKey.getEncoded());
				this.secretKey = appSecretKey.getEncoded();
				this.lastUpdateTime = System.currentTimeMillis();
				CryptoLogger.info("create secret key success");
			} catch (Exception e) {
				CryptoLogger.error("EcdhUtil.initKey() fail,return null key");
				this.secretKey = null;
			}
		}

		return this.secretKey;
	}

	private String fetchServerPublicKey(RequestParams httpContext, String publicKey) {
		CryptoLogger.debug("start to get server public key");
		if (httpContext == null) {
			CryptoLogger.error("httpContext is null,return");
			return null;
		} else {
			// Builds a separate client through HttpClientFactory from the shared RequestParams and
			// executes the call synchronously on the caller's thread while the static lock is
			// held.
			Call<DataResponse<ServiceInfo>> call = HttpClientFactory.createClient(httpContext.getContext(), httpContext.getUrl(), httpContext.getTag(), httpContext.getInterceptor()).create(EcdhApi.class).access(new Label(publicKey));

			try {
				Response<DataResponse<ServiceInfo>> response = call.execute();
				// A non-2xx status, an empty body and an IOException each yield null, which
				// ensureKey treats as a failed exchange.
				if (!response.isSuccessful()) {
					CryptoLogger.error("get public key form remote failed:" + response.code());
					return null;
				} else {
					DataResponse<ServiceInfo> httpRsp = response.body();
					if (httpRsp == null) {
						CryptoLogger.error("get public key form remote failed:httpRsp == null");
						return null;
					} else {
						CryptoLogger.debug("get public key form remote :code =" + httpRsp.getMessage());
						ServiceInfo serviceInfo = httpRsp.getData();
						// The server public key arrives as ServiceInfo's name string, which
						// ensureKey parses with EcdhUtil.parsePublicKey.
						return serviceInfo.getName();
					}
				}
			} catch (IOException e) {
				CryptoLogger.error("IOException happened when call.execute(),check the service and network");
				CryptoLogger.debug("get server public key failed");
				return null;
			}
		}
	}

	/**
	 * The holder class defers creating the instance until getInstance first runs, and JVM class
	 * initialisation makes that creation happen once.
	 */
	private static class InstanceHolder {
		private static EcdhKeyProvider INSTANCE = new EcdhKeyProvider();
	}
}
