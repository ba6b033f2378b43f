/*
 * Parses the EMF bytes once, in the constructor, with Apache POI's HemfPicture and passes its size
 * in points to MetafileReader.setSize; draw then plays the parsed records into whatever bounds
 * MetafileReader.paint gives.
 */
package com.tf.common.imageutil.reader;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;

import org.apache.poi.hemf.usermodel.HemfPicture;

/**
 * Reads an enhanced metafile (EMF).
 */
public class EmfReader extends MetafileReader {
    private HemfPicture picture;

    public EmfReader(byte[] data, int type, Component attach, boolean enableDeviceAcceleration) {
        super(data, type, attach, enableDeviceAcceleration);
        picture = new HemfPicture(new ByteArrayInputStream(data));
        // reads the records, so bad data fails here
        setSize(picture.getSize());
    }

    /**
     * Used both for direct painting and when MetafileReader.decode renders the cached image.
     */
    protected void draw(Graphics2D g, Rectangle2D bounds) {
        picture.draw(g, bounds);
    }
}
