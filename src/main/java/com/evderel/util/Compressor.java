// Stand-in for the ffmpeg wrapper: it compresses nothing. execCommand copies the command's input
// file (after -i) to its output file (the last argument) on a worker thread and reports on the
// main thread, as the wrapper does.
package com.evderel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class Compressor {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Compressor(Context context) {
    }

    /** There is no binary to load. */
    public void loadBinary(InitListener listener) {
        listener.onLoadSuccess();
    }

    /** cmd holds ffmpeg's arguments separated by spaces. */
    public void execCommand(final String cmd, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> args = Arrays.asList(cmd.trim().split(" +"));
                int in = args.indexOf("-i") + 1;
                String failure = null;
                if (in == 0 || in >= args.size() - 1) {
                    failure = "no input or output in: " + cmd;
                } else {
                    try (InputStream input = new FileInputStream(args.get(in));
                         OutputStream output = new FileOutputStream(new File(args.get(args.size() - 1)))) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = input.read(buf)) > 0; ) {
                            output.write(buf, 0, n);
                        }
                    } catch (Exception e) {
                        failure = e.toString();
                    }
                }
                final String reason = failure;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reason == null) {
                            listener.onExecSuccess("copied");
                        } else {
                            listener.onExecFail(reason);
                        }
                    }
                });
            }
        }).start();
    }
}
