/*
 * Reply of MineAPI.LikeOrDislike; adds nothing to GeneralBean's returnvalue and msg.
 */
package com.evderel.javabean;

public class LikeOrDisLikeBean extends GeneralBean {
}
