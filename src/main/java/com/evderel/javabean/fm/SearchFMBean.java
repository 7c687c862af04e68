/*
 * Reuses DiantaiListBean's status and row list unchanged and adds no fields.
 */
package com.evderel.javabean.fm;

public class SearchFMBean extends DiantaiListBean {
}
