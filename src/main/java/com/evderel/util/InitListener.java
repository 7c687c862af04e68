/*
 * Callback for a load step: success, or failure with a reason.
 */
package com.evderel.util;

public interface InitListener {

	public void onLoadSuccess();

	public void onLoadFail(String reason);
}
