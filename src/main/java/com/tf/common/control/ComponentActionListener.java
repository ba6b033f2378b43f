package com.tf.common.control;

import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * The base of the listeners that bind a component to an Action. The component is held weakly,
 * so the action does not keep it alive; the listeners of collected components are removed from
 * their actions when the next listener is created.
 */
abstract class ComponentActionListener implements PropertyChangeListener
{
	/** queue of the references whose component has been collected */
	private static final ReferenceQueue queue = new ReferenceQueue();

	/** the component, with this listener as payload */
	private final ValueWeakReference reference;

	private final Action action;

	ComponentActionListener (JComponent c, Action action)
	{
		removeCollected();
		this.action = action;
		reference = new ValueWeakReference(c, queue, this);
	}

	/**
	 * Returns the bound component, or null once it has been collected.
	 */
	JComponent getComponent ()
	{
		return (JComponent) reference.get();
	}

	Action getAction ()
	{
		return action;
	}

	private static void removeCollected ()
	{
		ValueWeakReference ref;
		while ((ref = (ValueWeakReference) queue.poll()) != null)
		{
			ComponentActionListener l = (ComponentActionListener) ref.getPayload();
			l.action.removePropertyChangeListener(l);
		}
	}
}
