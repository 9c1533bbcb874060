package com.valnonix.mockfakelocation.model;

/**
 * This class holds the details of a stored location.
 * 
 *
 */
public class LocationRecord {

	/**
	 * Plain holder with no checks: strings stay null and numbers zero until set.
	 */
	private String name;
	private double latitude;
	private double longitude;
	/**
	 * The drawer's History group lists this label, not the name, for each MODE_FAVORITES record.
	 */
	private String label;
	private int mode;
	private int count;
	private int id;
	private String description;
	
	/**
	 * 
	 * @return short Name of the location
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 
	 * @param latitude latitude of the location
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * 
	 * @param mode mode key of this record (see AppConstants)
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * 
	 * @param name short name of the location
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 
	 * @return mode key of this record
	 */
	public int getMode() {
		return mode;
	}
	
	/**
	 * 
	 * @param longitude longitude of the location
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * 
	 * @param count count stored with the location
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * 
	 * @param label label of the location
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * 
	 * @return count stored with the location
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * 
	 * @return label of the location
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * 
	 * @return latitude of the location
	 */
	public double getLatitude() {
		return latitude;
	}
	
	/**
	 * 
	 * @return longitude of the location
	 */
	public double getLongitude() {
		return longitude;
	}
	
	/**
	 * 
	 * @return row id of the stored location
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 
	 * @param id row id of the stored location
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 
	 * @return description of the location
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * 
	 * @param description description of the location
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
}
