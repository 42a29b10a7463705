/*
 * Adapts the ECDH key provider to PacketCodec. Each decode or encode fetches the current shared
 * key from EcdhKeyProvider, which may run a blocking network key exchange, and passes that key
 * with the data to PacketCipher.
 */
package com.hihonor.gamecenter.lcore.lib.network.ecdh;

import android.os.Build;

import com.hihonor.gamecenter.lcore.lib.network.client.BodyBuilder;
import com.hihonor.gamecenter.lcore.lib.network.client.PacketCodec;
import com.hihonor.gamecenter.lcore.lib.network.client.PacketData;
import com.hihonor.gamecenter.lcore.lib.network.client.RequestParams;
import com.hihonor.gamecenter.lcore.lib.network.util.CryptoLogger;
import com.hihonor.gamecenter.lcore.lib.network.util.PacketCipher;

public class EcdhCryptor implements PacketCodec {
	private BodyBuilder keyProvider = null;
	private RequestParams requestParams = null;

	public EcdhCryptor(RequestParams httpContext) {
		this.requestParams = httpContext;
		// The provider exists only on API 26 and above. Below that it stays null: reset does
		// nothing, and decode and encode log an error and return null.
		if (Build.VERSION.SDK_INT >= 26) {
			this.keyProvider = EcdhKeyProvider.getInstance();
		}

	}

	@Override
	public void reset() {
		if (this.keyProvider == null) {
		} else {
			this.keyProvider.reset();
		}
	}

	@Override
	public PacketData decode(byte[] origin) {
		if (this.keyProvider == null) {
			CryptoLogger.error("ecdhKeyProvider is null when encrypt");
			return null;
		} else {
			byte[] key = this.keyProvider.build(this.requestParams);
			return PacketCipher.encrypt(key, origin);
		}
	}

	@Override
	public byte[] encode(PacketData cryptData) {
		if (this.keyProvider == null) {
			CryptoLogger.error("ecdhKeyProvider is null when decrypt");
			return null;
		} else if (cryptData == null) {
			CryptoLogger.error("CryptData is null when decrypt");
			return null;
		} else {
			// The header and body are taken from PacketData and go to PacketCipher.decrypt with a
			// key built from the same shared RequestParams as decode.
			byte[] key = this.keyProvider.build(this.requestParams);
			return PacketCipher.decrypt(cryptData.getHeader(), key, cryptData.getBody());
		}
	}
}
