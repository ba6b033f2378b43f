/*
 * The root form of an HTTP file object: a directory with no parent or display name. Its exists()
 * always returns true without any HTTP request.
 */
package com.tf.io.custom.provider.http;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class HttpRootFileObject extends HttpFileObject implements CustomRootFileObject {
    public HttpRootFileObject(String path) throws IOException {
        super(path);
    }

    public HttpRootFileObject(HttpFileObject root, String path) throws IOException {
        super(root, path);
    }

    public String getParent() {
        return null;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public File getParentFile() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    @Override
    public boolean exists() {
        // No connection is made, unlike the inherited check, so a root with a bad URL still
        // reports that it exists.
        return true;
    }

    public String getRootDisplayName() {
        return null;
    }
}
