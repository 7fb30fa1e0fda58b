/*
 * Declares an empty public class with no fields or methods.
 */
package com.evtanix.component.updatefile.script;

public class UpdateAppScript {
}
