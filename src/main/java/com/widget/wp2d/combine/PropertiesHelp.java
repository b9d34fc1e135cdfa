/*
 * Reads the app's key/value settings file and writes one filled with defaults. readConfig opens
 * the asset copy and decodes it as UTF-8. When Config.TRY_USE_RESOURCE_FROM_SDCARD is set and the
 * file under Config.SDCARD_DIR_NAME opens, that copy is read instead. getValueString strips
 * trailing '#' comments from each value, and writeConfig produces a file listing every entry of
 * Config.sList with its default.
 */
package com.widget.wp2d.combine;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertiesHelp {
        public static final String CONFIG_FILE = "properties.config";
        /**
         * the comment support like this: "欢迎you # i want to る ken "
         */
        public static final String STRIPT_COMMENT = "[ \t]*\\#.*$";

        public static Properties readConfig(Context ctx) {
            Properties p = null;
            try {
                p = new Properties();
                InputStream is = ctx.getAssets().open(CONFIG_FILE);
                // The sdcard copy, when it opens, replaces the asset stream, which is closed
                // first; a failure to open it is ignored and the asset is read.
                if (Config.TRY_USE_RESOURCE_FROM_SDCARD) {
                    try {
                        FileInputStream sdCardIs = new FileInputStream(Config.SDCARD_DIR_NAME + CONFIG_FILE);
                        if (sdCardIs != null) {
                            is.close();
                            is = sdCardIs;
                        }
                    } catch (Exception e) {
                        //ignore absent of config file from sdcard.
                    }
                }
                // An explicit UTF-8 reader is used because Properties.load on a raw stream decodes
                // ISO-8859-1, which would garble non-Latin values.
                p.load(new InputStreamReader(is, "UTF-8"));
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a missing asset, surfaces as an unchecked exception, so
                // callers never get a partly read result.
                throw new RuntimeException("read config fail");
            }
            return p;
        }

        public static String getValueString(Properties p, String key, String defaultValue) {
            // A missing key falls back to defaultValue, which is stripped the same way. "0.9  #
            // note" yields "0.9", and a value starting with '#' becomes empty.
            return p.getProperty(key, defaultValue).replaceAll(STRIPT_COMMENT, "").trim();
        }


        public static PropertiesHelp writeConfig(String outName) {
            Properties p = new Properties();
            for (int i = 0; i < Config.sList.size(); i++) {
                // Keys and default strings come from each registered Config item, so the file
                // holds defaults, not values read at run time.
                p.put(Config.sList.get(i).key(), Config.sList.get(i).defaultValue());
            }
            try {
                File f = new File(outName);
                // Deleting first makes the output start empty.
                if (f.exists()) {
                    f.delete();
                    f.createNewFile();
                } else {
                    f.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    // store writes a header comment with the current time in milliseconds; the
                    // stream is closed even if writing fails, and errors are only printed.
                    p.store(fos, "Store at: " + System.currentTimeMillis());
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private static void dump(Properties p) {
            // Prints every entry to standard output as "key: ... value: ...".
            Set<Map.Entry<Object, Object>> set = p.entrySet();
            for (Iterator<Map.Entry<Object, Object>> it = set.iterator(); it.hasNext();) {
                Map.Entry<Object, Object> entry = it.next();
                String dump = "key: " + entry.getKey() + " value: " + entry.getValue();
                System.out.println(dump);
            }
        }
    }
