/*
 * Checks that StyledTextPane takes its font from the TextPane.font defaults through FontUtil and
 * lays styled text out in WrappedView leaves. It also checks that the views stay wrapped after an
 * edit and after a new document, and that modelToView and viewToModel agree on a position in the
 * second line.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

import org.junit.After;
import org.junit.Test;

import com.tf.common.font.FontUtil;

public class StyledTextPaneTest {

	JFrame frame;

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/** True when every leaf view below this one is a WrappedView. */
	static boolean allWrapped(View v) {
		// A leaf is a view with no children; any other view is checked recursively.
		for (int i = 0; i < v.getViewCount(); i++) {
			View child = v.getView(i);
			if (child.getViewCount() == 0 ? !(child instanceof WrappedView) : !allWrapped(child)) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void editsStyledTextThroughWrappedViews() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		SimpleAttributeSet bold = new SimpleAttributeSet();
		StyleConstants.setBold(bold, true);
		doc.insertString(0, "plain ", null);
		// The text becomes plain bold, a newline and second line, with everything from offset 6
		// bold, so there are two paragraphs.
		doc.insertString(6, "bold\nsecond line", bold);
		StyledTextPane pane = new StyledTextPane(doc);
		pane.setPreferredSize(new java.awt.Dimension(200, 80));
		assertEquals(FontUtil.getFont(UIManager.getFont("TextPane.font").getName(), 0, UIManager.getFont("TextPane.font").getSize()), pane.getFont());
		frame = show(pane);

		// the views are laid out on the event thread, so they are only read there
		SwingUtilities.invokeAndWait(() -> {
			try {
				View root = pane.getUI().getRootView(pane);
				assertTrue(root.getView(0) instanceof WrappedView);
				assertTrue(allWrapped(root.getView(0)));

				// The caret is at 0 with no selection, so x is inserted at the start.
				pane.replaceSelection("x");
				assertEquals("xplain bold\nsecond line", pane.getText());
				assertTrue(allWrapped(root.getView(0)));
				// The first line plus its newline is now 12 characters long, so offset 13 is the e
				// of second. A point just inside that character's box must map back to 13.
				Rectangle second = pane.modelToView(13);
				assertEquals(13, pane.viewToModel(new Point(second.x + 1, second.y + 2)));

				pane.setDocument(new DefaultStyledDocument());
				assertTrue(pane.getUI().getRootView(pane).getView(0) instanceof WrappedView);
			} catch (BadLocationException e) {
				throw new AssertionError(e);
			}
		});
	}
}
