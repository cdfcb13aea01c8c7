/*
 * Serializable holder for one response: a list of CloundInfo entries, a text count and a list of
 * WinnerInfo entries, each stored and returned as the very list given.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CloundBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<CloundInfo> info;
	/**
	 * Held as a String and never derived from the size of info, so callers parse it themselves.
	 */
	private String count;
	private ArrayList<WinnerInfo>winner;

	public ArrayList<CloundInfo> getInfo() {
		return info;
	}
	public void setInfo(ArrayList<CloundInfo> info) {
		this.info = info;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public ArrayList<WinnerInfo> getWinner() {
		return winner;
	}
	public void setWinner(ArrayList<WinnerInfo> winner) {
		this.winner = winner;
	}
}
