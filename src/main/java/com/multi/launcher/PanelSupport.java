/*
 * Interface with no methods, implemented by DefaultPanelSupport.
 */
package com.multi.launcher;

public interface PanelSupport {
    // No implementation
}
