/*
 * Like ActivityResult, holds a long request code and an Intent, both readable only through
 * getters.
 */
package com.alsadex.common.requests;

import android.content.Intent;

public class RequestResult {

	private long requestCode;
	private Intent data;
	
	public RequestResult(long aRequestCode, Intent aData) {
		requestCode = aRequestCode;
		data = aData;
	}
	
	public long getRequestCode() {
		return requestCode;
	}
	
	public Intent getData() {
		return data;
	}
}
