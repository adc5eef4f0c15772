/*
 * Checked exception with only the implicit no-argument constructor.
 */
package com.event.exception;

public class EventException extends Exception {

}
