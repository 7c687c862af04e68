// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: a picture file.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    EMImageMessageBody(File image) {
        super(image.getAbsolutePath());
    }
}
