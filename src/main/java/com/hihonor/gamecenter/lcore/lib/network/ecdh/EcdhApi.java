/*
 * Retrofit interface for the ECDH key exchange: it POSTs a Label to /dca/ecdh/access and receives
 * a DataResponse wrapping ServiceInfo.
 */
package com.hihonor.gamecenter.lcore.lib.network.ecdh;

import com.hihonor.gamecenter.lcore.lib.network.model.DataResponse;
import com.hihonor.gamecenter.lcore.lib.network.model.Label;
import com.hihonor.gamecenter.lcore.lib.network.model.ServiceInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EcdhApi {
	@POST("/dca/ecdh/access")
	Call<DataResponse<ServiceInfo>> access(@Body Label body);
}
