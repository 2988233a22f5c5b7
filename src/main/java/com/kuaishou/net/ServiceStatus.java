/*
 * Mutable HTTP result whose data holds the raw JSON body; tasks forward it to handlers on failure.
 */
package com.kuaishou.net;

public class ServiceStatus {
	/** 服务是否正常响应 */
	public boolean success;
	/** 状态信息 */
	public String message;
	/** 状态码 */
	public int code;
	/**返回的Json数据*/
	public String data;

	@Override
	public String toString() {
		return "ServiceStatus [msg=" + message + ", code=" + code
				+ ", isSuccess=" + success + ", data=" + data +"]";
	}
}
