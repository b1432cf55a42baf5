/*
 * Empty callbacks for the start, result and stop of an action; subclasses override only the ones
 * they need.
 */
package com.pelnevex.book.zone.ndaction;

public class ActionListener {
    public void onStart() {
        
    }
    
    public void onResult(Object result) {
        
    }
    
    public void onStop() {
        
    }
}
