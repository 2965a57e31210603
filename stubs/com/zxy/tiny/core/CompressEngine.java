/* Stand-in for Tiny's compress engine (see com.zxy.tiny.Tiny): the source and its type. */
package com.zxy.tiny.core;

public class CompressEngine {
    public SourceType mSourceType;
    public Object mSource;

    public enum SourceType { FILE }
}
