/*
 * Carries one value between Java and Lua in three independent slots. The boolean, char, float,
 * byte, long and short getters all derive from the double slot, while getInt reads a separate int
 * slot. So setDouble(1) makes getBoolean true but leaves getInt at -1.
 */
package com.altedor.ccalljava;

public class LuaNewObject {

	public double double_value = -1;
	public int int_value = -1;
	public String string_value = null;

	public boolean getBoolean() {
		// Exact comparison: only 1.0 is true; 0.999 and 2 both give false.
		return double_value == 1;
	}

	public char getChar() {
		return (char) double_value;
	}

	public float getFloat() {
		return (float) double_value;
	}

	/**
	 * Narrowing goes through int, so 300.7 becomes 300, then wraps to 44.
	 */
	public byte getByte() {
		return (byte) double_value;
	}

	public long getLong() {

		return (long) double_value;
	}

	public short getShort() {
		return (short) double_value;
	}

	public int getInt() {
		return int_value;
	}

	public void setInt(int value) {
		this.int_value = value;
	}

	public String getString() {
		return string_value;
	}

	public void setString(String value) {
		this.string_value = value;
	}

	public double getDouble() {
		return double_value;
	}

	public void setDouble(double d) {
		this.double_value = d;
	}
}
