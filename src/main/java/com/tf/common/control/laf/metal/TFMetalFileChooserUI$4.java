package com.tf.common.control.laf.metal;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, in the directory model's direction.
 */
final class TFMetalFileChooserUI$4 implements Comparator
{
    private final TFMetalFileChooserUI$DirectoryModel model;

    TFMetalFileChooserUI$4( TFMetalFileChooserUI$DirectoryModel model )
    {
        this.model = model;
    }

    public int compare( Object o1, Object o2 )
    {
        File a = (File) o1;
        File b = (File) o2;
        if ( a.getName().compareToIgnoreCase( b.getName() ) == 0 )
            return 0;
        return model.lt( a, b ) ? -1 : 1;
    }
}
