/*
 * Stand-in for Tencent's download SDK result (com.tencent.download.core): where the file was saved.
 */
package com.tencent.download.core;

public class DownloadResult {
    private final String path;

    public DownloadResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
