// Stand-in for the FileDownloader library: real downloads over okhttp3 into the configured folder.
package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<OnFileDownloadStatusListener> sListeners = new CopyOnWriteArrayList<>();
    /** Every task started, by url. */
    private static final Map<String, DownloadFileInfo> sInfos = new ConcurrentHashMap<>();
    private static FileDownloadConfiguration sConfig;
    private static ExecutorService sExecutor;
    private static OkHttpClient sClient;

    /** May be called again: the newest settings apply to later tasks; the pool keeps its first size. */
    public static synchronized void init(FileDownloadConfiguration configuration) {
        sConfig = configuration;
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(Math.max(1, configuration.mTaskSize));
        }
        sClient = new OkHttpClient.Builder()
                .connectTimeout(configuration.mConnectTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sListeners.remove(listener);
    }

    public static void start(String url) {
        download(url, false);
    }

    /** Downloads the url again from the start, replacing the earlier file of the same task. */
    public static void reStart(String url) {
        download(url, true);
    }

    /** Renames a completed download in its folder; with includedSuffix false the old suffix is kept. */
    public static void rename(String url, String newFileName, boolean includedSuffix, Object onRenameListener) {
        // onRenameListener is never called in this stub, and a rename that cannot run just
        // returns; FileDownloader reports success or failure to that listener.
        DownloadFileInfo info = sInfos.get(url);
        if (info == null || !info.mCompleted) {
            return;
        }
        String name = newFileName;
        int dot = info.mFileName.lastIndexOf('.');
        if (!includedSuffix && dot > 0) {
            name += info.mFileName.substring(dot);
        }
        File from = new File(info.mDir, info.mFileName);
        File to = new File(info.mDir, name);
        if (!to.equals(from) && to.exists()) {
            to.delete();
        }
        if (from.renameTo(to)) {
            info.mFileName = name;
        }
    }

    private static synchronized void download(String url, boolean restart) {
        if (sConfig == null) {
            throw new IllegalStateException("FileDownloader.init() was not called");
        }
        DownloadFileInfo old = sInfos.get(url);
        if (old != null && old.mRunning) {
            return;
        }
        if (restart && old != null && old.mCompleted) {
            new File(old.mDir, old.mFileName).delete();
        }
        final DownloadFileInfo info = new DownloadFileInfo(url, sConfig.mDownloadDir, fileNameOf(url));
        info.mRunning = true;
        sInfos.put(url, info);
        final int retries = sConfig.mRetryTimes;
        final OkHttpClient client = sClient;
        post(l -> l.onFileDownloadStatusWaiting(info));
        sExecutor.execute(() -> run(client, info, retries));
    }

    private static void run(OkHttpClient client, final DownloadFileInfo info, int retries) {
        FileDownloadStatusFailReason reason = null;
        for (int i = 0; i <= retries; i++) {
            reason = attempt(client, info);
            if (reason == null || !reason.getType().equals(FileDownloadStatusFailReason.TYPE_NETWORK_DENIED)
                    && !reason.getType().equals(FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT)) {
                break;
            }
        }
        info.mRunning = false;
        if (reason == null) {
            info.mCompleted = true;
            post(l -> l.onFileDownloadStatusCompleted(info));
        } else {
            final FileDownloadStatusFailReason r = reason;
            post(l -> l.onFileDownloadStatusFailed(info.mUrl, info, r));
        }
    }

    /** One try; null when the file is complete. */
    private static FileDownloadStatusFailReason attempt(OkHttpClient client, final DownloadFileInfo info) {
        String url = info.mUrl;
        if (url == null || HttpUrl.parse(url) == null) {
            return new FileDownloadStatusFailReason(url, FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, null);
        }
        post(l -> l.onFileDownloadStatusPreparing(info));
        File dir = new File(info.mDir);
        dir.mkdirs();
        File temp = new File(dir, info.mFileName + ".temp");
        // Each try fetches the whole file with no Range header and writes the temp file from the
        // start; FileDownloader can resume a partial download from where it stopped.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                String type = response.code() >= 400 && response.code() < 500
                        ? FileDownloadStatusFailReason.TYPE_URL_ILLEGAL : FileDownloadStatusFailReason.TYPE_UNKNOWN;
                return new FileDownloadStatusFailReason(url, type, new IOException("HTTP " + response.code()));
            }
            ResponseBody body = response.body();
            final long total = body.contentLength();
            if (total > 0 && total > dir.getUsableSpace()) {
                return new FileDownloadStatusFailReason(url, FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, null);
            }
            post(l -> l.onFileDownloadStatusPrepared(info));
            long startTime = SystemClock.elapsedRealtime();
            long lastReport = 0;
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= 500) {
                        lastReport = now;
                        final float speed = done / 1024f / Math.max(1, now - startTime) * 1000f;
                        final long remaining = total > 0 && speed > 0 ? (long) ((total - done) / 1024f / speed) : -1;
                        post(l -> l.onFileDownloadStatusDownloading(info, speed, remaining));
                    }
                }
            }
            File target = new File(dir, info.mFileName);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            return null;
        } catch (SocketTimeoutException e) {
            temp.delete();
            return new FileDownloadStatusFailReason(url, FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e);
        } catch (IOException e) {
            temp.delete();
            String type = dir.getUsableSpace() == 0 ? FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
                    : FileDownloadStatusFailReason.TYPE_NETWORK_DENIED;
            return new FileDownloadStatusFailReason(url, type, e);
        }
    }

    private static String fileNameOf(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "download_" + System.currentTimeMillis() : name;
    }

    private interface Event {
        void on(OnFileDownloadStatusListener l);
    }

    private static void post(final Event event) {
        sMainHandler.post(() -> {
            for (OnFileDownloadStatusListener l : sListeners) {
                event.on(l);
            }
        });
    }
}
