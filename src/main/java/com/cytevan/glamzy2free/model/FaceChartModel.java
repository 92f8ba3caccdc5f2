/*
 * Plain data holder for one face chart; HomeListItemView reads its title and art_image to build a
 * home list tile.
 */
package com.cytevan.glamzy2free.model;

//Class to hold the face charts data
public class FaceChartModel {
	
	public int faceChartID;
	public String face_image;
	public String art_image;
	public String notes;
	public String title;
	public String date;
	public String modified;
	public String lash_image;
	public String lash_id;
	public String artist_name;
	public String products_used;
	public Boolean wasModified;

}
