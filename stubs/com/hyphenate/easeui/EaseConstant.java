// Stand-in for the EaseUI kit's EaseConstant: chat types and message attribute keys.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;

    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "expression_id";
}
