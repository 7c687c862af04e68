// Stand-in for the Hyphenate IM SDK's EMError: the login error codes that the live rooms don't
// retry. The values are this stand-in's own; its login never fails.
package com.hyphenate;

public class EMError {
    public static final int USER_ALREADY_LOGIN = 1;
    public static final int USER_AUTHENTICATION_FAILED = 2;
    public static final int USER_NOT_FOUND = 3;
}
