package com.tf.common.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

import com.tf.common.event.ChooserChangeListener;

/**
 * This control is a combination of a popup menu with predefined swatches and a
 * preview of the currently selected swatch.
 *
 * <DL>
 * <DT>Events
 * <DD>java.awt.event.ActionEvents with the command "colorSelected" are fired
 * by {@link #fireColorSelected()}.
 * <DD>java.awt.event.ItemEvents with the <code>SELECTED</code> state are fired
 * by {@link #fireColorSelected()}.
 * </DL>
 */
public class TFColorChooser extends JComponent implements ItemSelectable, ActionEventFilter {
	/**
	 * getUIClassID returns this name, and createDefaultUI loads it as a class and calls its static
	 * no-argument createUI. It must stay a fully qualified class name rather than a UIManager key.
	 */
	private static final String UI_CLASS_NAME = "com.tf.common.control.ColorChooserUI"; //$NON-NLS-1$

	/**
	 * The three groups reuse the same bit values, so OR-ing flags of different groups into one int
	 * loses which group each came from.
	 */
	public static final int GROUP1_FLAG_1 = 1 << 0;
	public static final int GROUP1_FLAG_2 = 1 << 1;
	public static final int GROUP1_FLAG_4 = 1 << 2;
	public static final int GROUP1_FLAG_8 = 1 << 3;

	public static final int GROUP2_FLAG_1 = 1 << 0;
	public static final int GROUP2_FLAG_2 = 1 << 1;
	public static final int GROUP2_FLAG_4 = 1 << 2;
	public static final int GROUP2_FLAG_8 = 1 << 3;

	public static final int GROUP3_FLAG_1 = 1 << 0;
	public static final int GROUP3_FLAG_2 = 1 << 1;
	public static final int GROUP3_FLAG_4 = 1 << 2;
	public static final int GROUP3_FLAG_8 = 1 << 3;
	public static final int GROUP3_FLAG_16 = 1 << 4;

	/**
	 * The mode decides selectedColor and selectedIndex in setSwatchMode. UNSELECTED gives null and
	 * -1, NO_COLOR gives null and 57, and DEFAULT_COLOR gives the default swatch color and 56.
	 * COLOR and CUSTOM leave both as the caller set them.
	 */
	public static final int SWATCH_MODE_UNSELECTED = -1;
	public static final int SWATCH_MODE_NO_COLOR = 0;
	public static final int SWATCH_MODE_COLOR = 1;
	public static final int SWATCH_MODE_DEFAULT_COLOR = 2;
	public static final int SWATCH_MODE_CUSTOM = 3;

	/**
	 * User has selected a color.
	 *
	 * This string is the actionCommand of ActionEvents fired by a
	 * TFColorChooser.
	 */
	protected static final String COLOR_SELECTED_COMMAND = "colorSelected"; //$NON-NLS-1$

	/**
	 * Action command that asks to hide the popup; accepted by
	 * {@link #accepts(ActionEvent)}.
	 */
	private static final String HIDE_POPUP_COMMAND = "hideToolBarPopup"; //$NON-NLS-1$

	/**
	 * specifies the width of swatches' grid
	 *
	 * @see #getSwatchColumns
	 * @see #setSwatchColumns(int)
	 */
	private int swatchColumns;
	/**
	 * specifies the height of swatches' grid
	 *
	 * @see #setSwatchRows(int)
	 * @see #getSwatchRows
	 */
	private int swatchRows;
	/**
	 * specifies the gap between two swatches
	 *
	 * @see #getSwatchGap
	 * @see #setSwatchGap(int)
	 */
	private int swatchGap;
	/**
	 * the currently selected color, <code>null</code> if none
	 *
	 * @see #getColor
	 */
	private Color selectedColor = null;
	/**
	 * the index last selected in the palette, -1 if none
	 *
	 * @see #getSelectedIndex
	 */
	private int selectedIndex = -1;

	/**
	 * stores the color used by the default swatch
	 *
	 * @see #getDefaultSwatchColor
	 * @see #setDefaultSwatchColor(java.awt.Color)
	 */
	private Color defaultSwatchColor;

	/**
	 * an extra color
	 *
	 * @see #getExtraColor
	 * @see #setExtraColor(java.awt.Color)
	 */
	private Color extraColor;

	/**
	 * <code>true</code> if the border is drawn
	 */
	private boolean drawBorder = false;

	/**
	 * <code>true</code> if the popup is enabled
	 */
	private boolean popupEnabled = false;

	/**
	 * enabled flag kept apart from JComponent.isEnabled()
	 *
	 * @see #isEnabledFlag
	 * @see #setEnabledFlag(boolean)
	 */
	private boolean enabledFlag = true;
	/**
	 * the value returned by <code>isCommitted</code>
	 *
	 * @see #isCommitted
	 */
	private boolean committedAttribute = false;

