// Stand-in for Luban 1.0 (top.zibin.luban): image compression with BitmapFactory; called members only.
package top.zibin.luban;

import java.io.File;

/** Progress of one compression, called on the main looper. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
