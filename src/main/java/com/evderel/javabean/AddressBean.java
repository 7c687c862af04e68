package com.evderel.javabean;

/**
 * Reply of AddressAPI.xyUpd; no caller reads a field of it.
 */
public class AddressBean {
}
