package com.evderel.javabean.main;

/**
 * Reply of MainAPI.getRecommendUser; no caller reads a field of it.
 */
public class RecommendUserBean {
}
