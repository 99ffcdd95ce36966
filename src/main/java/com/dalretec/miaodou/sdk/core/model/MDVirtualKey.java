/*
 * Immutable holder of the four strings that identify a key; makeVirtualKey rejects empty values,
 * but the constructor checks nothing.
 */
package com.dalretec.miaodou.sdk.core.model;

public class MDVirtualKey {

	public final String userId;
	public final String keyName;
	public final String community;
	public final String keyId;

	public MDVirtualKey(String userId, String keyName, String community, String keyId) {
		this.userId = userId;
		this.keyName = keyName;
		this.community = community;
		this.keyId = keyId;
	}
}
