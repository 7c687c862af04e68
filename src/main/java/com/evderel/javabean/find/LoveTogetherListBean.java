package com.evderel.javabean.find;

/**
 * Rows shown by LoveTogetherGvAdapter.
 */
public class LoveTogetherListBean extends WhoLikeMeListBean {
}
