/*
 * Gson shape of the door_open JSON: a data object holding one key.
 */
package com.raltedex.hybrid.model;

public class DoorKeyOne
{
	public DoorKeyModel data;
}
