/*
 * Holds one place entry with public fields for name, area, place id, tag, type and visibility
 * flags; iIconResource picks the row icon from iType.
 */
package com.torvovo.etaggo.ui.data.order;

import com.torvovo.etaggo.R;

public class OrderSearchRsuslt {
	public String name;
	public String area;
	public String placeId;
	public boolean bIsHide = false;
	public boolean bIsEdit = true;
	public String tag;
	public int iType =0;

	public static final int TYPE_SEARCH =1;
	public static final int TYPE_SAVE =2;

	public OrderSearchRsuslt(String name, String area, String placeId){
		this.name = name;
		this.area =area;
		// Each '+' becomes its percent-encoded form %2B; a null placeId throws
		// NullPointerException here.
		this.placeId = placeId.replace("+","%2B");
	}

	public OrderSearchRsuslt(String name, String area, String placeId, boolean bIsEdit){
		this.name = name;
		this.area =area;
		this.placeId = placeId.replace("+","%2B");
		this.bIsEdit = bIsEdit;
	}

	public OrderSearchRsuslt(String name, String area, String tag,  String placeId, int iType){
		this.name = name;
		this.area =area;
		this.tag = tag;
		this.placeId = placeId.replace("+","%2B");
		this.iType = iType;
	}

	/**
	 * Leaves every string null and iType at 0.
	 */
	public OrderSearchRsuslt(boolean bIsHide){
		this.bIsHide = bIsHide;
	}

	public int iIconResource(){
		// Only TYPE_SEARCH gets the star icon; TYPE_SAVE and the default 0 both get the location
		// icon.
		if(iType !=TYPE_SEARCH) {
			return R.drawable.icon_location_g;
		}else
			return R.drawable.icon_star_g;
	}
}
