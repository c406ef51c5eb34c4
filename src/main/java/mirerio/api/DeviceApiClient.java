/*
 * Sends an AppInfo's JSON to the "/device" path of a configured endpoint, with POST to register
 * and DELETE to unregister, and reduces the outcome to a ResultCode. Both methods build the
 * request through HttpClient, log the request, URL and status, then pass any non-2xx response to
 * mapFailure. mapFailure logs the error body and picks a code from the HTTP status.
 */
package mirerio.api;

import http.HttpClient;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import calvizo.mirerio.rs.AppInfo;

public final class DeviceApiClient {
	/**
	 * SUCCESS means a 2xx status. INVALID_REQUEST is 403 and SERVER_ERROR is 503. FAILED covers
	 * every other status and any request that could not be built, returned no response or threw
	 * IOException.
	 */
	public enum ResultCode {
		SUCCESS,
		FAILED,
		INVALID_REQUEST,
		SERVER_ERROR
	}

	/**
	 * Base URL handed to HttpClient.buildRequest together with the path "/device" by both calls.
	 */
	private final String endpoint;

	public DeviceApiClient(String endpoint) {
		Intrinsics.checkNotNullParameter(endpoint, "endpoint");
		this.endpoint = endpoint;
	}

	public final ResultCode register(AppInfo appInfo) {
		Intrinsics.checkNotNullParameter(appInfo, "appInfo");
		RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), appInfo.toJson());
		Logger.log("R2MirerioRs", Intrinsics.stringPlus("[api] request: ", appInfo.toJson()), null, 4, null);
		Request call = HttpClient.buildRequest(this.endpoint, "/device", null, null, HttpClient.HttpMethod.POST, requestBody);
		// A null request from buildRequest is reported as FAILED with no network call.
		if (call == null) {
			return ResultCode.FAILED;
		}
		Logger.log("R2MirerioRs", "[api] invoke: " + call.url() + " <" + call.method() + ">", null, 4, null);
		try {
			Response it = HttpClient.execute(call);
			Logger.log("R2MirerioRs", "[api] result: " + (it == null || it.request() == null ? null : it.request().url()) + " [" + (it == null ? null : Integer.valueOf(it.code())) + ']', null, 4, null);
			// The finally closes the response only when it has a body, and it runs after
			// mapFailure has already read that body.
			if (it != null) {
				try {
					return it.isSuccessful() ? ResultCode.SUCCESS : mapFailure(it);
				} finally {
					if (it.body() != null) {
						it.close();
					}
				}
			}
			// execute returned no response, which also counts as FAILED.
			return ResultCode.FAILED;
		} catch (IOException e) {
			Logger.logError("R2MirerioRs", e);
			return ResultCode.FAILED;
		}
	}

	/**
	 * Same flow as register, with DELETE as the method on the same path.
	 */
	public final ResultCode unregister(AppInfo appInfo) {
		Intrinsics.checkNotNullParameter(appInfo, "appInfo");
		RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), appInfo.toJson());
		Logger.log("R2MirerioRs", Intrinsics.stringPlus("[api] request: ", appInfo.toJson()), null, 4, null);
		Request call = HttpClient.buildRequest(this.endpoint, "/device", null, null, HttpClient.HttpMethod.DELETE, requestBody);
		if (call == null) {
			return ResultCode.FAILED;
		}
		Logger.log("R2MirerioRs", "[api] invoke: " + call.url() + " <" + call.method() + ">", null, 4, null);
		try {
			Response it = HttpClient.execute(call);
			Logger.log("R2MirerioRs", "[api] result: " + (it == null || it.request() == null ? null : it.request().url()) + " [" + (it == null ? null : Integer.valueOf(it.code())) + ']', null, 4, null);
			if (it != null) {
				try {
					return it.isSuccessful() ? ResultCode.SUCCESS : mapFailure(it);
				} finally {
					if (it.body() != null) {
						it.close();
					}
				}
			}
			return ResultCode.FAILED;
		} catch (IOException e) {
			Logger.logError("R2MirerioRs", e);
			return ResultCode.FAILED;
		}
	}

	private final ResultCode mapFailure(Response response) {
		try {
			// string() consumes the error body only for the log line. Any exception while reading
			// it is swallowed so the status mapping below still runs.
			ResponseBody body = response.body();
			if (body != null) {
				Logger.log("R2MirerioRs", Intrinsics.stringPlus("[api] error: ", body.string()), null, 4, null);
			}
		} catch (Exception e) {}
		int code = response.code();
		// For example, 403 gives INVALID_REQUEST and 503 gives SERVER_ERROR, while 404 or 500 fall
		// through to FAILED.
		return code != 403 ? code != 503 ? ResultCode.FAILED : ResultCode.SERVER_ERROR : ResultCode.INVALID_REQUEST;
	}
}
