/*
 * Adapts an IniProperties to a Task: its process() step simply calls that object's runTask().
 */
package com.tf.common.util;

import com.tf.common.manager.Task;

class TaskRunner extends Task {
    
    private final IniProperties iniProperties;
    
    
    TaskRunner( IniProperties iniProperties ){
        this.iniProperties = iniProperties;
    }
    
    
    
    public void process() {
      
        iniProperties.runTask();
        
    }
    
}
