package com.beldenor.numbertracking.NearPlace.DataModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one place's values as strings. The same type also carries a review (author name and text)
 * and a distance and duration result.
 */
public class SearchPlaceDM {

	String name;
	String vicinity;
	String latitude;
	String longitude;
	String icon;
	String reference;
	String status;
	String distance;
	String duration;
	String autherName, refText;

	// Search Place By Category
	public static enum SrchPlace_tag {
		name, vicinity, lat, lng, icon, reference
	};

	// Place Details By Reference
	public static enum Review_Tag {
		text, author_name
	};

	// Search Place By Category
	public static enum PlaceByCate_Tag {
		formatted_address
	};

	// Distance Duration
	public static enum Distance_Tag {
		status, rows, elements, distance, duration, text
	};

	// Set Place Name.
	public void setSPName(String nm) {
		this.name = nm;
	}

	// Get Place Name.
	public String getSPName() {
		return this.name;
	}

	// Set Place Vicinity.
	public void setSPVicinity(String vc) {
		this.vicinity = vc;
	}

	// Get Place Vicinity.
	public String getSPVicinity() {
		return this.vicinity;
	}

	// Set Latitude
	public void setLatitude(String lat) {
		this.latitude = lat;
	}

	// Get Latitude
	public String getLatitude() {
		return this.latitude;
	}

	// Set Longitude
	public void setLongitude(String lngi) {
		this.longitude = lngi;
	}

	// Get Longitude
	public String getLongitude() {
		return this.longitude;
	}

	// Set Icon
	public void setIcon(String icn) {
		this.icon = icn;
	}

	// Get icon
	public String getIcon() {
		return this.icon;
	}

	// Set Reference
	public void setReference(String ref) {
		this.reference = ref;
	}

	// Get Reference
	public String getReference() {
		return this.reference;
	}

	// Set Status.
	public void setStatus(String st) {
		this.status = st;
	}

	// Get Status.
	public String getStatus() {
		return this.status;
	}

	// Set Distance.
	public void setDistance(String dist) {
		this.distance = dist;
	}

	// Get Distance.
	public String getDistance() {
		return this.distance;
	}

	// Set Duration.
	public void setDuration(String dur) {
		this.duration = dur;
	}

	// Get Duration.
	public String getDuration() {
		return this.duration;
	}

	// Set ReviewText.
	public void setRText(String txt) {
		this.refText = txt;
	}

	// Get ReviewText.
	public String getRText() {
		return this.refText;
	}

	// Set AuthorName.
	public void setAuthorName(String aname) {
		this.autherName = aname;
	}

	// Get AuthorName.
	public String getAuthorName() {
		return this.autherName;
	}

	// Reads distance and duration from the first element of the first row.
	public void getDistance(JSONObject json_obj) {
		JSONArray row;
		// Any failure is caught and ignored, such as a null json_obj, a missing key or an empty
		// array. Fields not yet set keep their previous values.
		try {
			row = json_obj
					.getJSONArray(String.valueOf(Distance_Tag.rows));
			System.out.println("row :" + row);
			JSONObject element = row.getJSONObject(0);

			JSONArray ele_arr = element
					.getJSONArray(String.valueOf(Distance_Tag.elements));
			System.out.println("element : " + element);
			JSONObject obj = ele_arr.getJSONObject(0);
			// Distance is stored before duration is read, so if the duration lookup fails, the new
			// distance sits beside the old duration.
			setDistance(obj
					.getJSONObject(String.valueOf(Distance_Tag.distance))
					.getString(String.valueOf(Distance_Tag.text)));
			System.out.println("distance :" + getDistance());
			setDuration(obj
					.getJSONObject(String.valueOf(Distance_Tag.duration))
					.getString(String.valueOf(Distance_Tag.text)));
			System.out.println("duration :" + getDuration());
		} catch (Exception e) {
		}
	}
};
