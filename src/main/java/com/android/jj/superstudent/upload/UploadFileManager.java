package com.android.jj.superstudent.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.DirCreateTask;
import com.tencent.upload.task.impl.FileUploadTask;

import org.json.JSONObject;

import java.io.File;

/**
 * 
 * @ClassName: UploadFileManager
 * @Description: 文件上传和下载管理类
 */
public class UploadFileManager
{

    private static final String APPID = "10000172";

    private static final Const.FileType FILETYPE = Const.FileType.File;

    /**
     * 管理器
     */

    private static UploadFileManager instance = null;

    private UploadManager mUploadManager;

    private Downloader mDownloaderManager;

    /**
     * 上下文
     */
    Context mContext;

    UploadCallBack mUploadCallback;

    DownloadCallBack mDownloadCallback;

    /**
     * 仓库名称
     */
    String mBucketName;

    /**
     * 验证码
     */
    private String mSign;

    /**
     * 原来路径
     */
    String mSrcPath;

    /**
     * 目的路径
     */
    String mDestPath;

    /**
     * 目录名
     */

    String mType;

    /**
     * 目录创建任务
     */
    private DirCreateTask filetask;

    /**
     * 文件上传类
     */
    private FileUploadTask task;

    private Downloader.DownloadListener listener;

    /**
     * 私有构造方法
     */
    private UploadFileManager()
    {
        mContext = null;
        mUploadManager = null;
        mUploadCallback = null;
        mDownloaderManager = null;
        mBucketName = null;
        mSign = null;
        mSrcPath = null;
        mDestPath = null;
        mType = null;
        filetask = null;
        task = null;
    }

    final void createDir(String mBucketName2, String mSign2, String mSrcPath2,
            String mDestPath2)
    {
        String dirname = mType + "/" + mDestPath2;// 指定生成的目录
        String[] dirnames = dirname.split("/");
        // Starting at index 1 makes the first request already include the root and the first
        // folder.
        executeCreateDir(mBucketName2, mSign2, dirnames, 1, mSrcPath2,
                mDestPath2);
    }

    /**
     * 
     * @Title: executeCreateDir
     * @Description: 循环创建目录
     * @param @param mBucketName2
     * @param @param mSign2
     * @param @param dirnames
     * @param @param index
     * @param @param mSrcPath2
     * @param @param mDestPath2 设定文件
     * @return void 返回类型
     * @throws
     */
    final void executeCreateDir(final String mBucketName2,
            final String mSign2, final String[] dirnames, final int index,
            final String mSrcPath2, final String mDestPath2)
    {
        // Splitting mType plus the destination on "/" gives the root, each folder, and the file
        // name last. With mType "icon" and destination "a/b/1.png" the parts are icon, a, b,
        // 1.png, so "/icon/a/" and then "/icon/a/b/" are created before the upload. With only two
        // parts, as for "1.png", no folder is created and the upload starts at once.
        if (dirnames.length >= 3)
        {
            final int i = index;
            String tempPath = "/";
            // The path always restarts at the root and grows by one part per level, so index 1
            // yields "/icon/a/"; the root part is never requested on its own.
            for (int j = 0; j <= i; j++)
            {
                tempPath += dirnames[j];
                tempPath += "/";
            }

            filetask = new DirCreateTask(FILETYPE, mBucketName2, tempPath,
                    "rw", new DirCreateTask.IListener()
                    {
                        @Override
                        public void onFailure(int retCode, String errorMsg)
                        {
                            // Return code -178 is handled like success, so an existing folder does
                            // not stop the chain. Any other code ends it here: no upload starts
                            // and mUploadCallback learns of the failure.
                            if (-178 == retCode)
                            {
                                // 返回码为 -178 时略过，继续创建
                                if (i + 1 == dirnames.length - 1)
                                {
                                    // 创建好目录后，再创建文件
                                    executorUpload(mBucketName2, mSign2,
                                            mSrcPath2, mDestPath2);
                                }
                                else
                                {
                                    // 递归创建
                                    executeCreateDir(mBucketName2, mSign2,
                                            dirnames, i + 1, mSrcPath2,
                                            mDestPath2);

                                }
                            }
                            else if (null != mUploadCallback)
                            {
                                mUploadCallback.onUploadFailed(retCode, errorMsg);
                            }
                        }

                        @Override
                        public void onSuccess(DirCreateTask.CmdTaskRsp cmdTaskRsp)
                        {
                            // 创建成功，继续
                            if (i + 1 == dirnames.length - 1)
                            {
                                // 创建好目录后，再创建文件
                                executorUpload(mBucketName2, mSign2, mSrcPath2,
                                        mDestPath2);

                            }
                            else
                            {
                                // Folders are created one at a time, and the next request is sent
                                // only from this callback, so each parent exists before its child
                                // is requested.
                                executeCreateDir(mBucketName2, mSign2,
                                        dirnames, i + 1, mSrcPath2, mDestPath2);

                            }
                        }
                    });
            filetask.setAuth(mSign2);
            mUploadManager.sendCommand(filetask);
        }
        else
        {
            // 目录层级不足时直接上传文件
            executorUpload(mBucketName2, mSign2, mSrcPath2, mDestPath2);
        }

    }

