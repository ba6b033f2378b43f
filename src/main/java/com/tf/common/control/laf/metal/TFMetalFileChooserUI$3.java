package com.tf.common.control.laf.metal;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by size, in the directory model's direction.
 */
final class TFMetalFileChooserUI$3 implements Comparator
{
    private final TFMetalFileChooserUI$DirectoryModel model;

    TFMetalFileChooserUI$3( TFMetalFileChooserUI$DirectoryModel model )
    {
        this.model = model;
    }

    public int compare( Object o1, Object o2 )
    {
        File a = (File) o1;
        File b = (File) o2;
        if ( a.length() == b.length() )
            return 0;
        return model.lt( a, b ) ? -1 : 1;
    }
}
