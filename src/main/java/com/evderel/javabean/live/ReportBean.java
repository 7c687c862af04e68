package com.evderel.javabean.live;

/**
 * Reply of ReportAPI.report; no caller reads a field of it.
 */
public class ReportBean {
}
