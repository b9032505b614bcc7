/*
 * Concrete PanelSupport that declares no members of its own.
 */
package com.multi.launcher;

public class DefaultPanelSupport implements PanelSupport {
    // No implementation
}
