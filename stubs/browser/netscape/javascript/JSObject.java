/*
 * Stand-in for the browser plug-in's netscape.javascript.JSObject, whose getWindow(Applet) JDK 17
 * lacks. The window of an applet's page takes each script function call and prints it as
 * "JSObject.call <function> <arguments>"; the page has no script that answers, so calls return null.
 * JDK 17's own module jdk.jsobject holds this package: compile and run with
 * --limit-modules java.se so that this class is the one found.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject {
    private JSObject() {
    }

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object call(String methodName, Object[] args) {
        System.out.println("JSObject.call " + methodName + " " + (args == null ? "[]" : Arrays.asList(args).toString()));
        return null;
    }
}
