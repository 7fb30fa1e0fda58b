/*
 * Declares a double-valued property as a getDouble/setDouble pair.
 */
package com.altedor.ccalljava;

public interface LuaObjectInterface {
	public double getDouble();
	public void setDouble(double d);
}