	/**
	 * selection mode, one of the SWATCH_MODE_ constants
	 *
	 * @see #getSwatchMode
	 * @see #setSwatchMode(int)
	 */
	protected int swatchMode;

	/**
	 * action bound to the <DOWN> key
	 */
	private Action downAction = new DownArrowAction(this);
	/**
	 * action bound to the <ENTER> key
	 */
	private Action enterAction = new EnterAction(this);

	/**
	 * icon of the main button
	 *
	 * @see #setIcon
	 * @see #getIcon
	 */
	private Icon icon;

	/**
	 * whether the swatches are visible
	 */
	private boolean swatchVisible = true;

	/**
	 * Default color, <code>null</code> is allowed
	 *
	 * @see #setDefaultColor(Color)
	 * @see #getDefaultColor
	 */
	private Color defaultColor = Color.white;

	/**
	 * Preview color
	 *
	 * @see #setPreviewColor(Color color)
	 */
	private Color previewColor = null;

	/**
	 * <code>false</code> if the next call of fireColorSelected should fire no
	 * events
	 */
	private boolean firstEventPending = true;

	/**
	 * the listener used to track Action property changes
	 *
	 * @see #createActionPropertyChangeListener(Action a)
	 */
	private PropertyChangeListener actionPropertyListener;

	/**
	 * tip text
	 *
	 * @see #setTipText(String text)
	 * @see #getTipText
	 */
	private String tipText;

	/**
	 * the list of ChooserChangeListeners
	 *
	 * @see #addChooserChangeListener(ChooserChangeListener listener)
	 * @see #removeChooserChangeListener(ChooserChangeListener listener)
	 */
	private Vector chooserListeners = new Vector(5, 5);

	/**
	 * Distinct from committedAttribute. This flag is set by setCommittedFlag and read by
	 * isCommittedFlag and isCommittedOf, while isCommitted reports committedAttribute.
	 */
	private boolean committed = false;

	/**
	 * 0 to 100
	 *
	 * @see #setOpacity(int opacity)
	 * @see #getOpacity
	 */
	private int opacity = 0;

	/**
	 * Taken from the UI delegate in init; every palette-backed method needs init to have
	 * completed.
	 */
	protected ColorPalette palette;

	/**
	 * Defaults are 11 columns, 8 rows, gap 2, with swatches visible.
	 */
	public TFColorChooser() {
		this(11, 8, 2, true);
	}

	public TFColorChooser(int columns) {
		this(columns, 8, 2, true);
	}

	public TFColorChooser(int columns, int rows) {
		this(columns, rows, 2, true);
	}

	/**
	 * Same as the four-argument form with drawAutomatic true.
	 */
	public TFColorChooser(int columns, int rows, int gap) {
		init(columns, rows, gap, true);
	}

	public TFColorChooser(int columns, int rows, int gap, boolean drawAutomatic) {
		init(columns, rows, gap, drawAutomatic);
	}

	/**
	 * setAction runs after init because it reads and writes the main button of the installed UI.
	 */
	public TFColorChooser(Action a) {
		this();
		setAction(a);
	}

	public TFColorChooser(Action a, int columns) {
		this(columns);
		setAction(a);
	}

	public TFColorChooser(Action a, int columns, int rows) {
		this(columns, rows);
		setAction(a);
	}

	public TFColorChooser(Action a, int columns, int rows, int gap) {
		this(columns, rows, gap);
		setAction(a);
	}

	public TFColorChooser(Action a, int columns, int rows, int gap, boolean drawAutomatic) {
		this(columns, rows, gap, drawAutomatic);
		setAction(a);
	}

	/**
	 * Returns the name of the UI class of this component.
	 *
	 * @return the string "com.tf.common.control.ColorChooserUI"
	 * @see JComponent#getUIClassID
	 */
	public String getUIClassID() {
		return UI_CLASS_NAME;
	}

	/**
	 * Return the action of the main button.
	 *
	 * @return the action for the main button, or <code>null</code>
	 * if there isn't one
	 */
	public Action getAction() {
		// Reads the action from the UI's main button, not a field, so it is null until setAction
		// has stored one there.
		return getColorChooserUI().getMainButton().getAction();
	}

