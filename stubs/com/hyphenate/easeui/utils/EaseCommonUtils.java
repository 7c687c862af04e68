// Stand-in for the EaseUI kit's EaseCommonUtils: builds a big-expression message.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

public class EaseCommonUtils {
    /** A text message "[name]" flagged as a big expression, carrying the emoticon's code. */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressionName + "]", toChatUsername);
        if (identityCode != null) {
            message.setAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID, identityCode);
        }
        message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, true);
        return message;
    }
}
