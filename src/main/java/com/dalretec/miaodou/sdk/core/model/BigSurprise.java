/*
 * Empty model that only gives a type to the list passed to onOpendoorGetSurpirsed.
 */
package com.dalretec.miaodou.sdk.core.model;

public class BigSurprise {
}
