package com.tf.common.control;

import java.awt.AWTEvent;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.im.InputContext;
import java.lang.reflect.Method;

import javax.swing.JFrame;

import com.tf.common.awt.InputContextHelper;
import com.tf.common.util.PlatformUtil;

/**
 * This is a base frame class providing extra methods.
 * The extended frame state is read and set through reflection
 * where the running Java supports it, otherwise only the
 * iconified and normal states are used.
 */

public class ExtendedFrame extends JFrame
{
	/** constant state value for normal */
	public static final int normalState;
	/** constant state value for iconified */
	public static final int iconifiedState;
	/** constant state value for maximized horizontal */
	public static final int maximizedHorizState;
	/** constant state value for maximized vertical */
	public static final int maximizedVertState;
	/** constant state value for maximized both vertical and horizontal */
	public static final int maximizedBothState;

	/** previous non-maximized bounds */
	private Rectangle normalBounds = getBounds(); 

	/**
	 * Cached reflective handles, loaded on first use and shared by the static initializer and the
	 * instance methods.
	 */
	static Class frameClass;
	static Class toolkitClass;

	static 
	{
		// On Java 1.4 and later each state is read from the frame constants. Otherwise, or if the
		// lookup fails, the fallbacks are 0, 1, 2, 4 and their OR.
		int sv = 0;
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				sv = frameClass.getField("NORMAL").getInt(null);
			}
			catch (Exception e) {}
		}
		normalState = sv;
		sv = 1; 
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				sv = frameClass.getField("ICONIFIED").getInt(null);
			}
			catch (Exception e) {}
		}
		iconifiedState = sv;
		sv = 2;
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				sv = frameClass.getField("MAXIMIZED_HORIZ").getInt(null);
			}
			catch (Exception e) {}
		}
		maximizedHorizState = sv;
		sv = 4;
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				sv = frameClass.getField("MAXIMIZED_VERT").getInt(null);
			}
			catch (Exception e) {}
		}
		maximizedVertState = sv;
		// The fallback for both axes is the OR of the two, for example 4 | 2 = 6.
		sv = maximizedVertState | maximizedHorizState; 
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				sv = frameClass.getField("MAXIMIZED_BOTH").getInt(null);
			}
			catch (Exception e) {}
		}
		maximizedBothState = sv;
	}

	/**
	 * Asks the toolkit whether the given frame state is supported.
	 * @param state
	 * @return true is window state is supported, false if it can't be checked
	 */
	public static boolean isFrameStateSupported(int state)
	{
		// False means either unsupported or unknown: older Java and any reflection failure both
		// end here.
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				Toolkit kit = Toolkit.getDefaultToolkit(); 
				if (toolkitClass == null)
					toolkitClass = loadClass("java.awt.Toolkit");
				Method m = toolkitClass.getMethod("isFrameStateSupported",
					new Class[] { Integer.TYPE });
				return ((Boolean) m.invoke(kit,
					new Object[] { new Integer(state) })).booleanValue();
			}
			catch (Exception e) {}
		}
		return false;
	}

	/*
	 * Constructor creating an initially undisplayed ExtendedFrame.
	 */
	public ExtendedFrame() 
	{
		super();
		initFrame();
	}

	/*
	 * Constructor creating an initially undisplayed ExtendedFrame.
	 * @param gc the graphics configuration of the frame
	 */
	public ExtendedFrame(GraphicsConfiguration gc)
	{
		super(gc);
		initFrame();
	}

	/*
	 * Constructor creating an initially undisplayed ExtendedFrame.
	 * @param name the title name of frame
	 */
	public ExtendedFrame(String name)
	{
		super(name);
		initFrame();
	}

	/*
	 * Constructor creating an initially undisplayed ExtendedFrame.
	 * @param name the title name of frame
	 * @param gc the graphics configuration of the frame
	 */
	public ExtendedFrame(String name, GraphicsConfiguration gc)
	{
		super(name, gc);
		initFrame();
	}

	/**
	 * Enables component events and disables input methods on the root pane.
	 */
	private void initFrame()
	{
		if (PlatformUtil.isJavaAtLeast14())
		{
			// Component events are enabled so that processComponentEvent() runs without a
			// registered listener. Before 1.4 the normal bounds are therefore never tracked.
			enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        }
        getRootPane().enableInputMethods(false);
	}

	/**
	 * Return the extended state of this frame.
	 * This will be an OR-ing of the above constants.
	 * Without extended state support this is either iconifiedState or 0.
	 * 
	 * See Frame.getExtendedState
	 * @return extended frame state
	 */
	public synchronized int getExtendedFrameState()
	{
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				Method m = frameClass.getMethod("getExtendedState",
					null);
				// A null parameter list matches the no-argument getExtendedState().
				return ((Integer) m.invoke(this, null)).intValue();
			}
			catch (Exception e) { }
		}
		// Without extended state, getState() yields only iconified or normal, so the maximized
		// bits are never reported.
		return (getState() == iconifiedState)? iconifiedState : 0;
	}

	/**
	 * Set the extended state of this frame. This should be an OR-ing of
	 * the various frame constants in this file.
	 * Without extended state support only iconifiedState and
	 * normalState are applied through setState().
	 * See Frame.setExtendedState
	 * @param state extended frame state
	 */
	public synchronized void setExtendedFrameState(int state)
	{
		if (PlatformUtil.isJavaAtLeast14())
		{
			try
			{
				if (frameClass == null)
					frameClass = loadClass("javax.swing.JFrame");
				Method m = frameClass.getMethod("setExtendedState",
					new Class[] { Integer.TYPE });
				m.invoke(this, new Object[] { new Integer(state) });
				return;
			}
			catch (Exception e)  { }
		}
		// The fallback keeps only the iconified bit. A maximized request such as 6 becomes
		// normalState.
		setState((state & iconifiedState) != 0 ? iconifiedState : normalState);
	}
	
	/**
	 * Returns the bounds to restore the window to: the last
	 * non-maximized bounds while the frame is maximized,
	 * otherwise the current bounds.
	 * @return window bounds to restore to as opposed to maximize to
	 */
	public Rectangle getRestoredBounds()
	{
		// Any maximized bit counts, horizontal or vertical, because maximizedBothState is the OR
		// of both.
		if ((getExtendedFrameState() & maximizedBothState) != 0
			&& normalBounds != null)
		{
			// This is the tracked rectangle itself, which later move and resize events keep
			// changing.
			return normalBounds;
		} 
		else
		{
			// On the Mac a window filling the maximum window bounds
			// reports those bounds.
		    if(PlatformUtil.isMac() && PlatformUtil.isJavaAtLeast141()) {
				// A frame whose size equals the maximum window bounds is reported with those
				// bounds rather than its own location.
				Rectangle bounds = getBounds();
		    	Rectangle maxBounds =
		    	    GraphicsEnvironment.getLocalGraphicsEnvironment().
		                getMaximumWindowBounds();
			    if ((bounds.width == maxBounds.width) &&
        	        (bounds.height == maxBounds.height)) {
        	      return maxBounds;   
        	    }
		    }
		}
 		return getBounds();
	}
	
	/**
	 * Called when component move or resize occurs.
	 * Keeps the non-maximized bounds returned by {@link #getRestoredBounds()}
	 * up to date for each axis that is not maximized.
	 * @param e Component event
	 */
	protected void processComponentEvent(ComponentEvent e)
	{
		switch(e.getID())
		{
			case ComponentEvent.COMPONENT_MOVED:
			
				// x and y are recorded only for an axis that is not maximized, and only when the
				// position is non-negative.
				if ((getExtendedFrameState() & maximizedHorizState) == 0
					&& getBounds().x >= 0)
				{
					normalBounds.x = getBounds().x;
				}
				if ((getExtendedFrameState() & maximizedVertState)== 0
					&& getBounds().y >= 0)
				{
					normalBounds.y = getBounds().y;
				}
				break;
			case ComponentEvent.COMPONENT_RESIZED:
			
				// Width and height are tracked per axis in the same way as the position.
				if ((getExtendedFrameState() & maximizedHorizState) == 0)
				{
					normalBounds.width = getBounds().width;
				}
				if ((getExtendedFrameState() & maximizedVertState) == 0)
				{
					normalBounds.height = getBounds().height;
				}
				break;
			default:
				break;
		}
		// The event is still passed on so that registered component listeners receive it.
		super.processComponentEvent(e);
	}

	
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onReady()
	{
	}

	/*
	 * Uses the shared input context when one is available
	 */
	public InputContext getInputContext()
	{
		InputContext ic = InputContextHelper.getInputContext(this);
		if(ic != null){
			return ic;
		}
		
		return super.getInputContext();
	}
	
	/**
	 * A missing class becomes NoClassDefFoundError. This is an Error, so the catch (Exception)
	 * blocks above do not absorb it.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
