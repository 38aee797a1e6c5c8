// Small working replacement for Matisse: where a camera shot would be stored; the callers turn capture off.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
