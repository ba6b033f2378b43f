package com.tf.common.control;

import java.lang.ref.ReferenceQueue;

/**
 * A weak reference that carries a strongly held payload.
 */
class ValueWeakReference extends java.lang.ref.WeakReference {

    /** payload */
    private Object payload;

    /**
     * Constructs a reference with a payload
     * @param referrent   the object to reference weakly
     * @param queue       queue to enqueue to when weakly reachable
     * @param value       payload to be held with the reference
     */
	ValueWeakReference(Object referrent, ReferenceQueue queue, Object value)
	{
		super(referrent, queue);
		// The payload is held strongly, so it is still available after the referent is collected
		// and this reference is enqueued.
		this.payload = value;
	}

	/**
	 * Returns the payload
	 */
	public Object
	getPayload()
	{
		return payload;
	}
}
