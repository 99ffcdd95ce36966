/*
 * One door key from the page, with the four strings openDoor requires.
 */
package com.raltedex.hybrid.model;

public class DoorKeyModel
{
	public String userid;
	public String keyname;
	public String community;
	public String keyid;
}
