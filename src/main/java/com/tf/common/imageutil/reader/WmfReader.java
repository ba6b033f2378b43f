/*
 * Parses the WMF bytes with POI's HwmfPicture in the constructor, turning an IOException into
 * IllegalArgumentException so bad data fails at construction. It then sizes itself from the
 * picture's size in points through MetafileReader.setSize.
 */
package com.tf.common.imageutil.reader;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.poi.hwmf.usermodel.HwmfPicture;

/**
 * Reads a Windows metafile (WMF), with or without its placeable header.
 */
public class WmfReader extends MetafileReader {
    private HwmfPicture picture;

    public WmfReader(byte[] data, int type, Component attach, boolean enableDeviceAcceleration) {
        super(data, type, attach, enableDeviceAcceleration);
        try {
            picture = new HwmfPicture(new ByteArrayInputStream(data));
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read wmf: " + e.getMessage());
        }
        setSize(picture.getSize());
    }

    /**
     * Plays the parsed records scaled into bounds; MetafileReader.paint calls this.
     */
    protected void draw(Graphics2D g, Rectangle2D bounds) {
        picture.draw(g, bounds);
    }
}
