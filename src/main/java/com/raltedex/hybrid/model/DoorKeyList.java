/*
 * Gson shape of the door_list JSON: a data array of DoorKeyModel entries.
 */
package com.raltedex.hybrid.model;

import java.util.List;

public class DoorKeyList
{
	public List<DoorKeyModel> data;
}
