package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import com.tf.common.event.DoubleValueEvent;
import com.tf.common.event.ValueChangeListener;

/**
 * A numeric spin control: a SpinTextField with an up and a down arrow. The value stays between
 * the minimum and the maximum; the arrows and the UP and DOWN keys change it by the step. Typed
 * or pasted text is committed, and clamped, on Enter and when the field loses focus. Each change
 * of the value is sent as a DoubleValueEvent to the ValueChangeListeners.
 */

public class TFSpinControl
    extends JPanel
{
    public static final char MINUS_CHAR = '-';
    public static final char DECIMAL_CHAR = '.';

    private static final DecimalFormat format =
        new DecimalFormat("0.##########", new DecimalFormatSymbols(Locale.US));

    private double value;
    private double minimum;
    private double maximum;
    private double step;
    private boolean integerOnly;

    private final SpinTextField textField;
    private final BasicArrowButton upButton = new BasicArrowButton(SwingConstants.NORTH);
    private final BasicArrowButton downButton = new BasicArrowButton(SwingConstants.SOUTH);

    public TFSpinControl(double value, double minimum, double maximum, double step)
    {
        super(new BorderLayout());
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.value = clamp(value);
        textField = new SpinTextField(this, format.format(this.value));
        textField.setColumns(5);
        textField.addFocusListener(new SpinFocusListener(this));
        textField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                commit();
            }
        });
        bindKey(KeyEvent.VK_UP, "spinUp", true);
        bindKey(KeyEvent.VK_DOWN, "spinDown", false);
        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                up();
            }
        });
        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                down();
            }
        });
        // The arrows take no focus, so Tab leaves the control and commits it.
        upButton.setFocusable(false);
        downButton.setFocusable(false);
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(upButton);
        arrows.add(downButton);
        add(textField, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
    }

    private void bindKey(int key, String name, final boolean up)
    {
        textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
        textField.getActionMap().put(name, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (up)
                    up();
                else
                    down();
            }
        });
    }

    public double getValue()
    {
        return value;
    }

    /**
     * Sets the value, clamped to the range, and tells the listeners when it changed.
     */
    public void setValue(double newValue)
    {
        newValue = clamp(newValue);
        textField.setText(format.format(newValue));
        if (newValue != value)
        {
            value = newValue;
            fireValueChanged();
        }
    }

    public double getMinimum()
    {
        return minimum;
    }

    public double getMaximum()
    {
        return maximum;
    }

    public double getStep()
    {
        return step;
    }

    public boolean isIntegerOnly()
    {
        return integerOnly;
    }

    /**
     * An integer-only control refuses the decimal point and rounds what it commits.
     */
    public void setIntegerOnly(boolean integerOnly)
    {
        this.integerOnly = integerOnly;
        setValue(value);
    }

    /**
     * Commits the typed text and adds one step; decimal steps add without binary rounding.
     */
    public void up()
    {
        commit();
        setValue(new BigDecimal(Double.toString(value)).add(new BigDecimal(Double.toString(step))).doubleValue());
    }

    public void down()
    {
        commit();
        setValue(new BigDecimal(Double.toString(value)).subtract(new BigDecimal(Double.toString(step))).doubleValue());
    }

    /**
     * Takes the typed text as the value; text that is not a number gives the last value back.
     */
    public void commit()
    {
        try
        {
            setValue(Double.parseDouble(textField.getText().trim()));
        }
        catch (NumberFormatException ex)
        {
            setValue(value);
        }
    }

    /**
     * Puts the clipboard text in place of the selection when it is a number this control takes,
     * and beeps otherwise.
     */
    public void pasteClipboard()
    {
        String text = null;
        try
        {
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
                text = ((String) contents.getTransferData(DataFlavor.stringFlavor)).trim();
            Double.parseDouble(text);
        }
        catch (Exception ex)
        {
            text = null;
        }
        if (text == null
            || (integerOnly && text.indexOf(DECIMAL_CHAR) >= 0)
            || (minimum >= 0.0 && text.indexOf(MINUS_CHAR) >= 0))
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        textField.replaceSelection(text);
    }

    void handleFocusGained()
    {
        textField.selectAll();
    }

    void handleFocusLost()
    {
        commit();
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    public void addValueChangeListener(ValueChangeListener l)
    {
        listenerList.add(ValueChangeListener.class, l);
    }

    public void removeValueChangeListener(ValueChangeListener l)
    {
        listenerList.remove(ValueChangeListener.class, l);
    }

    protected void fireValueChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        DoubleValueEvent e = new DoubleValueEvent(this, value);
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ValueChangeListener.class)
                ((ValueChangeListener) listeners[i + 1]).valueChanged(e);
        }
    }

    private double clamp(double v)
    {
        if (integerOnly)
            v = Math.rint(v);
        return Math.max(minimum, Math.min(maximum, v));
    }
}