    /**
     * 下载文件
     */
    private void executorDownload(String url)
    {
        String url2 = CommonUtils.appendSeparator(url, "/");
        // 下载回调
        listener = new Downloader.DownloadListener()
        {

            @Override
            public void onDownloadCanceled(String url)
            {
                // Each listener method reads mDownloadCallback when the event arrives, so the
                // callback set by the latest getDownloadManager call receives it.
                if (null != mDownloadCallback)
                {
                    mDownloadCallback.onDownloadCanceled(url);
                }

            }

            @Override
            public void onDownloadFailed(String url, DownloadResult result)
            {

                if (null != mDownloadCallback)
                {
                    mDownloadCallback.onDownloadFailed(url, result);
                }
            }

            @Override
            public void onDownloadProgress(String url, long total,
                    float progress)
            {

                // Progress arrives as a fraction and is passed on as a whole percent, for example
                // 0.425 becomes 42.
                int progressInt = (int) (progress * 100);
                if (null != mDownloadCallback)
                {
                    mDownloadCallback.onDownloadProgress(url, total,
                            progressInt);
                }
            }

            @Override
            public void onDownloadSucceed(String url, DownloadResult result)
            {
                if (null != mDownloadCallback)
                {
                    mDownloadCallback.onDownloadSucceed(url, result);
                }
            }

        };

        // 调用查看缓冲的方法，判断是否具备，具备就不下载
        boolean isHasCache = mDownloaderManager.hasCache(url);

        if (isHasCache)
        {
            // 获取缓存文件对象
            File localFile = mDownloaderManager.getCacheFile(url);
            // A cache entry whose file is gone counts as missing. cleanCache then empties the
            // whole cache, not just this url, before the new download.
            if (localFile == null || !localFile.exists())
            {
                // 清楚缓存，重新下载
                mDownloaderManager.cleanCache();
                mDownloaderManager.download(url2, listener);
            }

        }
        else
        {

            // 清空缓冲
            mDownloaderManager.cleanCache();
            // 进行下载
            mDownloaderManager.download(url2, listener);
        }

    }

    /**
     * 下载文件
     * 
     * @param url原文件的服务器访问路径
     * @param listener2 监听
     */
    private void executorDownload(String url, Downloader.DownloadListener listener2)
    {
        String url2 = CommonUtils.appendSeparator(url, "/");

        // 调用查看缓冲的方法，判断是否具备，具备就不下载
        boolean isHasCache = mDownloaderManager.hasCache(url);

        if (isHasCache)
        {
            // 获取缓存文件对象
            File localFile = mDownloaderManager.getCacheFile(url);
            if (localFile == null || !localFile.exists())
            {
                // 清楚缓存，重新下载
                mDownloaderManager.cleanCache();
                mDownloaderManager.download(url2, listener2);
            }

        }
        else
        {

            // 清空缓冲
            mDownloaderManager.cleanCache();
            // 进行下载
            mDownloaderManager.download(url2, listener2);
        }
    }

    /**
     * 执行上传
     * 
     * @param mBucketName2
     * @param mSign2
     * @param mSrcPath2
     * @param mDestPath2
     */
    final void executorUpload(String mBucketName2, String mSign2,
            String mSrcPath2, String mDestPath2)
    {

        /**
         * 远程路径：/类型/目标路径
         */
        final String remotePath = "/" + mType + "/" + mDestPath2;
        task = new FileUploadTask(mBucketName2, mSrcPath2, remotePath, mType, new IUploadTaskListener()
                {

					@Override
					public void onUploadSucceed(FileInfo result) {
						if (null != mUploadCallback)
			    		{

							// fixUrl is applied only to a non-empty url, and only when a callback
							// is set.
							if(!TextUtils.isEmpty(result.url))
							{
								result.url = CommonUtils.fixUrl(result.url);
							}
			    		    mUploadCallback.onUploadSucceed(result);

			    		}	
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
						if (null != mUploadCallback)
			    		{
			    		    mUploadCallback.onUploadStateChange(state);
			    		}	
					}

					@Override
					public void onUploadProgress(long totalSize, long sendSize) {
						long progress = (long) ((100 * sendSize) / (1.0f * totalSize));
			    		if (null != mUploadCallback)
			    		{
			    		    mUploadCallback.onUploadProgress(totalSize, sendSize);
			    		}	
					}

					@Override
					public void onUploadFailed(int retCode, String retMsg) {
						if (null != mUploadCallback)
			    		{
			    		    mUploadCallback.onUploadFailed(retCode, retMsg);
			    		}	
					}
        });
        task.setAuth(mSign2);
        mUploadManager.upload(task);

    }

