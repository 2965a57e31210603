package com.obmeren.publicklib.model;

/** Base of the document-sync managers (CosUploader); it holds no state of its own. */
public class PubLibSynManager {
}
