package com.tf.common.control.laf.metal;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by date, in the directory model's direction.
 */
final class TFMetalFileChooserUI$2 implements Comparator
{
    private final TFMetalFileChooserUI$DirectoryModel model;

    TFMetalFileChooserUI$2( TFMetalFileChooserUI$DirectoryModel model )
    {
        this.model = model;
    }

    public int compare( Object o1, Object o2 )
    {
        File a = (File) o1;
        File b = (File) o2;
        if ( a.lastModified() == b.lastModified() )
            return 0;
        return model.lt( a, b ) ? -1 : 1;
    }
}
