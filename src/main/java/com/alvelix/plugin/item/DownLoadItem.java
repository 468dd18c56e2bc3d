package com.alvelix.plugin.item;

/**
 * A file to download with DexApplication.addDownLoad: url into the app's private file filename.
 */
public class DownLoadItem {
    public interface OnDownLoadListener {
        void onFinished(boolean success);
    }

    public String url;
    public String filename;
    public OnDownLoadListener listener;
}
