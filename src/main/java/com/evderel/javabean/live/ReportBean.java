package com.evderel.javabean.live;

import com.evderel.javabean.GeneralBean;

/**
 * Reply of ReportAPI.report.
 */
public class ReportBean extends GeneralBean {
}
