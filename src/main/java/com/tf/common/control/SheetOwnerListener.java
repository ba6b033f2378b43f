package com.tf.common.control;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Moves a sheet along with its owner. An owner moved by the user is not put back when the sheet
 * hides.
 */
class SheetOwnerListener extends ComponentAdapter
{
    private final SheetDialog sheet;

    SheetOwnerListener(SheetDialog sheet)
    {
        this.sheet = sheet;
    }

    public void componentMoved(ComponentEvent e)
    {
        Point from = SheetDialog.getOwnerLocation(sheet);
        Point to = e.getComponent().getLocation();
        // The sheet's own shift of the owner arrives here too, with no distance moved.
        if (to.equals(from))
        {
            return;
        }
        Point at = sheet.getLocation();
        sheet.setLocation(at.x + to.x - from.x, at.y + to.y - from.y);
        SheetDialog.setOwnerLocation(sheet, to);
        SheetDialog.setSavedLocation(sheet, null);
    }
}
