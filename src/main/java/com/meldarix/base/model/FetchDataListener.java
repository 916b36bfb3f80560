/*
 * Callback pair reporting an ApiResult on success or a cause string on failure.
 */
package com.meldarix.base.model;

import com.meldarix.base.https.ApiResult;

public interface FetchDataListener {
	void onSuccess(ApiResult result);

	/**
	 * Callers in this code may pass an empty string or null here.
	 */
	void onFailure(String cause);
}
