/*
 * Takes over uncaught exceptions for the whole process after init, remembering the handler it
 * replaced. On a crash it builds a text report of time, version, build type, device, thread and
 * stack trace, and prints it to logcat only for test builds. It then writes the report to a file
 * and hands the exception to the replaced handler, or ends the process if there was none. Before
 * init, mContext is null and saveReport writes nothing.
 */
package com.welrenix.library.common;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常和版本、设备信息写到应用私有目录 crash/ 下的日志文件，
 * 然后交还给系统原来的处理器（结束进程）。子类给出版本号和是否测试版。
 */
public abstract class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppCrashHandler";
    public static final String CRASH_DIR = "crash";

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * 版本号，写入日志
     */
    protected abstract int setBuildVersion();

    /**
     * true 为测试版：测试版同时把异常输出到 logcat
     */
    protected abstract boolean setBuildType();

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Read before replacing, so the chain can be continued after the report is saved.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        if (setBuildType()) {
            Log.e(TAG, report);
        }
        // Saved before handing off, because the handler that follows normally ends the process.
        saveReport(report);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        printWriter.println("version: " + setBuildVersion() + (setBuildType() ? " (debug)" : " (release)"));
        printWriter.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")");
        printWriter.println("thread: " + thread.getName());
        ex.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    private void saveReport(String report) {
        if (mContext == null) {
            return;
        }
        File dir = new File(mContext.getFilesDir(), CRASH_DIR);
        // A directory that is missing and cannot be created drops the report.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names follow crash-yyyyMMdd-HHmmss.log with Locale.US, so the digits stay ASCII; two
        // crashes in the same second share a name, and the later write replaces the earlier file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            out.write(report.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write is only logged; the crash still continues to the default handler.
            Log.e(TAG, "save crash report failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
