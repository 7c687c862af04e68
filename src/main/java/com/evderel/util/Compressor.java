package com.evderel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs an ffmpeg executable: loadBinary installs it from the app's assets ("ffmpeg") into its
 * files dir, execCommand runs it on a worker thread and reports on the main thread.
 */
public class Compressor {

    private Context mContext;
    private File mBinary;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Compressor(Context context) {
        mContext = context;
    }

    public void loadBinary(InitListener listener) {
        File binary = new File(mContext.getFilesDir(), "ffmpeg");
        if (!binary.exists()) {
            try {
                InputStream in = mContext.getAssets().open("ffmpeg");
                FileOutputStream out = new FileOutputStream(binary);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                binary.delete();
                listener.onLoadFail("ffmpeg not available: " + e.getMessage());
                return;
            }
        }
        if (!binary.canExecute() && !binary.setExecutable(true)) {
            listener.onLoadFail("ffmpeg is not executable");
            return;
        }
        mBinary = binary;
        listener.onLoadSuccess();
    }

    /** cmd holds ffmpeg's arguments separated by spaces. */
    public void execCommand(final String cmd, final CompressListener listener) {
        if (mBinary == null) {
            listener.onExecFail("ffmpeg not loaded");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<>();
                args.add(mBinary.getAbsolutePath());
                args.addAll(Arrays.asList(cmd.trim().split(" +")));
                StringBuilder output = new StringBuilder();
                int code;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecProgress(progress);
                            }
                        });
                    }
                    code = process.waitFor();
                } catch (Exception e) {
                    output.append(e.toString());
                    code = -1;
                }
                final boolean success = code == 0;
                final String result = output.toString();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onExecSuccess(result);
                        } else {
                            listener.onExecFail(result);
                        }
                    }
                });
            }
        }).start();
    }
}
