/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml), which no registry serves: only the
 * members the app calls. There is no cloud storage here: every upload reports a client failure.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
