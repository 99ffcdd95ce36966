/*
 * Gson shape of the door_shake JSON: a single int under data.
 */
package com.raltedex.hybrid.model;

public class DoorShakeModel
{
	/** 1 开, 0 关, 2 有钥匙时开 */
	public int data;
}
