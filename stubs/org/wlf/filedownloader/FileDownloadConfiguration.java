// Stand-in for FileDownloader's FileDownloadConfiguration: folder, pool size, retries, timeout.
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {

    String mDownloadDir;
    int mTaskSize = 2;
    int mRetryTimes;
    int mConnectTimeout = 15000;

    private FileDownloadConfiguration() {
    }

    public static class Builder {

        private final FileDownloadConfiguration mConfig = new FileDownloadConfiguration();

        public Builder(Context context) {
            mConfig.mDownloadDir = context.getFilesDir().getPath();
        }

        public Builder configFileDownloadDir(String dir) {
            mConfig.mDownloadDir = dir;
            return this;
        }

        public Builder configDownloadTaskSize(int size) {
            mConfig.mTaskSize = size;
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            mConfig.mRetryTimes = times;
            return this;
        }

        /**
         * The flag is ignored in this stub; FileDownloader uses it to turn its debug logging on.
         */
        public Builder configDebugMode(boolean debug) {
            return this;
        }

        public Builder configConnectTimeout(int ms) {
            mConfig.mConnectTimeout = ms;
            return this;
        }

        public FileDownloadConfiguration build() {
            return mConfig;
        }
    }
}
