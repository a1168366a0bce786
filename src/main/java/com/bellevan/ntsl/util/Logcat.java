/*
 * A static logging helper over android.util.Log that prefixes each message with the caller's file,
 * line and method, taken from the current thread's stack trace. A shared flag set by config, open
 * and close turns off the v, d, i and w methods and the no-argument e(), while the other e
 * variants and appVersionInfo always log. Tags are built as the shared prefix, a space and the
 * caller's tag.
 */
package com.bellevan.ntsl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public final class Logcat {
    /**
     * Throws if reached, since all members are static and no instance is meant to exist.
     */
    private Logcat() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 配置信息
     * @param logPrintFlag    enabale or not
     * @param tagPrefix         log tag prefix
     */
    public static void config(boolean logPrintFlag, String tagPrefix) {
        // Both settings are static, so they apply to every later call from any class.
        LOG_PRINT_FLAG = logPrintFlag;
        TAG_PREFIX = tagPrefix;
    }

    /**
     * enable logcat
     */
    public static void open() {
        LOG_PRINT_FLAG = true;
    }

    /**
     * disable logcat
     */
    public static void close() {
        LOG_PRINT_FLAG = false;
    }

    /**
     * logcat is open or not
     * @return flag
     */
    public static boolean isOpen() {
        return LOG_PRINT_FLAG;
    }

    public static String getTagPrefix() {
        return TAG_PREFIX;
    }

    /**
     * Logging is on and the prefix is "Logcat" until config or close changes them.
     */
    private static boolean LOG_PRINT_FLAG = true;
    private static String TAG_PREFIX = "Logcat";

    
    /**
     * Logs the app's package name, version name and version code at error level, ignoring the
     * enable flag. A null context returns without logging.
     */
    public static void appVersionInfo(Context context){
    	if (context==null) {
			return;
		}
    	
    	// If the package lookup fails, vinfo stays empty and only the caller location is logged.
    	String vinfo="";
    	try {
    		PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    		vinfo="App package:"+pi.packageName+"\r\n";
    		vinfo+="App verName:"+pi.versionName+"\r\n";
    		vinfo+="App verCode:"+pi.versionCode+"\r\n";
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
    	
    	// s[3] is taken as the caller of this method. That holds only while these methods are
    	// called directly, since an extra wrapper method would shift the reported frame.
    	StackTraceElement[] s = Thread.currentThread().getStackTrace();
    	if (s != null && s.length >= 4) {
            Log.e(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                            + s[3].getMethodName()+": [ "+vinfo+" ]");
        } else {
            Log.e(TAG_PREFIX, vinfo);
        }
    	
    	}
    /**
     * verbose with simple format
     */
    public static void v() {
        // The output reads like "MainActivity.java(42):onCreate", with nothing after the method
        // name.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.v(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName());
            } else {
                // With too short a stack, an empty message is logged under the prefix tag.
                Log.v(TAG_PREFIX, "");
            }
        }
    }

    /**
     * verbose with simple format
     * @param msg    message
     */
    public static void v(String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.v(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.v(TAG_PREFIX, msg);
            }
        }
    }

    /**
     * verbose with simple format
     * @param tag    log tag
     * @param msg       message
     */
    public static void v(String tag, String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                // For the verbose level, an empty tag is replaced by the caller's file name. The
                // d, i, w and e variants use the class name instead.
                if (TextUtils.isEmpty(tag)) {
                    tag = s[3].getFileName();
                }
                Log.v(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                // In this fallback branch an empty tag is not replaced, so the tag is the prefix
                // followed by a space.
                Log.v(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * verbose with simple format
     * @param tag    log tag
     * @param msg       message
     * @param e         Throwable
     */
    public static void v(String tag, String msg, Throwable e) {
        // The caller-location format is the same as in v(tag, msg), with the throwable passed on
        // so its stack is printed too.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.v(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg, e);
            } else {
                // Only the message is logged here; the throwable is not passed in this branch.
                Log.v(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * debug with simple format
     */
    public static void d() {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.d(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName());
            } else {
                Log.d(TAG_PREFIX, "");
            }
        }
    }

    /**
     * debug with simple format
     * @param msg    message
     */
    public static void d(String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.d(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.d(TAG_PREFIX, msg);
            }
        }
    }

    /**
     * debug with simple format
     * @param tag    log tag
     * @param msg       message
     */
    public static void d(String tag, String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                // An empty or null tag becomes the caller's fully qualified class name, e.g.
                // "Logcat com.example.Foo".
                if (TextUtils.isEmpty(tag)) {
                    tag = s[3].getClassName();
                }
                Log.d(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.d(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * debug with simple format
     * @param tag    log tag
     * @param msg       message
     * @param e         Throwable
     */
    public static void d(String tag, String msg, Throwable e) {
        // Same as d(tag, msg), but the throwable is attached, and an empty tag is not replaced.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.d(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg, e);
            } else {
                Log.d(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * info with simple format
     */
    public static void i() {
        // Logs only the caller location at info level when enabled.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.i(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName());
            } else {
                Log.i(TAG_PREFIX, "");
            }
        }
    }
    /**
     * info with simple format
     * @param msg    message
     */
    public static void i(String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.i(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.i(TAG_PREFIX, msg);
            }
        }
    }

    /**
     * info with simple format
     * @param tag    log tag
     * @param msg       message
     */
    public static void i(String tag, String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                // An empty tag becomes the caller's class name, the same rule as in d(tag, msg).
                if (TextUtils.isEmpty(tag)) {
                    tag = s[3].getClassName();
                }
                Log.i(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.i(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * info with simple format
     * @param tag    log tag
     * @param msg       message
     * @param e         Throwable
     */
    public static void i(String tag, String msg, Throwable e) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                // Attaches the throwable at info level in the location branch.
                Log.i(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg, e);
            } else {
                Log.i(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * warn with simple format
     */
    public static void w() {
        // Logs only the caller location at warn level.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.w(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName());
            } else {
                Log.w(TAG_PREFIX, "");
            }
        }
    }

    /**
     * warn with simple format
     * @param msg    message
     */
    public static void w(String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.w(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.w(TAG_PREFIX, msg);
            }
        }
    }

    /**
     * warn with simple format
     * @param tag    log tag
     * @param msg       message
     */
    public static void w(String tag, String msg) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                if (TextUtils.isEmpty(tag)) {
                    tag = s[3].getClassName();
                }
                Log.w(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg);
            } else {
                Log.w(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * warn with simple format
     * @param tag    log tag
     * @param e           Throwable
     */
    public static void w(String tag, Throwable e) {
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                // This overload writes only the method name and line number, e.g. "onCreate 42",
                // without the file name.
                Log.w(TAG_PREFIX+" "+tag, s[3].getMethodName() + " "
                                + s[3].getLineNumber(), e);
            } else {
                // The fallback still passes the throwable, unlike the three-argument variants.
                Log.w(TAG_PREFIX+" "+tag, e);
            }
        }
    }

    /**
     * warn with simple format
     * @param tag    log tag
     * @param msg       message
     * @param e         Throwable
     */
    public static void w(String tag, String msg, Throwable e) {
        // Warn-level variant with location, message and throwable.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.w(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName()+": "+msg, e);
            } else {
                Log.w(TAG_PREFIX+" "+tag, msg);
            }
        }
    }

    /**
     * error with simple format
     */
    public static void e() {
        // Unlike the other e overloads, this one respects the enable flag.
        if (LOG_PRINT_FLAG) {
            StackTraceElement[] s = Thread.currentThread().getStackTrace();
            if (s != null && s.length >= 4) {
                Log.e(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                                + s[3].getMethodName());
            } else {
                Log.e(TAG_PREFIX, "");
            }
        }
    }

    /**
     * error with simple format, logged even when logcat is disabled
     * @param msg    message
     */
    public static void e(String msg) {
        // Error messages are logged whether or not logging is enabled.
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        if (s != null && s.length >= 4) {
            Log.e(TAG_PREFIX, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                            + s[3].getMethodName()+": "+msg);
        } else {
            Log.e(TAG_PREFIX, msg);
        }
    }

    /**
     * error with simple format, logged even when logcat is disabled
     * @param tag    log tag
     * @param msg       message
     */
    public static void e(String tag, String msg) {
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        if (s != null && s.length >= 4) {
            // Empty tags become the caller's class name, the same rule as in d(tag, msg).
            if (TextUtils.isEmpty(tag)) {
                tag = s[3].getClassName();
            }
            Log.e(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                            + s[3].getMethodName()+": "+msg);
        } else {
            Log.e(TAG_PREFIX+" "+tag, msg);
        }
    }

    /**
     * error with simple format, logged even when logcat is disabled
     * @param tag    log tag
     * @param msg       message
     * @param e         Throwable
     */
    public static void e(String tag, String msg, Throwable e) {
        // Runs even when logging is disabled, and attaches the throwable only when the caller
        // frame is available.
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        if (s != null && s.length >= 4) {
            Log.e(TAG_PREFIX+" "+tag, s[3].getFileName() + "(" + s[3].getLineNumber() + ")"+":"
                            + s[3].getMethodName()+": "+msg, e);
        } else {
            // The throwable is not passed in this branch.
            Log.e(TAG_PREFIX+" "+tag, msg);
        }
    }
}
