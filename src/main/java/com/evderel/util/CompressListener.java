/*
 * Callback reporting a compress task's result, progress messages or failure reason.
 */
package com.evderel.util;

public interface CompressListener {

	public void onExecSuccess(String result);

	public void onExecProgress(String message);

	public void onExecFail(String reason);
}
