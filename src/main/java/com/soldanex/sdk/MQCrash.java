/*
 * Catches any uncaught exception in the process and logs the thread and stack trace to logcat. It
 * then appends a timestamped copy to the log file that MQUtils names and kills the process. init
 * must be called once with a context before a crash can be written, and it also starts
 * MQCrashService.
 */
package com.soldanex.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

class MQCrash implements Thread.UncaughtExceptionHandler {
    private static MQCrash instance;
    private static Context mContext;

    /**
     * Creates the single shared instance on first use; synchronized so concurrent first calls get
     * the same object.
     */
    public static synchronized MQCrash getInstance() {
        if (instance == null) {
            instance = new MQCrash();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The service is started before the handler is installed.
        context.startService(new Intent(mContext, MQCrashService.class));

        /**
         * 设置为系统默认的UncaughtException处理器
         */
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("MQLib", "--------------------");
        Log.d("MQLib", "name: " + thread.getName());
        Log.d("MQLib", "id: " + thread.getId());
        Log.d("MQLib", "exception: " + ex);
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        ex.printStackTrace(writer);
        writer.close();
        Log.d("MQLib", "exception: " + stackTrace.toString());
        Log.d("MQLib", "--------------------");
        RandomAccessFile rf = null;
        // Any I/O failure is only printed; the process is killed afterwards either way.
        try {
            String time = (new SimpleDateFormat("yyy-MM-dd HH:mm:ss")).format(new Date());
            String mLogFile = MQUtils.getMQLogFile(mContext);
            rf = new RandomAccessFile(mLogFile, "rw");
            // Seeking to the end appends, so earlier crash records stay in the file.
            rf.seek(rf.length());
            rf.writeBytes(time);
            rf.writeBytes("\n--------------------\n");
            rf.writeBytes(stackTrace.toString());
            rf.writeBytes("--------------------\n");
            rf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
