/*
 * Unit checks for small Swing widgets: the multi-line label's line components and empty size, and
 * the font list renderer's reuse of rows. They also cover header-like cells in RendererTable, row
 * wrapping in FlowPanel, MenuHolder's open menu, ExtendedFrame's restored bounds and input
 * context, and ActionPanel firing its text. Only the menu and frame checks show windows.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalIconFactory;

import org.junit.Test;

import com.tf.common.awt.InputContextHelper;

public class SmallWidgetsTest {

	@Test
	public void multiLineLabelSizesItsLines() {
		TFMultiLineLabel label = new TFMultiLineLabel("one\ntwo\nthree");
		// One child component per line of text.
		assertEquals(3, label.getComponentCount());
		label.setText(null);
		assertEquals(new Dimension(0, 0), label.getPreferredSize());
	}

	@Test
	public void fontListRendererClearsReusedRows() {
		FontListCellRenderer renderer = new FontListCellRenderer();
		JList list = new JList();
		// A non-text value, an icon here, gives an empty text.
		JLabel row = (JLabel) renderer.getListCellRendererComponent(list, MetalIconFactory.getTreeFolderIcon(), 0, false, false);
		assertEquals("", row.getText());
		// The same label comes back for a selected string row, so the previous icon must be gone
		// and the selection colors applied.
		row = (JLabel) renderer.getListCellRendererComponent(list, "Serif", 1, true, false);
		assertNull(row.getIcon());
		assertEquals("Serif", row.getText());
		assertEquals(list.getSelectionBackground(), row.getBackground());
	}

	@Test
	public void rendererTableCellsLookLikeHeaders() {
		RendererTable table = new RendererTable(new Object[][] { { "a", null } }, new Object[] { "A", "B" });
		table.getTableHeader().setBackground(Color.ORANGE);
		// The null cell in column B takes the header's background and cell border.
		Component cell = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
		assertEquals(Color.ORANGE, cell.getBackground());
		assertEquals(UIManager.getBorder("TableHeader.cellBorder"), ((JLabel) cell).getBorder());
		// Once the row is selected, the cell in column A shows the table's selection background
		// instead.
		table.setRowSelectionInterval(0, 0);
		assertEquals(table.getSelectionBackground(), table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
	}

	@Test
	public void flowPanelWrapsRowsAtTheRowWidth() {
		FlowPanel panel = new FlowPanel();
		// Heights are 10 + width / 50, giving 14, 13, 12 and 18.
		for (int width : new int[] { 200, 150, 100, 400 }) {
			JLabel c = new JLabel();
			c.setPreferredSize(new Dimension(width, 10 + width / 50));
			panel.add(c);
		}
		// The expected height adds three row heights, 14, 13 and 18, so the 12-high label shares a
		// row with a taller one; the width is that of the widest label.
		assertEquals(new Dimension(400, 14 + 13 + 18), panel.getPreferredSize());
	}

	@Test
	public void menuHolderKnowsItsOpenMenu() throws Exception {
		MenuHolder bar = new MenuHolder();
		JMenu file = new JMenu("File");
		file.add("Open");
		bar.add(file);
		JFrame frame = show();
		SwingUtilities.invokeAndWait(() -> {
			frame.setJMenuBar(bar);
			frame.validate();
		});
		clickCenter(file);
		// Clicking the menu opens its popup, and getOpenMenu reports it until the popup is hidden.
		waitFor(() -> bar.getOpenMenu() == file);
		SwingUtilities.invokeAndWait(() -> file.setPopupMenuVisible(false));
		assertNull(bar.getOpenMenu());
		dispose(frame);
	}

	@Test
	public void extendedFrameKeepsItsRestoredBounds() throws Exception {
		ExtendedFrame[] frame = new ExtendedFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ExtendedFrame("Frame");
			frame[0].setBounds(30, 40, 300, 200);
			frame[0].setVisible(true);
		});
		// The restored bounds are waited for, since the window manager places the frame after it
		// is shown.
		waitFor(() -> frame[0].getRestoredBounds().equals(new Rectangle(30, 40, 300, 200)));
		// Both the frame and a ContextWindow on it must give the same input context that
		// InputContextHelper returns for the frame.
		assertSame(InputContextHelper.getInputContext(frame[0]), frame[0].getInputContext());
		assertSame(InputContextHelper.getInputContext(frame[0]), new ContextWindow(frame[0]).getInputContext());
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}

	@Test
	public void actionPanelSendsItsText() {
		List<String> commands = new ArrayList<>();
		// fireCurrentText runs in the initializer before any listener is added, so only the later
		// call is recorded.
		ActionPanel panel = new ActionPanel() {
			{
				setText("bold");
				fireCurrentText();
			}
		};
		panel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commands.add(e.getActionCommand());
			}
		});
		panel.fireCurrentText();
		assertEquals(List.of("bold"), commands);
	}
}
