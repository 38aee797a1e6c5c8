package com.zendavel.qm666888.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small key-value cache on disk (one file per key in the app's cache folder). Each entry may
 * have a live time in seconds; 0 or less keeps it until removed. An expired entry reads as null
 * and is deleted.
 */
public class MyCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static MyCache instance;

    private final File dir;

    private MyCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized MyCache get(Context context) {
        if (instance == null) {
            instance = new MyCache(new File(context.getCacheDir(), "MyCache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int liveSeconds) {
        if (value != null) {
            write(key, value.getBytes(UTF8), liveSeconds);
        }
    }

    public void put(String key, JSONObject value, int liveSeconds) {
        if (value != null) {
            put(key, value.toString(), liveSeconds);
        }
    }

    public void put(String key, Bitmap value) {
        if (value != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
            write(key, out.toByteArray(), -1);
        }
    }

    public void put(String key, Serializable value, int liveSeconds) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(value);
            oos.close();
            write(key, out.toByteArray(), liveSeconds);
        } catch (IOException e) {
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public JSONObject getAsJSONObject(String key) {
        String s = getAsString(key);
        try {
            return s == null ? null : new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** The file holds the expiry time (ms, 0 for none), the key and the data. */
    private synchronized void write(String key, byte[] data, int liveSeconds) {
        long expiry = liveSeconds > 0 ? System.currentTimeMillis() + liveSeconds * 1000L : 0;
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file(key)));
            out.writeLong(expiry);
            out.writeUTF(key);
            out.write(data);
        } catch (IOException e) {
        } finally {
            close(out);
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            long expiry = in.readLong();
            if (!key.equals(in.readUTF())) {
                return null;
            }
            if (expiry > 0 && expiry < System.currentTimeMillis()) {
                close(in);
                in = null;
                f.delete();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
