/*
 * True for a null or empty collection, so callers need only one check.
 */
package com.raltedex.hybrid.utils;

import java.util.Collection;

public class ArraysUtils
{

	public static boolean isEmpty(Collection<?> list)
	{
		return list == null || list.isEmpty();
	}
}
