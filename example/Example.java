/*
 * The library's example: opens a document in an application window through the library's own
 * launch path (the environment's queue, the launcher and the application manager). The window
 * shows the document's name and size, read through XFile, and carries the word processor's help
 * menu. Closing the window ends the program.
 */
import java.awt.Window;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;

import com.tf.common.api.Application;
import com.tf.common.api.Document;
import com.tf.common.help.HelpMenu;
import com.tf.common.manager.AppEnvironment;
import com.tf.io.XFile;

public class Example {

    /** A viewer that shows which document it holds. */
    public static class Viewer implements Application {
        private final JFrame frame = new JFrame("Example");
        private final JLabel label = new JLabel("", SwingConstants.CENTER);

        public Viewer() {
            frame.getContentPane().add(label);
            JMenuBar menuBar = new JMenuBar();
            menuBar.add(new HelpMenu(0).getMenu());
            frame.setJMenuBar(menuBar);
            frame.setSize(420, 120);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }

        public Document open(String path) {
            XFile file = new XFile(path);
            String text = file.getName() + ": " + file.length() + " bytes";
            frame.setTitle(file.getName());
            label.setText(text);
            System.out.println(text);
            return null;
        }

        public Document open(File f) {
            return open(f.getPath());
        }

        public boolean quit(int mode) {
            frame.dispose();
            return true;
        }

        public int getType() {
            return 0;
        }

        public Window getWindow() {
            return frame;
        }

        public Document getDocument() {
            return null;
        }

        public boolean canOpen() {
            return true;
        }
    }

    public static void main(String[] args) {
        String path = args.length > 0 ? args[0] : "README.md";
        AppEnvironment.getInstance().openNamedDocument(path, Viewer.class.getName());
    }
}
