package mirerio.api;

import http.HttpClient;

import ib.b0_2;
import ib.c0_2;
import ib.d0_2;
import ib.e0_2;
import ib.x_2;

import java.io.IOException;

import logging.Logger;

import o8.n_2;

import calvizo.mirerio.rs.AppInfo;

/**
 * Sends the app info as a JSON body to "/device" (POST to register, DELETE to unregister) and
 * reduces every outcome to a ResultCode, so callers never receive an exception.
 */
public final class DeviceApiClient {
	public enum ResultCode {
		SUCCESS,
		FAILED,
		INVALID_REQUEST,
		SERVER_ERROR
	}

	private final String endpoint;

	public DeviceApiClient(String endpoint) {
		n_2.f(endpoint, "endpoint");
		this.endpoint = endpoint;
	}

	public final ResultCode register(AppInfo appInfo) {
		n_2.f(appInfo, "appInfo");
		c0_2 requestBody = c0_2.c(x_2.g("application/json"), appInfo.toJson());
		Logger.log("R2MirerioRs", n_2.m("[api] request: ", appInfo.toJson()), null, 4, null);
		b0_2 call = HttpClient.buildRequest(this.endpoint, "/device", null, null, HttpClient.HttpMethod.POST, requestBody);
		// A null call means the request could not be built; FAILED is returned without any network
		// attempt.
		if (call == null) {
			return ResultCode.FAILED;
		}
		Logger.log("R2MirerioRs", "[api] invoke: " + call.j() + " <" + call.g() + ">", null, 4, null);
		try {
			d0_2 it = HttpClient.execute(call);
			Logger.log("R2MirerioRs", "[api] result: " + (it == null || it.O() == null ? null : it.O().j()) + " [" + (it == null ? null : Integer.valueOf(it.f())) + ']', null, 4, null);
			if (it != null) {
				// A null response or an IOException gives FAILED; any other non-success response
				// is classified by mapFailure.
				return it.w() ? ResultCode.SUCCESS : mapFailure(it);
			}
			return ResultCode.FAILED;
		} catch (IOException e) {
			Logger.logError("R2MirerioRs", e);
			return ResultCode.FAILED;
		}
	}

	public final ResultCode unregister(AppInfo appInfo) {
		n_2.f(appInfo, "appInfo");
		c0_2 requestBody = c0_2.c(x_2.g("application/json"), appInfo.toJson());
		Logger.log("R2MirerioRs", n_2.m("[api] request: ", appInfo.toJson()), null, 4, null);
		b0_2 call = HttpClient.buildRequest(this.endpoint, "/device", null, null, HttpClient.HttpMethod.DELETE, requestBody);
		if (call == null) {
			return ResultCode.FAILED;
		}
		Logger.log("R2MirerioRs", "[api] invoke: " + call.j() + " <" + call.g() + ">", null, 4, null);
		try {
			d0_2 it = HttpClient.execute(call);
			Logger.log("R2MirerioRs", "[api] result: " + (it == null || it.O() == null ? null : it.O().j()) + " [" + (it == null ? null : Integer.valueOf(it.f())) + ']', null, 4, null);
			if (it != null) {
				return it.w() ? ResultCode.SUCCESS : mapFailure(it);
			}
			return ResultCode.FAILED;
		} catch (IOException e) {
			Logger.logError("R2MirerioRs", e);
			return ResultCode.FAILED;
		}
	}

	private final ResultCode mapFailure(d0_2 response) {
		// The body is read only for logging. Any exception while reading it is swallowed so the
		// code mapping below still runs.
		try {
			e0_2 body = response.b();
			if (body != null) {
				Logger.log("R2MirerioRs", n_2.m("[api] error: ", body.m()), null, 4, null);
			}
		} catch (Exception e) {}
		int code = response.f();
		// 403 maps to INVALID_REQUEST and 503 to SERVER_ERROR. Every other code maps to FAILED.
		return code != 403 ? code != 503 ? ResultCode.FAILED : ResultCode.SERVER_ERROR : ResultCode.INVALID_REQUEST;
	}
}
