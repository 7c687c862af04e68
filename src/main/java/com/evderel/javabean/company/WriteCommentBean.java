package com.evderel.javabean.company;

import com.evderel.javabean.GeneralBean;

/**
 * Reply of CompanyAPI.publishComment.
 */
public class WriteCommentBean extends GeneralBean {
}
