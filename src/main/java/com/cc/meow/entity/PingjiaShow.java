/*
 * Groups an array of Evaluate entries with one Trystinfo. The setters keep the given references,
 * so either may be null or shared with the caller.
 */
package com.cc.meow.entity;

public class PingjiaShow {
	private Evaluate[] evaluatelist;
	private Trystinfo trystinfo;

	public Trystinfo getTrystinfo() {
		return trystinfo;
	}

	public void setTrystinfo(Trystinfo trystinfo) {
		this.trystinfo = trystinfo;
	}

	public Evaluate[] getEvaluatelist() {
		return evaluatelist;
	}

	public void setEvaluatelist(Evaluate[] evaluatelist) {
		this.evaluatelist = evaluatelist;
	}

}
