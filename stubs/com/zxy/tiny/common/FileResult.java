/* Stand-in for Tiny's compress result (see com.zxy.tiny.Tiny). */
package com.zxy.tiny.common;

public class FileResult {
    public boolean success;
    public String outfile;
    public Throwable throwable;

    @Override
    public String toString() {
        return "FileResult{success=" + success + ", outfile=" + outfile + ", throwable=" + throwable + "}";
    }
}
