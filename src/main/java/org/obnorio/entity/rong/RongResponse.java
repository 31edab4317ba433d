/*
 * Reply to a Rong Cloud token request; lacking setters, its private fields can be filled only
 * reflectively, as by a JSON mapper.
 */
package org.obnorio.entity.rong;

/**
 * 融云获取Token的应答
 * 
 */
public class RongResponse {

	private int code; // 返回码(200:成功)
	private String userId; // 用户ID
	private String token; // 融云Token

	public int getCode() {
		return code;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
