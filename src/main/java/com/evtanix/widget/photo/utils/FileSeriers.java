/*
 * A File subclass whose only addition is a fixed serialVersionUID; each constructor forwards
 * directly to the matching File constructor, so it behaves as a plain File.
 */
package com.evtanix.widget.photo.utils;

import java.io.File;
import java.io.Serializable;
import java.net.URI;

public class FileSeriers extends File implements Serializable {

    private static final long serialVersionUID = 662588329702965813L;

    public FileSeriers(File dir, String name) {
        super(dir, name);
    }

    public FileSeriers(String dirPath, String name) {
        super(dirPath, name);
    }

    public FileSeriers(String path) {
        super(path);
    }

    public FileSeriers(URI uri) {
        super(uri);
    }

}
