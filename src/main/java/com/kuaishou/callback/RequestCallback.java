/*
 * Single callback reporting a request's code, status message and result object.
 */
package com.kuaishou.callback;

public interface RequestCallback {
	void onResult(int requestCode,String statusMessage,Object obj);
}
