// Stand-in for the Hyphenate IM SDK's HyphenateException: a failed SDK call (e.g. a missing attribute).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
