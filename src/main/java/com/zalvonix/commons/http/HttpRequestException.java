/*
 * IOException subtype thrown when a connection cannot be opened, e.g. unsupported scheme.
 */
package com.zalvonix.commons.http;

import java.io.IOException;

public class HttpRequestException extends IOException {

	public HttpRequestException() {
		super();
	}

	public HttpRequestException(String detailMessage) {
		super(detailMessage);
	}
}
