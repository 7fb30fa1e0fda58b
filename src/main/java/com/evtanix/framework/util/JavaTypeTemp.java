/*
 * Mutable holder for a single value of type T, read and replaced through a getter and a setter.
 */
package com.evtanix.framework.util;

/**
 * lua参数转为java类型后的值容器
 */
public class JavaTypeTemp<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
