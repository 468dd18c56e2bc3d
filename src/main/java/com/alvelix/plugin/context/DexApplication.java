/*
 * Downloads files over HTTP into the app's private files on a pool of five threads, and on
 * creation publishes itself in a static field and notifies AccountMgr. Each item accepted by
 * addDownLoad stays in a list while its worker writes the body to the item's filename, deletes
 * that file unless the body matched the declared length, and calls the item's listener. The item
 * leaves the list only after that call. submit shares the same pool, which onTerminate shuts down.
 */
package com.alvelix.plugin.context;

import android.content.Context;

import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.item.DownLoadItem;
import com.alvelix.plugin.utility.DebugUtils;
import com.zeus.core.api.base.ZeusApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DexApplication extends ZeusApplication {
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static DexApplication instance;

    /**
     * At most five downloads or submitted tasks run at once; the rest wait in the pool's queue.
     */
    private ExecutorService executors;

    private List<DownLoadItem> downLoadItems = new ArrayList<>();

    public DexApplication() {
        executors = Executors.newFixedThreadPool(5);
    }


    /**
     * A URL already queued or running (compared case-insensitively) is dropped, and the listener
     * of the dropped item is never called. The list is used under this object's lock, as download
     * threads remove their items from it.
     */
    public synchronized void addDownLoad(final DownLoadItem item) {
        boolean in = false;

        for(DownLoadItem dli : downLoadItems) {
            if(item.url.equalsIgnoreCase(dli.url)) {
                in = true;
                break;
            }
        }

        if(!in) {
            DebugUtils.getInstance().Log("TW_DEVELOP", "DownLoad Item:" + item.url);
            // The item is listed before its task is queued, both under the lock, so an immediate
            // repeat call for the same URL is dropped.
            downLoadItems.add(item);
            submit(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    boolean finish = false;
                    try {
                        URL url = new URL(item.url);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.setUseCaches(false);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // Complete means the bytes read equal the declared length: 10000
                            // declared with reads of 4096, 4096 and 1808 leaves 0, while an
                            // undeclared length of -1 never reaches 0.
                            int allLen = conn.getContentLength();
                            inputStream = conn.getInputStream();
                            byte[] buf = new byte[1024 * 4];
                            int index = 0;
                            // MODE_PRIVATE replaces any earlier file of this name.
                            fileOutputStream = openFileOutput(item.filename, Context.MODE_PRIVATE);
                            while ((index = inputStream.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, index);
                                allLen -= index;
                            }
                            finish = allLen == 0;
                        }
                        // Non-200 responses and short bodies both end here, so no partial file
                        // remains under the name.
                        if(!finish) {
                            File file = getFileStreamPath(item.filename);
                            if(file.exists())
                                file.delete();
                        }
                    } catch (Exception ex) {
                        // Any thrown error, such as a timeout, also leaves finish false and
                        // removes the file.
                        File file = getFileStreamPath(item.filename);
                        if(file.exists())
                            file.delete();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (conn != null)
                            conn.disconnect();
                    }

                    // Runs on the pool thread before the item is removed, so during the callback a
                    // new request for this URL is still dropped.
                    item.listener.onFinished(finish);
                    synchronized (DexApplication.this) {
                        downLoadItems.remove(item);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AccountMgr.getInstance().onApplicationCreated();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // After shutdown, queued tasks still run, but further submit calls are rejected with
            // an exception.
            executors.shutdown();
        } catch (Exception ignore) { }
    }

    public void submit(Runnable runnable) {
        executors.execute(runnable);
    }
}
