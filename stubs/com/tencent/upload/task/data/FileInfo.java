/*
 * Stand-in for Tencent's cloud upload SDK result (com.tencent.upload.task.data.FileInfo): the
 * address the stored file is fetched from.
 */
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
