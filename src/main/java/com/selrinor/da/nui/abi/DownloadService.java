package com.selrinor.da.nui.abi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.selrinor.diagnostics.AppInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadService extends Service {

    /**
     * Guards against queuing the same game twice. An entry leaves only when its icon download
     * finishes or fails.
     */
    private ArrayList<AppInfo> pendingGames;
    private ArrayList<String> urlList;
    private ArrayList<String> savePathList;
    /**
     * Incremented when a download starts and decremented when one finishes or fails, both on the
     * main thread. The service stops itself when it returns to zero.
     */
    int activeCount;
    public final int successCode = 0;
    private Context context;
    private String tag = "DownService";

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        urlList = new ArrayList<String>();
        savePathList = new ArrayList<String>();
        pendingGames = new ArrayList<AppInfo>();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag + "", this + " is onStartCommand");
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String path = intent.getStringExtra("savepath");
            AppInfo game = (AppInfo) intent.getSerializableExtra("game");
            if (url != null && path != null && game != null) {
                // Relies on AppInfo equality to recognise a game that is already pending.
                if (pendingGames.contains(game)) {//如果队列中已经存在对应的下载命令，则不再下载
                    return super.onStartCommand(intent, flags, startId);
                }
                startDownload(path, url, game);
                pendingGames.add(game);
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every finished download sends the broadcast. The last download to end, finished here
            // or failed in endFailedDownload, stops the service.
            if (msg.what == successCode) {//一张下载完成
                activeCount--;
                Log.e(activeCount + "", "一张图片下载完毕");
                Intent intent = new Intent("com.galtenor.kxqp.action.init.finish");
                intent.putExtra("action", "deleteUseAPP");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                if (activeCount == 0) {
                    Log.e(activeCount + "", "下载图片完毕，请刷新数据");
                    stopSelf();
                }
            }
        }
    };

    private void startDownload(final String savePath, final String urlString, final AppInfo game) {
        activeCount++;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    final byte[] buffer = new byte[1024];
                    File saveFile = new File(savePath);
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);
                    // An uncompressed response keeps byte offsets equal to the saved file length,
                    // which the Range resume depends on.
                    conn.setRequestProperty("Accept-Encoding", "identity");//防止断点续传时gzip压缩导致断点错误
                    int savePos;
                    if (saveFile.exists()) {//判断是否已下载过
                        // The length of the existing file is the resume offset, held as an int.
                        savePos = (int) saveFile.length();//获取已下载大小
                        conn.setRequestProperty("Range", "bytes=" + savePos + "-");//设置断点续传起始位置

                        // Any status other than 206 Partial Content ends this attempt as a failed
                        // download: the partial file is kept and no completion broadcast is sent.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {//指定的起始位置不能再产生缓存块，故错误
                            conn.disconnect();
                            HttpURLConnection oneInitConn = (HttpURLConnection) url.openConnection();
                            oneInitConn.disconnect();
                            endFailedDownload(urlString, game);
                            return;
                        }

                    } else {
                        // Parent folders are created only for a fresh download.
                        saveFile.getParentFile().mkdirs();//创建文件夹
                        savePos = 0;
                    }

                    conn.getContentLength();
                    InputStream input = new BufferedInputStream(conn.getInputStream());
                    RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
                    // Writing starts at the resume offset, so resumed bytes are appended after the
                    // existing ones.
                    raf.seek(savePos);//从已下载位置开始写

                    int len;
                    while ((len = (input.read(buffer))) != -1) {
                        raf.write(buffer, 0, len);
                    }

                    conn.disconnect();
                    input.close();
                    raf.close();

                    // Only an icon download sets the game's icon and clears it from the pending
                    // list, on the main thread, where the list is read and added to.
                    if (urlString.equals(game.iconUrl)) {
                        game.icon = new BitmapDrawable(BitmapFactory.decodeFile(savePath));
                        handler.post(() -> pendingGames.remove(game));
                    }
                    handler.sendEmptyMessage(successCode);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (new File(savePath).exists()) {
                        new File(savePath).delete();
                    }
                    endFailedDownload(urlString, game);
                }
            }
        }.start();
    }

    /**
     * Ends a failed download on the main thread the way a finished one ends, less the broadcast:
     * an icon download's game leaves the pending list, and the last download to end stops the
     * service.
     */
    private void endFailedDownload(final String urlString, final AppInfo game) {
        handler.post(() -> {
            if (urlString.equals(game.iconUrl)) {
                pendingGames.remove(game);
            }
            activeCount--;
            if (activeCount == 0) {
                stopSelf();
            }
        });
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }
}
