/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.evderel.activity.mine.setting;

public class DownLoadService  {

}