    /**
     *
     * @Title getInstance
     * @Description 得到文件管理器
     * @param @return 设定文件
     * @return UploadFileManager 返回类型
     * @throws
     */
    public static UploadFileManager getInstance()
    {
        // This is the single shared instance. Callbacks, paths and mType are shared by every
        // caller, so a second upload replaces the state of the first.
        if (null == instance)
        {
            instance = new UploadFileManager();
        }
        return instance;
    }

    public void cancelAllDownload()
    {
        mDownloaderManager.cancelAll();
    }

    /**
     *
     * @Title cancelDownload
     * @Description 取消下载
     * @param @param source
     * @param @param l 设定文件
     * @return void 返回类型
     * @throws
     */
    public void cancelDownload(String source, Downloader.DownloadListener l)
    {
        mDownloaderManager.cancel(source, l);
    }

    public boolean cancelUpoad()
    {
        // Only an upload that has reached executorUpload has a task to cancel; only the latest
        // task is cancelled.
        return null != task && mUploadManager.cancel(task.getTaskId());
    }

    /**
     *
     * @Title cleanCache
     * @Description 清除缓存
     * @param 设定文件
     * @return void 返回类型
     * @throws
     */
    public void cleanCache()
    {
        mDownloaderManager.cleanCache();
    }

    /**
     * 
     * @param url
     *            原文件的存储路径
     * @param fileName 完整的目标文件名
     */
    public void download(String url, String fileName)
    {
        executorDownload(url);
    }
    
    /**
     * 
     * @param url
     *            原文件的存储路径
     * @param fileName 完整的目标文件名
     * @param listener2 监听
     */
    public void download(String url, String fileName, Downloader.DownloadListener listener2)
    {
        executorDownload(url, listener2);
    }

    /**
     *
     * @Title getDownloadManager
     * @Description 初始化下载管理器
     * @param @param context
     * @param @param savepath 设定文件
     * @return UploadFileManager 返回类型
     * @throws
     */
    public UploadFileManager getDownloadManager(Context context, String savepath)
    {
        // This must run before download, cancelDownload, cancelAllDownload, cleanCache or getFile,
        // which all use mDownloaderManager.
        mDownloaderManager = new Downloader(context, APPID, savepath);

        // 设置并发下载数量
        mDownloaderManager.setMaxConcurrent(3);
        // 开启HTTP文件断点续传
        mDownloaderManager.enableHTTPRange(true);
        // 开启长连接keep-alive
        mDownloaderManager.enableKeepAlive(true);

        return this;
    }

    public UploadFileManager getDownloadManager(Context context,
            String saveDir, DownloadCallBack callBack)
    {
        this.mDownloadCallback = callBack;
        return getDownloadManager(context, saveDir);
    }

    /**
     * 
     *
     *      * @Description:根据文件的服务器地址去匹配缓存确定本地文件
     * @param @param url
     * @param @return 设定文件
     * @return File 返回类型
     * @throws
     */
    public File getFile(String url)
    {
        // 调用查看缓冲的方法，判断是否具备
        boolean isHasCache = mDownloaderManager.hasCache(url);
        // Returns null when the url is not cached or its cache file no longer exists.
        File localFile = null;
        if (isHasCache)
        {
            // 获取缓存文件对象
            localFile = mDownloaderManager.getCacheFile(url);
            if (null != localFile && localFile.exists())
            {
                return localFile;
            }
        }
        return null;

    }

    /**
     * 根据type 获取签名
     * 
     * @param destPath
     */
    public UploadFileManager getSign(String destPath)
    {
        mDestPath = destPath;
        // Only mDestPath is updated here. The fetched sign then creates folders and uploads from
        // the mSrcPath that the last upload call left.
        new SignAsynctask().execute(mType);
        return this;
    }

