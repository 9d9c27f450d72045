/*
 * Runs at process start. After the parent application's setup, it logs the device GUID, puts an
 * extra dex file ahead of the app's own class loading, and then installs the crash handler. The
 * dex file is copied from the assets into private storage and loaded by a DexClassLoader. That
 * loader is then spliced in as the parent of the app's class loader.
 */
package com.soldanex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.tellelix.MidApplication;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class MQApplication extends MidApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("MQLib", "mq: " + MQUtils.getGuid(this));
        initDexClass(this);

        MQCrash.getInstance().init(this);
    }

    public static void initDexClass(Context context) {
        File dexLibDir = new File(context.getFilesDir(), "dexLib");
        // mkdir has no effect when the directory already exists, and its result is not checked.
        dexLibDir.mkdir();
        //配置dex加载目录
        File dexClass = new File(dexLibDir, "dexClass");
        File nativeLib = context.getCacheDir();

        try {
            InputStream is = context.getAssets().open("dexClass");
            if (is == null) {
                return;
            }
            // The asset is copied only when the sizes differ. A missing file has length 0, so on
            // first run any non-empty asset is written; contents of the same size are not
            // compared.
            if (dexClass.length() != is.available()) {
                //释放dex文件
                FileOutputStream os = new FileOutputStream(dexClass);
                byte[] readData = new byte[4096];
                int i;
                while ((i = is.read(readData)) != -1) {
                    os.write(readData, 0, i);
                }
                os.close();
            }
            is.close();
        } catch (Exception e) {
            // A failed copy is only logged, and loading below still runs with whatever file is
            // already there.
            MQUtils.dumpE(e.getMessage());
        }

        ApplicationInfo info = context.getApplicationInfo();
        String nativeLibDir = "";
        // nativeLibraryDir exists from API 9 on; older systems fall back to the package's lib
        // directory.
        if (Build.VERSION.SDK_INT > 8) {
            nativeLibDir = info.nativeLibraryDir;
        } else {
            //旧系统没有nativeLibraryDir，使用 /data/data/packagename/lib 目录
            nativeLibDir = "/data/data/" + info.packageName + "/lib/";
        }

        DexClassLoader classLoader = null;
        try {
            // Optimized dex output goes to the cache directory. The new loader's parent is the app
            // loader's former parent, so the rest of the delegation chain stays the same.
            classLoader = new DexClassLoader(dexClass.getAbsolutePath(),
                    nativeLib.getAbsolutePath(),
                    nativeLibDir,
                    context.getClassLoader().getParent());

            // 将dex加载器插入为应用类加载器的父加载器
            Field f = ClassLoader.class.getDeclaredField("parent");
            // Class loaders ask their parent first, so classes in the dex now take precedence over
            // same-named classes in the app.
            f.setAccessible(true);
            f.set(context.getClassLoader(), classLoader);
        } catch (Exception e) {
            MQUtils.dumpE(e.getMessage());
            Log.e("MQLib", e.getMessage());
        }
    }


}
