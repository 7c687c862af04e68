// Stand-in for FileDownloader's DownloadFileInfo: one download task and where its file is.
package org.wlf.filedownloader;

public class DownloadFileInfo {

    final String mUrl;
    final String mDir;
    volatile String mFileName;
    volatile boolean mRunning;
    volatile boolean mCompleted;

    DownloadFileInfo(String url, String dir, String fileName) {
        mUrl = url;
        mDir = dir;
        mFileName = fileName;
    }

    public String getUrl() {
        return mUrl;
    }
}
