/*
 * Callback interface through which event listeners receive a changed info code as a string.
 */
package esa.isoc.util;

import java.util.EventListener;

public interface InfoListener extends EventListener{
	public abstract void infoChanged(String infoCode);
}
