/*
 * A response for a bubble listing: a status string and three lists of bubbles. The status starts
 * as "fail" and each list starts empty, so a response built with nothing set reports failure with
 * empty lists, not nulls.
 */
package org.obnorio.ta.bubble.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BubbleResponse implements Serializable {

	private static final long serialVersionUID = -396446868180313448L;

	private String status = "fail";
	private List<Bubble> topBubbles = new ArrayList<Bubble>();
	
	private List<Bubble> latestBubbles = new ArrayList<Bubble>();
	private List<Bubble> popularBubbles = new ArrayList<Bubble>();
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<Bubble> getTopBubbles() {
		return topBubbles;
	}
	/**
	 * Replaces the default list and accepts null, so null can reach callers.
	 */
	public void setTopBubbles(List<Bubble> topBubbles) {
		this.topBubbles = topBubbles;
	}
	public List<Bubble> getLatestBubbles() {
		return latestBubbles;
	}
	public void setLatestBubbles(List<Bubble> latestBubbles) {
		this.latestBubbles = latestBubbles;
	}
	public List<Bubble> getPopularBubbles() {
		return popularBubbles;
	}
	public void setPopularBubbles(List<Bubble> popularBubbles) {
		this.popularBubbles = popularBubbles;
	}
	

}
