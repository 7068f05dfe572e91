/*
 * Holds one decoded server reply: the integer Status, the Result JSON object, a request id and a
 * flag that marks cached preview data. Each value is set through the constructor or the setters
 * and read back through the getters.
 */
package com.zalvonix.commons.task;

import android.support.annotation.NonNull;

import com.zalvonix.commons.util.NoProguard;

import org.json.JSONObject;

public class HttpJSONData implements NoProguard {
	private int status;
	private JSONObject result;
	private String request_id;
	private boolean mIsCachePreview;//是否为预览的缓存数据.

	/**
	 * The no-argument form leaves status at 0 and the other fields null or false until the setters
	 * run.
	 */
	public HttpJSONData() {

	}

	public HttpJSONData(int status, JSONObject result, String request_id) {
		this.status = status;
		this.result = result;
		this.request_id = request_id;
    }

	public String getReqId() {
		return request_id;
	}

	public JSONObject getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}
	
	public boolean isCachePreview() {
		return mIsCachePreview;
	}
	
	public void setIsCachePreview(boolean isCachePreview) {
		mIsCachePreview = isCachePreview;
	}

	public void setReqId(String reqId) {
		this.request_id = reqId;
	}

	public void setResult(JSONObject result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@NonNull
	@Override
	public String toString() {
		// The whole Result JSON is embedded in the text, so a large reply gives a long log line.
		return "HttpJSONData [" + "status=" + status + ", result=" + result + ", isCachePreview=" + mIsCachePreview +
				" , request_id=" + request_id + " ]";
	}
}