    /**
     *
     * @Title getUploadFileManager
     * @Description 取得上传管理器
     * @param @param context
     * @param @param versionCode 设定文件
     * @return UploadFileManager 返回类型
     * @throws
     */
    public UploadFileManager getUploadFileManager(Context context,
            String versionCode)
    {
        mContext = context;
        mType = versionCode;
        // mType is the remote root folder, the SharedPrefUtil file name and an UploadManager
        // argument. It must be set before upload or getSign.
        mUploadManager = new UploadManager(mContext, APPID, FILETYPE, mType);

        return this;
    }

    /**
     * 
     *
     * @Description:
     * @param @param Context
     * @param @param type : COS系统下的文件夹名称 例如：oss/icon/1.png 这里就是 icon
     * @return UploadFileManager 返回类型
     * @throws
     */
    public UploadFileManager getUploadFileManager(Context context,
            String type, UploadCallBack callBack)
    {
        mContext = context;
        mUploadCallback = callBack;
        mType = type;
        mUploadManager = new UploadManager(mContext, APPID, FILETYPE, mType);
        return this;
    }

    /**
     *
     * @Title upload
     * @Description 上传
     * @param @param srcPath完整路径
     * @param destPath目标路径 设定文件
     * @return void 返回类型
     * @throws
     */
    public void upload(String srcPath, String destPath)
    {
        mSrcPath = srcPath;
        mDestPath = destPath;
        // The bucket and sign are cached per mType under the keys "time", "bucket" and "sign"; a
        // time of 0 means none has been fetched yet.
        SharedPrefUtil sharedPrefUtil2 = new SharedPrefUtil(mContext, mType);

        long time = sharedPrefUtil2.getLong("time", 0);

        boolean isStillValid = false;

        if (time > 0)
        {
            long currentTime = System.currentTimeMillis();
            try
            {
                isStillValid = CommonUtils.isStillValid(time, currentTime);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failing validity check counts as expired, so a new sign is fetched.
                isStillValid = false;
            }
        }

        if (!isStillValid)
        {
            new SignAsynctask().execute(mType);
        }
        else
        {
            mBucketName = sharedPrefUtil2.getString("bucket", null);
            mSign = sharedPrefUtil2.getString("sign", null);
            // A still-valid entry with an empty bucket or sign starts nothing and calls no
            // callback.
            if (!TextUtils.isEmpty(mBucketName) && !TextUtils.isEmpty(mSign))
            {
                createDir(mBucketName, mSign, srcPath, destPath);
            }
        }
    }

    /**
     * 上传回调
     * 
     * @ClassName: UploadCallBack
     * @Description: 上传回调
     */
    public interface UploadCallBack
    {
        void onUploadSucceed(FileInfo result);

        void onUploadStateChange(ITask.TaskState state);

        void onUploadProgress(long totalSize, long sendSize);

        void onUploadFailed(int retCode, String retMsg);
    }

    /**
     * 下载回调
     * 
     * @ClassName: DownloadCallBack
     * @Description:
     */
    public interface DownloadCallBack
    {
        void onDownloadSucceed(String url, DownloadResult r);

        void onDownloadFailed(String url, DownloadResult r);

        void onDownloadProgress(String url, long total, float progress);

        void onDownloadCanceled(String url);
    }

    /**
     * 获取签名的异步类
     */
    private class SignAsynctask extends AsyncTask<String, Integer, JSONObject>
    {
        // The paths of the call that started this request, whatever later calls set.
        final String srcPath = mSrcPath, destPath = mDestPath;

        protected JSONObject doInBackground(String... params)
        {
            JSONObject json = HttpDao.sign(params[0]);
            return json;
        }

        protected void onPostExecute(JSONObject json2)
        {
            // onPostExecute runs on the main thread. A null response, or one without data, starts
            // nothing and reports the failure.
            if (null != json2 && null != json2.optJSONObject("data"))
            {
                json2 = json2.optJSONObject("data");

                mBucketName = json2.optString("bucketName");
                String sign = json2.optString("sign");

                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mContext,
                        mType);

                // The fetch time is saved with the bucket and sign so the next upload can reuse
                // them while CommonUtils.isStillValid accepts that time.
                sharedPrefUtil.putLong("time", System.currentTimeMillis());
                sharedPrefUtil.putString("bucket", mBucketName);
                sharedPrefUtil.putString("sign", sign);
                sharedPrefUtil.commit();

                createDir(mBucketName, sign, srcPath, destPath);
            }
            else if (null != mUploadCallback)
            {
                mUploadCallback.onUploadFailed(-1, null);
            }
            super.onPostExecute(json2);
        }
    }

}