	/**
	 * Sets the action of the main button. The small icon of the action is
	 * used as the icon of this component.
	 *
	 * @param a the action to be connected with this component
	 * @see Action
	 */
	public void setAction(Action a) {
		// Steps: detach the previous action, register the new one once, hand it to the main
		// button, take its small icon, and track its property changes. An equal action keeps its
		// registration and loses only its old property listener.
		Action oldAction = getAction();
		if (oldAction != null && !oldAction.equals(a)) {
			removeActionListener(oldAction);
			oldAction.removePropertyChangeListener(actionPropertyListener);
			actionPropertyListener = null;
		} else if (oldAction != null) {
			oldAction.removePropertyChangeListener(actionPropertyListener);
		}

		// The registration check keeps the same action from being added twice as a listener, which
		// would deliver each event to it twice. Properties are copied from the action only on that
		// first registration.
		if (a != null && isListenerRegistered(ActionListener.class, a) == false) {
			addActionListener(a);
			configurePropertiesFromAction(a);
		}

		getColorChooserUI().getMainButton().setAction(a);

		// A null action, or one without SMALL_ICON, clears the icon; setIcon also clears the
		// button text.
		setIcon(a != null ? ((Icon) a.getValue(Action.SMALL_ICON)) : null);

		if (a != null) {
			actionPropertyListener = createActionPropertyChangeListener(a);
			a.addPropertyChangeListener(actionPropertyListener);
		}
	}

