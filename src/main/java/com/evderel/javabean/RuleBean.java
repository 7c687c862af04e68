package com.evderel.javabean;

/**
 * Reply of H5API.sysRule; no caller reads a field of it.
 */
public class RuleBean {
}
