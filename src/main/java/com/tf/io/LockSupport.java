/*
 * Lock contract for a resource: lock, unlock, release, and expose its lock token.
 */
package com.tf.io;

import java.io.IOException;

public interface LockSupport {

    public String getLockToken();

    public boolean lock () throws IOException;

    public boolean unlock () throws IOException;

    public void release () throws IOException;

}
