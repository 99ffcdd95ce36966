/*
 * Target size in pixels for DialogCropPhoto, parsed by Gson from the cut_photo JSON.
 */
package com.raltedex.hybrid.model;

public class CutPhotoModel
{
	public int width;
	public int height;
}
