/*
 * Holds one piece of a route as RouteBuilder assembles it: its ordered points, length, edge type,
 * start and end floors, and start, end and anchor geo ids. Setters are package-private, so only
 * the route package can fill a segment in. getPoints returns the live internal list.
 */
package com.alsadex.modules.maphdm.route;

import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

public class RouteSegment {

	int startFloor;
	int endFloor;
	
	private double length;
	private int type;
	
	/**
	 * The anchor geo id is set only on the last segment of a route.
	 */
	Long anchorGeoId = null;
	Long startGeoId = null;
	Long endGeoId = null;
	
	private ArrayList<Router.Point> points = new ArrayList<Router.Point>();

	RouteSegment() {
	}
	
	public List<Router.Point> getPoints() {
		
		return points;		
	}
	
	void setLength(double length) {
		
		this.length = length;
	}
	
	
	void setType(int type) {
		
		this.type = type;
	}
	
	
	void setAnchorGeoId(Long anchorGeoId) {
		
		this.anchorGeoId = anchorGeoId;
	}
	
	
	void setStartGeoId(Long startGeoId) {
		
		this.startGeoId = startGeoId;
	}
	
	void setEndGeoId(Long endGeoId) {
		
		this.endGeoId = endGeoId;
	}
	
	void setStartFloor(int floor) {
		
		this.startFloor = floor;
	}
	
	void setEndFloor(int floor) {
		
		this.endFloor = floor;
	}
	
	
	void addPoint(Router.Point point) {
		
		this.points.add(point);
	}


}
