package com.evderel.javabean.find;

/**
 * Reply of FindAPI.loveTogetherList (users who like each other); its rows are shown by
 * LoveTogetherGvAdapter.
 */
public class LoveTogetherListBean extends WhoLikeMeListBean {
}
