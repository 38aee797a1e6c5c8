package com.zendavel.qm666888.app.exception;

import android.content.Context;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A failed request shown to the user (httpError(...).handle), and the app's uncaught exception
 * handler, which writes the crash to cacheDir/crash.log before the system handler ends the app.
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppException";

    private final int code;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppException(int code, Exception cause) {
        super(cause);
        this.code = code;
    }

    /** A request failure with its HTTP or server code (-1 when unknown). */
    public static AppException httpError(int code, Exception e) {
        return new AppException(code, e);
    }

    /** 401 ends the session; any other code is reported as a server error. */
    public void handle(Context context) {
        if (context == null) {
            return;
        }
        if (code == 401) {
            LoadChatDataUtils.dealError(context, code);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    public static AppException getAppExceptionHandler() {
        AppException handler = new AppException(-1, null);
        handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught in " + thread.getName(), ex);
        saveCrash(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private static void saveCrash(Throwable ex) {
        Context context = MyApp.getContext();
        if (context == null) {
            return;
        }
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(new File(context.getCacheDir(), "crash.log"), true));
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            ex.printStackTrace(pw);
        } catch (Exception e) {
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
}
