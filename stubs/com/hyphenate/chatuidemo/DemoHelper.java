// Stand-in for the Hyphenate demo app's DemoHelper: gives access to the chat settings.
package com.hyphenate.chatuidemo;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    private final DemoModel mModel = new DemoModel();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public DemoModel getModel() {
        return mModel;
    }
}
