package com.cytevan.glamzy2free.model;

/**
 * Plain holder; brush_size has no range check here.
 */
public class BrushModel {
	//Model to hold brush data
	public int id;
	public String name;
	public String brush_image;
	public String brand_name;
	public int brush_size;
	
}