	/**
	 * Creates and returns a PropertyChangeListener that is responsible for
	 * listening for changes from the specified Action and updating the
	 * appropriate properties.
	 *
	 * @param a Action to listen to
	 */
	protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
		return new ColorChooserPropertyListener(this, a);
	}

	/**
	 * Checks whether the listener is registered for the given listener type.
	 */
	private boolean isListenerRegistered(Class c, ActionListener a) {
		boolean foundFlag = false;

		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores pairs [type, listener, type, listener, ...], so even slots hold
		// the class and odd slots the listener. Both are compared by identity, not equals.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] != c) {
				continue;
			}
			if (listeners[i + 1] == a) {
				foundFlag = true;
			}
		}
		return foundFlag;
	}

	/**
	 * Sets the enabled state and the tool tip from the given action.
	 *
	 * @param a the <code>Action</code> associated with this component
	 */
	protected void configurePropertiesFromAction(Action a) {
		setEnabled(a != null ? a.isEnabled() : true);
		setToolTipText(a != null ? (String) a.getValue(Action.SHORT_DESCRIPTION) : null);
	}

	/**
	 * Returns the tip text for this component
	 *
	 * @return the tip text for this component.
	 */
	public String getTipText() {
		return tipText;
	}

	/**
	 * Sets the tip text for this component.
	 *
	 * @param text the tip text for this component
	 */
	public void setTipText(String text) {
		tipText = text;
	}

	/**
	 * Adds an <code>ActionListener</code>.
	 *
	 * @param l the action listener to be added
	 */
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Removes an <code>ActionListener</code>.
	 *
	 * @param l the listener to be removed
	 * @see #addActionListener
	 */
	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	/**
	 * Notify all action listeners, last added first.
	 *
	 * @param e the <code>ActionEvent</code> to send, ignored if <code>null</code>
	 * @see EventListenerList
	 */
	protected void fireActionPerformed(ActionEvent e) {
		if (e == null) {
			return;
		}
		// getListeners returns the listeners in the order added, so walking from the end notifies
		// the most recently added first.
		Object[] listeners = listenerList.getListeners(ActionListener.class);

		for (int i = listeners.length - 1; i >= 0; i--) {
			((ActionListener) listeners[i]).actionPerformed(e);
		}
	}

	/**
	 * Add an <code>ItemListener</code>.
	 *
	 * @param l the itemlistener
	 */
	public void addItemListener(ItemListener l) {
		listenerList.add(ItemListener.class, l);
	}

	/**
	 * Remove an <code>ItemListener</code>.
	 *
	 * @param l the itemlistener
	 */
	public void removeItemListener(ItemListener l) {
		listenerList.remove(ItemListener.class, l);
	}

	/**
	 * Dispatches the <code>ItemEvent</code> to the registered
	 * <code>ItemListener</code> objects.
	 *
	 * @param e the <code>ItemEvent</code>
	 * @see EventListenerList
	 */
	protected void fireItemStateChanged(ItemEvent e) {
		Object[] listeners = listenerList.getListenerList();

		// Same pair layout as in isListenerRegistered; walking down from length - 2 reaches the
		// latest ItemListener first. The event's item is this chooser, not the color.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ItemListener.class) {
				((ItemListener) listeners[i + 1]).itemStateChanged(e);
			}
		}
	}

	/**
	 * Returns an array (length 1) containing the selected color or an
	 * empty array if the selected color is <code>null</code>
	 *
	 * @see ItemSelectable#getSelectedObjects
	 */
	public Object[] getSelectedObjects() {
		Color color = getColor();
		if (color == null) {
			return new Object[0];
		}
		return new Object[]{color};
	}

	// to handle keyboard events
	private static void registerKeyAction(JComponent c, KeyStroke ks, Action a) {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the keys work while focus is on a child such as
		// the main button. The action's NAME is the key in both maps, so two actions with the same
		// name would replace each other.
		InputMap im = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = c.getActionMap();
		im.put(ks, a.getValue(Action.NAME));
		am.put(a.getValue(Action.NAME), a);
	}

	/**
	 * Fires an <b>ItemEvent</b> with the <code>SELECTED</code> state and an
	 * <b>ActionEvent</b> with the "colorSelected" command, unless the last
	 * color change asked for no events.
	 */
	public void fireColorSelected() {
		// A false field means exactly one call is swallowed: the flag is reset and nothing fires.
		// So only the first fireColorSelected after setSelectedColor(c, false) or selectIndex(i,
		// false) is silent.
		if (firstEventPending == false) {
			firstEventPending = true;
			return;
		}
		fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COLOR_SELECTED_COMMAND));
	}

	/**
	 * Returns the <code>ColorChooser</code>'s UI delegate.
	 *
	 * @return the ColorChooser UI
	 */
	public ColorChooserUI getColorChooserUI() {
		// Valid only while ui holds a ColorChooserUI; init installs one before any other method
		// uses it.
		return (ColorChooserUI) ui;
	}

	/**
	 * Reinstalls the current UI delegate.
	 */
	public void updateUI() {
		// Reinstalls whatever delegate ui already holds. UIManager is not consulted, so a
		// look-and-feel change keeps this delegate.
		setUI((ColorChooserUI) ui);
	}

	/**
	 * Initialize object with the specified parameters.
	 *
	 * @param columns number of grid columns
	 * @param rows number of grid rows
	 * @param gap gap between swatches
	 * @param paint whether the swatches are visible
	 */
	private void init(int columns, int rows, int gap, boolean paint) {
		this.swatchColumns = columns;
		this.swatchRows = rows;
		this.swatchGap = gap;
		swatchVisible = paint;

		// The delegate must be created and installed before the palette is read from it. The
		// palette must exist before anything below, or any setter, touches it.
		ui = createDefaultUI();
		updateUI();

		// obtain a palette instance
		palette = getColorChooserUI().getPopupMenu();

		// Only the first default RGB is used, and an empty array leaves defaultSwatchColor null.
		// new Color(int) ignores the alpha byte, so 0x80FF0000 becomes opaque red.
		int[] defaultRGBs = palette.getDefaultSwatchRGBs();
		if (defaultRGBs.length > 0) {
			defaultSwatchColor = new Color(defaultRGBs[0]);
		}

		// register the keyboard actions
		registerKeyAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), downAction);
		registerKeyAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), enterAction);

		// Focusable so that the DOWN and ENTER bindings above can be reached by keyboard focus.
		setFocusable(true);
		addFocusListener(new ColorChooserFocusListener(this));
	}

	private ComponentUI createDefaultUI() {
		// Any failure to load the class or call createUI is printed and yields null; a result that
		// is not a ComponentUI also yields null.
		ComponentUI newUI = null;
		try {
			Class cls = Class.forName(getUIClassID());
			Method mtd = cls.getDeclaredMethod("createUI", null); //$NON-NLS-1$

			Object result = mtd.invoke(null, null);
			if (result instanceof ComponentUI) {
				newUI = (ComponentUI) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newUI;
	}

	/**
	 * Show/hide the palette.
	 */
	private void togglePopup() {
		// Shown with its top-left corner at x 0, y getHeight(), i.e. at the bottom-left corner of
		// this component.
		if (palette.isVisible() == false) {
			palette.show(this, 0, getHeight());
			palette.setRequestFocusEnabled(true);
		} else {
			hidePopup();
		}
	}

	/**
	 * Hide the menu programmatically
	 */
	public void hidePopup() {
		// The shared selection path is cleared first, so the menu selection manager holds no path
		// into the palette once it is hidden.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		palette.setVisible(false);
	}

	/**
	 * Add the specified <code>listener</code> to the list of ChooserChange
	 * Listeners of the ColorChooser
	 *
	 * @param listener listener to be added
	 */
	public void addChooserChangeListener(ChooserChangeListener listener) {
		chooserListeners.addElement(listener);
	}

	/**
	 * Remove the specified <code>listener</code> from the list of
	 * ChooserChange Listeners of the ColorChooser
	 *
	 * @param listener listener to be removed
	 */
	public void removeChooserChangeListener(ChooserChangeListener listener) {
		chooserListeners.removeElement(listener);
	}

	// ------------------------- PUBLIC INTERFACE -------------------------

	/**
	 * Changes the <code>ColorChooser</code>'s committed flag.
	 *
	 * @param commit
	 */
	public void setCommittedFlag(boolean commit) {
		this.committed = commit;
	}

	/**
	 * Returns the committed flag.
	 *
	 * @return a "committed" flag (true or false)
	 */
	public boolean isCommittedFlag() {
		return committed;
	}

	/**
	 * Sets the enabled flag.
	 *
	 * @param enable boolean
	 */
	public void setEnabledFlag(boolean enable) {
		// Only stored; unlike setEnabled, it changes neither isEnabled() nor the buttons.
		enabledFlag = enable;
	}

	/**
	 * Returns the enabled flag.
	 *
	 * @return a "enabled" flag (true or false)
	 */
	public boolean isEnabledFlag() {
		return enabledFlag;
	}

	public Color getDefaultColor() {
		return defaultColor;
	}

	/**
	 * Set default color of <code>TFColorChooser</code>
	 *
	 * @param defaultColor a color to be set as a default color of the
	 * <code>TFColorChooser</code>.
	 */
	public void setDefaultColor(Color defaultColor) {
		this.defaultColor = defaultColor;
	}

	/**
	 * Set a preview <code>Color</code> value
	 *
	 * @param aColor
	 */
	public void setPreviewColor(Color aColor) {
		this.previewColor = aColor;
	}

	/**
	 * Returns the preview <code>Color</code> value
	 *
	 * @return the preview color (may be null if none set by
	 * {@link #setPreviewColor(java.awt.Color)})
	 */
	public Color getPreviewColor() {
		return previewColor;
	}

	/**
	 * Get a boolean indicating whether the swatches are visible or not.
	 *
	 * @return visible (or invisible)
	 */
	public boolean isSwatchVisible() {
		return swatchVisible;
	}

	/**
	 * Get the icon of the <code>ColorChooser</code>
	 *
	 * @return the icon
	 * @see #setIcon(Icon)
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Returns the disabled icon of the main button.
	 *
	 * @return the disabled icon
	 * @see #setDisabledIcon(Icon)
	 */
	public Icon getDisabledIcon() {
		return getColorChooserUI().getMainButton().getDisabledIcon();
	}

	/**
	 * Returns the rollover icon of the main button.
	 *
	 * @see #setRolloverIcon(Icon)
	 */
	public Icon getRolloverIcon() {
		return getColorChooserUI().getMainButton().getRolloverIcon();
	}

	/**
	 * Set the icon for the <code>ColorChooser</code> and clears the text of
	 * the main button
	 *
	 * @param icon
	 * @see #getIcon
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
		getColorChooserUI().getMainButton().setIcon(icon);
		getColorChooserUI().getMainButton().setText(""); //$NON-NLS-1$
	}

	/**
	 * Set the disabled icon for the <code>ColorChooser</code>
	 *
	 * @param icon
	 * @see #getDisabledIcon
	 */
	public void setDisabledIcon(Icon icon) {
		getColorChooserUI().getMainButton().setDisabledIcon(icon);
	}

	/**
	 * Set the rollover icon for the <code>ColorChooser</code>
	 *
	 * @param icon
	 * @see #getRolloverIcon
	 */
	public void setRolloverIcon(Icon icon) {
		getColorChooserUI().getMainButton().setRolloverIcon(icon);
	}

	/**
	 * Sets whether this component is enabled.
	 *
	 * @param enabled <code>true</code> if this component is enabled,
	 * <code>false</code> otherwise
	 * @see #isEnabled
	 */

	public void setEnabled(boolean enabled) {
		// Also enables the buttons and the palette, so palette must already be set;
		// configurePropertiesFromAction calls this from setAction.
		super.setEnabled(enabled);
		// enable the buttons and the palette menu
		getColorChooserUI().setButtonsEnabled(enabled);
		palette.setEnabled(enabled);
	}

	/**
	 * Return committed attribute
	 *
	 * @return the committed attribute
	 */
	public boolean isCommitted() {
		return committedAttribute;
	}

	/**
	 * Set committed attribute.
	 *
	 * @param committed the new value
	 * @see #isCommitted
	 */
	public void setCommitted(boolean committed) {
		committedAttribute = committed;
	}

	public void setToolTipText(String text) {
		// Routed to the UI delegate; super is not called, so JComponent's own tool tip stays
		// unset.
		getColorChooserUI().setToolTip(text);
	}

	public Dimension getMaximumSize() {
		// Both bounds equal the preferred size, so layouts neither stretch nor shrink this
		// chooser.
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Color getColor() {
		return selectedColor;
	}

	/**
	 * Returns the index of the selected swatch.
	 *
	 * @return the selected index, -1 if none
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Returns the swatch mode.
	 *
	 * @return one of the SWATCH_MODE_ constants
	 */
	public int getSwatchMode() {
		return swatchMode;
	}

	/**
	 * The swatch mode as the buttons draw it: 0 automatic label, 1 color, 3 none label, -1
	 * nothing selected.
	 */
	int getColorMode() {
		switch (swatchMode) {
			case SWATCH_MODE_DEFAULT_COLOR:
				return 0;
			case SWATCH_MODE_COLOR:
			case SWATCH_MODE_CUSTOM:
				return 1;
			case SWATCH_MODE_NO_COLOR:
				return 3;
			default:
				return -1;
		}
	}

	/**
	 * A white veil of getOpacity() percent is drawn over the color when this is true.
	 */
	boolean isTransparencyEnabled() {
		return opacity > 0;
	}

	/**
	 * Returns the color of the default swatch.
	 *
	 * @return Color instance of default color, <br>
	 * may be null if not specified
	 */
	public Color getDefaultSwatchColor() {
		return defaultSwatchColor;
	}

	/**
	 * Returns the extra color.
	 *
	 * @return extra color, <br>
	 * may be null if none set
	 */
	public Color getExtraColor() {
		return extraColor;
	}

	/**
	 * Sets the main current color
	 *
	 * @param color current color
	 */
	public void setColor(Color color) {
		setSelectedColor(color);
	}

	/**
	 * Sets the selected swatch index
	 *
	 * @param index index of the swatch
	 */
	public void setSelectedIndex(int index) {
		selectIndex(index);
	}

	/**
	 * Sets the swatch mode
	 *
	 * @param index one of the SWATCH_MODE_ constants
	 */
	public void setMode(int index) {
		setSwatchMode(index);
	}

	/**
	 * Sets the main color and updates the swatch mode correspondingly
	 *
	 * @param c a color, may be null
	 */
	public void setSelectedColor(Color c) {
		setSelectedColor(c, true);
	}

	/**
	 * Sets the main color and updates the swatch mode correspondingly.
	 *
	 * @param c a color, may be null
	 * @param fireEvent <code>false</code> if the next call of
	 * fireColorSelected should fire no events
	 */
	public void setSelectedColor(Color c, boolean fireEvent) {
		// The flag is set before the no-change checks, so even an unchanged color silences the
		// next fireColorSelected.
		if (fireEvent == false) {
			firstEventPending = false;
		}
		// Nothing changes for null to null, or for a color equal to the current one; a change from
		// a color to null proceeds.
		if (selectedColor == null && c == null) {
			return;
		}
		if (selectedColor != null && selectedColor.equals(c)) {
			return;
		}
		selectedColor = c;
		// set the swatch mode correspondingly in case of null color
		if (c == null) {
			// setSwatchMode(UNSELECTED) also resets selectedIndex to -1.
			setSwatchMode(SWATCH_MODE_UNSELECTED);
		} else {
			// The mode is set before the color is passed on; selectedIndex then becomes whatever
			// index the palette reports for c.
			setSwatchMode(SWATCH_MODE_COLOR);
			// pass the color to the palette and take over its index
			palette.setColor(c);
			selectedIndex = palette.getSelectedIndex();
		}
		repaint();
	}

	/**
	 * Select the index in the palette (and sets the selected color)
	 *
	 * @param index the index, negative for no selection
	 */
	public void selectIndex(int index) {
		selectIndex(index, true);
	}

	/**
	 * Select the index in the palette (and sets the selected color).
	 *
	 * @param index the index, negative for no selection
	 * @param fireEvent <code>false</code> if the next call of
	 * fireColorSelected should fire no events
	 */
	public void selectIndex(int index, boolean fireEvent) {
		// As in setSelectedColor, the flag is set even when the call turns out to change nothing.
		if (fireEvent == false) {
			firstEventPending = false;
		}
		// Skips only if the index is unchanged and the stored color still matches the palette;
		// with no color selected the call always proceeds.
		if (selectedIndex == index && selectedColor != null && selectedColor.equals(palette.getColor())) {
			return;
		}

		selectedIndex = index;

		// AUTOMATIC_INDEX and NONE_INDEX are the indices setSwatchMode assigns for DEFAULT_COLOR
		// and NO_COLOR. For those two the palette's own selected index is left untouched and only
		// its mode changes.
		if (index < 0) {
			setSwatchMode(SWATCH_MODE_UNSELECTED);
		} else if (index == ColorPalette.AUTOMATIC_INDEX) {
			setSwatchMode(SWATCH_MODE_DEFAULT_COLOR);
		} else if (index == ColorPalette.NONE_INDEX) {
			setSwatchMode(SWATCH_MODE_NO_COLOR);
		} else {
			// For an ordinary swatch the palette picks the color, which becomes selectedColor;
			// setSwatchMode(COLOR) then keeps it.
			palette.setSelectedIndex(index);
			selectedColor = palette.getColor();
			setSwatchMode(SWATCH_MODE_COLOR);
		}
		repaint();
	}

	/**
	 * Sets the swatch mode to one of the SWATCH_MODE_ constants
	 *
	 * @param newMode
	 */
	public void setSwatchMode(int newMode) {
		swatchMode = newMode;
		// CUSTOM and unknown values change neither color nor index; they are only stored and
		// forwarded to the palette.
		switch (newMode) {
			case SWATCH_MODE_COLOR:
				break;
			case SWATCH_MODE_DEFAULT_COLOR:
				selectedColor = getDefaultSwatchColor();
				selectedIndex = ColorPalette.AUTOMATIC_INDEX;
				break;
			case SWATCH_MODE_NO_COLOR:
				selectedColor = null;
				selectedIndex = ColorPalette.NONE_INDEX;
				break;
			case SWATCH_MODE_UNSELECTED:
				selectedColor = null;
				selectedIndex = -1;
				break;
		}
		// commit the mode to the palette
		palette.setSwatchMode(newMode);
		repaint();
	}

	private void applyToPalette(int swatchMode, int index, Color c) {
		palette.setSwatchMode(swatchMode);
		palette.setSelectedIndex(index);
		palette.setColor(c);
	}

	/**
	 * Set the color of the default swatch
	 *
	 * @param defaultSwatchColor the color of the default swatch
	 */
	public void setDefaultSwatchColor(Color defaultSwatchColor) {
		// Compared by identity, so an equal but distinct Color still updates the palette. The
		// color must not be null, as its RGB is pushed to the palette.
		if (this.defaultSwatchColor == defaultSwatchColor) {
			return;
		}
		this.defaultSwatchColor = defaultSwatchColor;
		palette.setDefaultSwatchRGB(defaultSwatchColor.getRGB());
		repaint();
	}

	/**
	 * Set extra colour
	 *
	 * @param extraColor the extra color
	 */
	public void setExtraColor(Color extraColor) {
		// Identity comparison as in setDefaultSwatchColor; null is accepted.
		if (this.extraColor == extraColor) {
			return;
		}
		this.extraColor = extraColor;
		repaint();
	}

	/**
	 * Sets the opacity
	 *
	 * @param opacity 0..100, other values are replaced by 0
	 */
	public void setOpacity(int opacity) {
		// Out-of-range values are reset to 0, not clamped: 150 and -5 both give 0.
		if (opacity < 0 || opacity > 100) {
			this.opacity = 0;
		} else {
			this.opacity = opacity;
		}
		repaint();
	}

	/**
	 * Returns the opacity
	 *
	 * @return the opacity (0..100)
	 */
	public int getOpacity() {
		return opacity;
	}

	/**
	 * Query whether the border should be drawn
	 *
	 * @return the drawBorder property
	 */
	public boolean isDrawBorder() {
		return drawBorder;
	}

	/**
	 * Sets whether the border should be drawn.
	 *
	 * @param paintBorder <code>true</code> if a border is to be painted,
	 * <code>false</code> otherwise
	 */
	public void setDrawBorder(boolean paintBorder) {
		drawBorder = paintBorder;
		repaint();
	}

	/**
	 * Query whether the popup is enabled
	 *
	 * @return the popupEnabled property
	 */
	public boolean isPopupEnabled() {
		return popupEnabled;
	}

	/**
	 * Sets whether the popup is enabled
	 *
	 * @param usePopup the popupEnabled property
	 */
	public void setPopupEnabled(boolean usePopup) {
		popupEnabled = usePopup;
	}

	/**
	 * i must lie within getSwatchRGBs(); the result is opaque whatever the stored alpha byte.
	 */
	public Color getSwatchColor(int i) {
		int[] swArray = getSwatchRGBs();
		return new Color(swArray[i]);
	}

	public int indexOfSwatch(Color c) {
		int[] swArray = getSwatchRGBs();
		// Compares the full ARGB value, and c.getRGB() includes alpha, so an entry matches only
		// with the same alpha byte. The first match wins, -1 if none, and c must not be null.
		int rgb = c.getRGB();
		for (int i = 0; i < swArray.length; i++) {
			if (rgb == swArray[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Set number of columns in the swatch grid
	 *
	 * @param columns columns number
	 */
	public void setSwatchColumns(int columns) {
		// Each grid setter updates both the local field and the palette, so the getters agree with
		// the palette's settings.
		this.swatchColumns = columns;
		palette.setColumns(columns);
	}

	/**
	 * Get number of columns in the swatch grid
	 *
	 * @return columns number
	 */
	public int getSwatchColumns() {
		return swatchColumns;
	}

	/**
	 * Set number of rows in the swatch grid
	 *
	 * @param rows rows number
	 */
	public void setSwatchRows(int rows) {
		this.swatchRows = rows;
		palette.setRows(rows);
	}

	/**
	 * Get number of rows in the swatch grid
	 *
	 * @return rows number
	 */
	public int getSwatchRows() {
		return swatchRows;
	}

	/**
	 * Set gap between swatches
	 *
	 * @param gap gap value
	 */
	public void setSwatchGap(int gap) {
		this.swatchGap = gap;
		palette.setGap(gap);
	}

	/**
	 * Get gap between swatches
	 *
	 * @return gap value
	 */
	public int getSwatchGap() {
		return swatchGap;
	}

	/**
	 * Set direction of popup menu
	 *
	 * @param popupMenuAbove <code>true</code> if the menu should be
	 * displayed above button, <br>
	 * <code>false</code> if below
	 */
	public void setPopupAbove(boolean popupMenuAbove) {
		getColorChooserUI().setPopupAbove(popupMenuAbove);
	}

	/* @see ColorPalette#setSharedIndex(int) */
	public void setSharedIndex(int sharedIndex) {
		palette.setSharedIndex(sharedIndex);
	}

	/* @see ColorPalette#getSwatchCount() */
	public int getSwatchCount() {
		return palette.getSwatchCount();
	}

	/* @see ColorPalette#setSwatchRGBs(int[]) */
	public void setSwatchRGBs(int[] values) {
		palette.setSwatchRGBs(values);
	}

	/* @see ColorPalette#getSwatchRGBs() */
	public int[] getSwatchRGBs() {
		return palette.getSwatchRGBs();
	}

	/* @see ColorPalette#setSwatchIndices(int[]) */
	public void setSwatchIndices(int[] shapeId) {
		palette.setSwatchIndices(shapeId);
	}

	/* @see ColorPalette#getSwatchIndices() */
	public int[] getSwatchIndices() {
		return palette.getSwatchIndices();
	}

	/* @see ColorPalette#setSwatchLabels(int[]) */
	public void setSwatchLabels(int[] labels) {
		palette.setSwatchLabels(labels);
	}

	/* @see ColorPalette#getSwatchLabels() */
	public int[] getSwatchLabels() {
		return palette.getSwatchLabels();
	}

	/* @see ColorPalette#setDefaultSwatchRGB(int) */
	public void setDefaultSwatchRGB(int i) {
		palette.setDefaultSwatchRGB(i);
	}

	/* @see ColorPalette#setSwatchOption(int) */
	public void setSwatchOption(int i) {
		palette.setSwatchOption(i);
	}

	/* @see ColorPalette#setSwatchFlags(int[]) */
	public void setSwatchFlags(int[] flags) {
		palette.setSwatchFlags(flags);
	}

	/* @see ColorPalette#getSwatchFlags() */
	public int[] getSwatchFlags() {
		return palette.getSwatchFlags();
	}

	/* @see ColorPalette#setSwatchStates(int[]) */
	public void setSwatchStates(int[] states) {
		palette.setSwatchStates(states);
	}

	/* @see ColorPalette#getSwatchStates() */
	public int[] getSwatchStates() {
		return palette.getSwatchStates();
	}

	/**
	 * returns the ColorPalette for the swatches
	 *
	 * @return ColorPalette instance
	 */
	public ColorPalette getPalette() {
		return palette;
	}

	// --------------------- action management related section
	// ---------------------

	public static boolean isColorSelectedEvent(ActionEvent e) {
		// Static, so it works for events from any source. e must not be null, and a null command
		// is not a color selection.
		String actionCommand = e.getActionCommand();
		if (actionCommand == null) {
			return false;
		}
		return actionCommand.equals(COLOR_SELECTED_COMMAND);
	}

	public boolean accepts(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if (actionCommand == null) {
			return false;
		}
		// Only color-selected and hide-popup commands pass this filter.
		return isColorSelectedEvent(e) || actionCommand.equals(HIDE_POPUP_COMMAND);
	}

	// accessors for the helper classes of this package

	static void togglePopupOf(TFColorChooser c) {
		c.togglePopup();
	}

	/**
	 * Reads the flag of setCommittedFlag, not isCommitted().
	 */
	static boolean isCommittedOf(TFColorChooser c) {
		return c.committed;
	}

	/**
	 * Returns the live Vector, not a copy, so helpers see and change the same listener list.
	 */
	static Vector getListenersOf(TFColorChooser c) {
		return c.chooserListeners;
	}
}
