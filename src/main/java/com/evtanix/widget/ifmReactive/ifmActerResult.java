/*
 * Mutable result passed to delegates; ifmActer.check treats retType 0 as "apply the built-in
 * rules".
 */
package com.evtanix.widget.ifmReactive;

public class ifmActerResult {
    public int retType;
    public Object value;
    public int getRetType() { return retType; }
    public Object getValue() { return value; }
    public void setRetType(int rtype) { this.retType=rtype;}
    public void setValue(Object val) { this.value=val; }
}
