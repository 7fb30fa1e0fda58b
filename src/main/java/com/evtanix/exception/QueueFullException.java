/*
 * A checked exception that carries an optional message and cause, each constructor passing its
 * arguments straight to Exception.
 */
package com.evtanix.exception;

public class QueueFullException extends Exception { 
	private static final long serialVersionUID = 1L;

	public QueueFullException() 
	{ 
		
	} 

	public QueueFullException(String detailMessage) 
	{ 
		super(detailMessage); 
	} 

	public QueueFullException(String detailMessage, Throwable throwable) 
	{ 
		super(detailMessage, throwable); 
	} 

	public QueueFullException(Throwable throwable) 
	{ 
		super(throwable); 
	} 
}
