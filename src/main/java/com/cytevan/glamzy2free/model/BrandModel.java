package com.cytevan.glamzy2free.model;

//Class that holds brand information
public class BrandModel {
	
	public int id;
	public String name;
	/**
	 * File name; BrandListItem drops ".png" to find the drawable.
	 */
	public String brand_image;
	public String iap_id;

}
