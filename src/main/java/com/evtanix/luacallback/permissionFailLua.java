/*
 * Declares an empty class with no fields or methods.
 */
package com.evtanix.luacallback;

public class permissionFailLua{
}
