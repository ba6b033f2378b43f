/*
 * A Swing panel that paints the PictureBoard it was given scaled to the panel's full size. Each
 * paint logs the board and JVM memory to standard output.
 */
package com.tf.common.imageutil;

import java.awt.Graphics;

import javax.swing.JPanel;

class ImagePane extends JPanel {
    private static final long serialVersionUID = 1L;
    private final PictureBoard board;

    ImagePane(PictureBoard board) {
        this.board = board;
    }

    public void paint(Graphics g) {
        System.out.println("[ImagePane].paint() board=" + this.board);
        // With a null board, super.paint is skipped too, so the panel paints nothing. Drawing
        // errors are printed and swallowed.
        if (this.board != null) {
            try {
                super.paint(g);
                this.board.drawImage(g, 0, 0, this.getWidth(), this.getHeight(), null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        System.out.println("[ImagePane].paint() freemem=" + Runtime.getRuntime().freeMemory() / 1024 +
            "KB,totalmem=" + Runtime.getRuntime().totalMemory() / 1024 + "KB,used=" +
            (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) + "MB");
    }
}
