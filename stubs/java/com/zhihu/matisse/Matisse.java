// Small working replacement for Matisse: picks images or videos through the system's pick intent;
// obtainPathResult turns what came back into readable file paths. The grid options belong to Matisse's
// own screen, which the system picker replaces, so they are taken and have no effect.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    // What the last request asked for, read when its result comes back.
    private static Context appContext;
    private static int requestedMax = 1;
    private static OnSelectedListener requestedListener;

    private final Activity activity;
    private Set<MimeType> types = MimeType.ofImage();
    private int maxSelectable = 1;
    private OnSelectedListener onSelectedListener;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> types) {
        this.types = types;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    public Matisse theme(int themeId) {
        return this;
    }

    public Matisse showSingleMediaType(boolean single) {
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse originalEnable(boolean enable) {
        return this;
    }

    public Matisse maxOriginalSize(int size) {
        return this;
    }

    public Matisse autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public Matisse setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    public void forResult(int requestCode) {
        boolean videoOnly = types.contains(MimeType.VIDEO) && !types.contains(MimeType.IMAGE);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(videoOnly ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                (videoOnly ? MimeType.VIDEO : MimeType.IMAGE).pattern);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        appContext = activity.getApplicationContext();
        requestedMax = maxSelectable;
        requestedListener = onSelectedListener;
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked files' paths, at most maxSelectable of them; a file the picker shares without a path is copied to the cache. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        while (uris.size() > requestedMax) {
            uris.remove(uris.size() - 1);
        }
        List<Uri> picked = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(uri, paths.size());
            if (path != null) {
                picked.add(uri);
                paths.add(path);
            }
        }
        OnSelectedListener listener = requestedListener;
        requestedListener = null;
        if (listener != null) {
            listener.onSelected(picked, paths);
        }
        return paths;
    }

    private static String toPath(Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no file path column for this uri: copied below
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File copy = new File(appContext.getCacheDir(),
                "picked_" + System.currentTimeMillis() + "_" + index + (extension != null ? "." + extension : ""));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            copy.delete();
            return null;
        }
    }
}
