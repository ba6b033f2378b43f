/*
 * Extends JCheckBox with a third, mixed state. Every constructor ends in the three-argument one,
 * which replaces the default button model with a CheckBoxModel that holds the integer state.
 * getState and setState go through that model, and setState also keeps the indeterminate flag in
 * step and repaints. When the state is mixed under either toolbar theme, paint draws an 18x18
 * image over the box, built once in a static initializer from the pixel table. main starts a
 * StartupTask on the event dispatch thread for manual testing.
 */
package com.tf.common.control;

import com.tf.common.control.laf.TFTheme;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class TFCheckBox extends JCheckBox {

	/**
	 * Values passed to setState and returned by getState; only STATE_MIXED sets the indeterminate
	 * flag and brings up the overlay.
	 */
	public static final int STATE_UNCHECKED = 0;
	public static final int STATE_CHECKED = 1;
	public static final int STATE_MIXED = 2;
	
	/**
	 * Kept apart from the model state: setState keeps the two in step, but setIndeterminate can
	 * change this flag alone.
	 */
	private boolean indeterminate = false;
	/**
	 * Typed reference to the installed model, needed for its getState and setState, which
	 * ButtonModel lacks.
	 */
	private CheckBoxModel model;
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox()
	 */
	public TFCheckBox() {
		this(null, null, false);
	}
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox(Action)
	 */
	public TFCheckBox(Action a) {
		// Delegating to this() first installs the CheckBoxModel before setAction configures the
		// button.
		this();
		setAction(a);
	}
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox(Icon)
	 */
	public TFCheckBox(Icon icon) {
		this(null, icon, false);
	}
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox(Icon, boolean)
	 */
	public TFCheckBox(Icon icon, boolean selected) {
		this(null, icon, selected);
	}
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox(String)
	 */
	public TFCheckBox(String text) {
		this(text, null, false);
	}
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox(String, boolean)
	 */
	public TFCheckBox(String text, boolean selected) {
		this(text, null, selected);
	}
	
	/**
	 * @see javax.swing.JCheckBox#JCheckBox(String, Icon)
	 */
	public TFCheckBox(String text, Icon icon) {
		this(text, icon, false);
	}
	
	/**
	 * @see javax.swing.JCheckBox
	 */
	public TFCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		initModel();
	}
	
	private void initModel() {
		model = new CheckBoxModel(this);
		// Runs after the super constructor, so the model JCheckBox created there is replaced.
		setModel(model);
	}
	
	/**
	 * @see javax.swing.JComponent#paint(Graphics)
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Drawn after super.paint so the image covers the box, and only under the toolbar themes.
		if(getState() == STATE_MIXED && (TFTheme.getCurrentTheme() == TFTheme.THEME_TOOLBAR || TFTheme.getCurrentTheme() == TFTheme.THEME_TOOLBAR_ALT)){
			// Drawn at fixed x 0, y 1 in component coordinates, regardless of insets or text
			// position.
			g.drawImage(indeterminateIcon, 0, 1, this);
		}
	}
	
	public int getState() {
		return model.getState();
	}
	
	public void setState(int state) {
		// Any value other than STATE_MIXED clears the flag.
		if (state == STATE_MIXED) {
			indeterminate = true;
		} else {
			indeterminate = false;
		}
		
		model.setState(state);
		// Repaints so paint adds or drops the mixed overlay.
		repaint();
	}
	
	public void setIndeterminate(boolean b) {
		// Passing true only sets the flag, leaving the model state and getState unchanged and not
		// repainting. Passing false moves the box to STATE_CHECKED, which clears the flag again
		// and repaints.
		indeterminate = b;
		if (!b) {
			setState(STATE_CHECKED);
		}		
	}
	
	public boolean isIndeterminate() {
		return indeterminate;
	}
	
	/**
	 * Test entry point.
	 */
	public static void main(String[] args) {
		// Builds the test UI on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new StartupTask());
	}
	
	/**
	 * Reads the flag of a given instance for code in this package.
	 */
	static boolean indeterminateOf(TFCheckBox box) {
		return box.indeterminate;
	}
	
	
	// 18x18 ARGB pixels drawn over the box in the mixed state
	static int[] indeterminateIconPixels = {
		   -1644826,-2960685,-4801859,-6248272,-7036500,-7167828,-7167828,-7167828,-7167828,
		   -7167828,-7167828,-7167828,-7496278,-7561812,-7103325,-5459789,-3552565,-2171170,
		   -2960429,-5262410,-7497049,-9073504,-9928039,-9993575,-9993575,-9993575,-9993575,
		   -9993575,-9993575,-9993575,-9862504,-9469035,-10324087,-8286309,-5196617,-2499878,
		   -3947066,-6248272,-9468775,-14210985,-14803106,-13025926,-12631683,-12631939,-12894854,
		   -12829063,-12631939,-12696963,-12960646,-14803106,-11773338,-9798258,-6838862,-3289135,
		   -3815478,-6444363,-11179132,-14470528,-7366193,-4932122,-4537366,-4537878,-4932377,
		   -4866073,-4406295,-4339988,-5327136,-7103023,-14470528,-11048583,-8150339,-5590860,
		   -5327945,-7430485,-11902598,-13080397,-6833432,-5585169,-5782032,-5781263,-5978896,
		   -5912848,-5584141,-5254918,-5585169,-6701847,-13080397,-12363919,-8545097,-7365206,
		   -6248788,-8219227,-11968394,-13733958,-11693863,-11825190,-11825190,-11825190,-11825190,
		   -11825190,-11825190,-11825190,-11825190,-11693863,-13733958,-12626322,-8874063,-7628378,
		   -6708309,-8481109,-11640461,-13075774,-12482862,-12285485,-12285485,-12285485,-12285485,
		   -12285485,-12285485,-12285485,-12285485,-12088365,-12614706,-12166289,-8874320,-7365206,
		   -6576206,-8414028,-10917512,-11302974,-10248738,-10445860,-10510879,-10510879,-10510879,
		   -10510879,-10510879,-10510879,-10510879,-10380581,-11038259,-11508874,-8611148,-6838862,
		   -7365206,-8808270,-10852234,-9659186,-8605205,-8275466,-16777216,-16777216,-16777216,
		   -16777216,-16777216,-16777216,-8275466,-8539411,-9395752,-11378059,-8874320,-7365206,
		   -7628378,-8874063,-10918028,-8409896,-7356946,-7092226,-16777216,-16777216,-16777216,
		   -16777216,-16777216,-16777216,-7026949,-7290639,-8080930,-11312012,-8940113,-7628378,
		   -7365206,-8808270,-10720649,-7358753,-6304520,-6040577,-9662801,-9662800,-9663056,
		   -9728593,-9728593,-9729106,-6040577,-6304776,-7226651,-10983561,-8874320,-7365206,
		   -6576206,-8414028,-10457476,-6700825,-5383940,-4988673,-4593665,-4593665,-4593665,
		   -4593665,-4593665,-4593665,-5054723,-5318403,-6437136,-10654598,-8611148,-6838862,
		   -6708309,-8481109,-10852232,-6043666,-4593923,-3738626,-3869954,-3738626,-3804419,
		   -3804419,-3738626,-3738626,-3869954,-4463108,-5779720,-10851976,-8743250,-7168343,
		   -5985618,-8088157,-11114376,-6175004,-2950146,-2425091,-2425091,-2425091,-2425091,
		   -2425091,-2424833,-2622468,-2293763,-3212290,-5582607,-11048841,-8744281,-6971481,
		   -4210237,-6971481,-10456961,-8878703,-6506048,-5978680,-6110521,-6176312,-5781555,
		   -5913654,-6044729,-6110776,-5979192,-6440251,-8745832,-11048583,-8154206,-5590860,
		   -1512983,-4604480,-8418411,-11378581,-12761008,-12893366,-12827831,-12827831,-12827831,
		   -12827831,-12827831,-12827831,-12762037,-12826801,-11773338,-9798258,-6445394,-3289135,
		   -1644826,-3289394,-6314839,-9207926,-10588546,-11179397,-11310725,-11310725,-11310725,
		   -11310725,-11310725,-11310725,-11310724,-11113344,-10324087,-8286309,-5196617,-2499878,
		   -1644826,-2171170,-3815738,-5788754,-7366497,-8089188,-8220516,-8220516,-8220516,
		   -8220516,-8220516,-8220516,-8154980,-7957859,-7103325,-5459789,-3552565,-2171170
		 };
	static Image indeterminateIcon = null;
	static {
		Toolkit kit = Toolkit.getDefaultToolkit();
		// 18 by 18 with offset 0 and scan width 18 uses all 324 entries of the table row by row,
		// in the default ARGB color model.
		indeterminateIcon = kit.createImage(new MemoryImageSource(18, 18, ColorModel.getRGBdefault(), indeterminateIconPixels, 0, 18));
		// The size queries start the toolkit producing the image before the first paint; their
		// results are discarded, and a null observer means no callbacks.
		indeterminateIcon.getWidth(null);
		indeterminateIcon.getHeight(null);
	}

}
