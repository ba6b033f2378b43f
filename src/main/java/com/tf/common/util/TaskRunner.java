package com.tf.common.util;

import com.tf.common.manager.Task;

class TaskRunner extends Task {
    
    private final IniProperties task;
    
    
    TaskRunner( IniProperties task ){
        this.task = task;
    }
    
    
    
    public void process() {
      
        task.runTask();
        
    }
    
}
