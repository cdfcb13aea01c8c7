/*
 * Serializable holder for a user's comment count, favourite count, points and user id, each kept
 * as a String with a plain getter and setter.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 用户个人中心的收藏数、评论数、积分数
 */
public class UserCenterCountBean	implements Serializable{

    /**
     * The counts are text, so a caller must parse them before adding or comparing; parsing a null
     * or non-numeric value fails.
     */
    private String commentsnum;
    private String favoritesnum;
    private String integral;
    private String userid;
	
    
    public String getCommentsnum() {
		return commentsnum;
	}
	public void setCommentsnum(String commentsnum) {
		this.commentsnum = commentsnum;
	}
	public String getFavoritesnum() {
		return favoritesnum;
	}
	public void setFavoritesnum(String favoritesnum) {
		this.favoritesnum = favoritesnum;
	}
	
	
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
