/*
 * Callback interface through which event listeners receive the new angle format as an int.
 */
package esa.isoc.util;

import java.util.EventListener;

public interface AngleFormatListener extends EventListener{
	public abstract void angleFormatChanged(int newAngleFormat);
}
