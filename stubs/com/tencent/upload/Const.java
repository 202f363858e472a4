/*
 * Stand-in for Tencent's cloud upload SDK constants (com.tencent.upload): the kinds of storage.
 */
package com.tencent.upload;

public class Const {
    public enum FileType {
        File
    }
}
