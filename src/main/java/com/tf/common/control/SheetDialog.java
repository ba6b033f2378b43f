package com.tf.common.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * An undecorated, slightly translucent dialog that is placed over its owner
 * and disables the owner while it is shown.
 */

public class
SheetDialog
    extends JDialog
{
    private static final long serialVersionUID = -4435872664627528963L;
    protected EventListenerList listeners = new EventListenerList();
    private ComponentListener ownerListener;
    /**
     * Owner position from before showSheet() shifted it. It is null when the owner was not moved,
     * so hideSheet() leaves it in place.
     */
    private Point savedOwnerLocation;
    private Point ownerLocation;

    private Component previousFocus;

    /**
     * Guards showSheet() and hideSheet() so that repeated calls neither save nor restore the owner
     * state twice.
     */
    private boolean attached;

    /**
     * Creates a sheet dialog for the given owner frame.
     */
    public
    SheetDialog(Frame owner)
    {
        super(owner);
        init();
    }

    /**
     * Creates a sheet dialog for the given owner dialog.
     */
    public
    SheetDialog(Dialog owner)
    {
        super(owner);
        init();
    }

    private void
    init()
    {
        // The dialog is made undecorated here, before it becomes displayable, because the frame
        // style cannot change later.
        super.setUndecorated(true);
        ownerListener = new SheetOwnerListener(this);
    }
    
    /***** Utility methods controlling the owner frame ****/
    /**
     *  Call to attach the dialog to the owner frame. The owner is disabled
     *  until {@link #hideSheet()} is called.
     */
    protected void
    showSheet()
    {
        // A second show while attached must not overwrite the remembered focus and owner location.
        if (attached)
        {
            return;
        }
        Window owner = getOwner();
        if (owner != null)
        {
            Point ownerPoint = owner.getLocation();
            Point sheetPoint;
            if (UIManager.getBoolean("Sheet.showAsSheet"))
            {
                // In sheet mode the sheet is centred across the owner and hangs from the bottom of
                // its top inset. For example, an owner at x=100, 800 wide, with a 400 wide sheet
                // gives x=300.
                sheetPoint =
                    new Point(
                        ownerPoint.x + (owner.getWidth() - getWidth()) / 2,
                        ownerPoint.y + owner.getInsets().top);
                // If the sheet would start left of x=0, the owner is pushed right by the overflow.
                // For example, -50 moves the owner 50 to the right, and its old position is kept
                // for hideSheet().
                if (sheetPoint.x < 0)
                {
                    owner.setLocation(ownerPoint.x - sheetPoint.x, ownerPoint.y);
                    sheetPoint.x = 0;
                    savedOwnerLocation = ownerPoint;
                    ownerLocation = owner.getLocation();
                }
                else
                {
                    savedOwnerLocation = null;
                    ownerLocation = ownerPoint;
                }
            }
            else
            {
                // Outside sheet mode the dialog is centred on the owner on both axes.
                sheetPoint =
                    new Point(
                        ownerPoint.x + (owner.getWidth() - getWidth()) / 2,
                        ownerPoint.y
                            + (owner.getHeight() - getHeight()) / 2);
            }

            setLocation(sheetPoint);

            // remember the owner's focus owner so hideSheet() can restore it
            previousFocus = owner.getFocusOwner();
            // The owner loses focusability and input so that only the sheet takes events until
            // hideSheet().
            owner.setFocusableWindowState(false);
            owner.setEnabled(false);

            if (UIManager.getBoolean("Sheet.showAsSheet"))
            {
                // The owner is tracked for moves only in sheet mode. hideSheet() removes the
                // listener in either mode.
                owner.addComponentListener(ownerListener);
            }
        }
        // This is set even without an owner, so hideSheet() still clears it.
        attached = true;
    }

    /**
     * Call this to restore the state of the owner frame to how it was
     * originally, before {@link #showSheet()} was called.
     */
    protected void
    hideSheet()
    {
        if (!attached)
        {
            return;
        }

        Window owner = getOwner();
        if (owner != null)
        {
            owner.setFocusableWindowState(true);
            owner.setEnabled(true);
            owner.removeComponentListener(ownerListener);
            // The owner is moved back only when showSheet() had to shift it.
            if (savedOwnerLocation != null)
            {
                owner.setLocation(savedOwnerLocation);
            }

            if (previousFocus != null)
            {
                // The owner is brought to the front before the saved component asks for focus.
                owner.toFront();
                previousFocus.requestFocus();
            }
        }
        attached = false;
    }

    /**
     * @param win
     *            the window to set transparency
     * @param alpha
     *            transparency alpha value (0-255)
     */
    private static final void
    setWindowAlpha(Window win, int alpha)
    {
        if (win == null)
        {
            return;
        }
        // pack() makes the window displayable before its background is set.
        if (!win.isDisplayable())
        {
        	win.pack();
        }
        // A translucent background, with the content pane made fully transparent so that it
        // shows through.
        win.setBackground(new Color(255, 255, 255, alpha));
        if (win instanceof RootPaneContainer)
        {
            ((RootPaneContainer)win).getContentPane().setBackground(
                new Color(255, 255, 255, 0));
        }
    }

    public void
    addNotify()
    {
        super.addNotify();
        // Alpha is applied after super.addNotify(), once the window is displayable.
        setWindowAlpha(this, 240);
    }

    /**
     * Attaches the sheet to its owner before showing it.
     */
    public void
    show()
    {
    	// The sheet attaches before it appears, so its location and the disabled owner are in
    	// place when it shows.
    	showSheet();
        super.show();
    }

    /**
     * Make sure window state is restored
     */
    public void
    dispose()
    {
        super.dispose();
        // The owner is restored after the sheet has gone.
        hideSheet();
    }

    /**
     * Make sure window state is restored
     */
    public void
    hide()
    {
        super.hide();
        // The owner is restored after the sheet has gone.
        hideSheet();
    }

	static Point getOwnerLocation(SheetDialog sheet) {
		return sheet.ownerLocation;
	}
	static Point setSavedLocation(SheetDialog sheet, Point point) {
		sheet.savedOwnerLocation = point;
		return point;
    }
	static Point setOwnerLocation(SheetDialog sheet, Point point) {
		sheet.ownerLocation = point;
		return point;
    }

}
