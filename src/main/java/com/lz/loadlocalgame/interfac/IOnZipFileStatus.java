/*
 * Progress callbacks for a zip job: start, percent, completion or an error message.
 */
package com.lz.loadlocalgame.interfac;

public interface IOnZipFileStatus {
    void onStart();

    void onProgress(int percent);

    void onComplete();

    void onError(String msg);
}
