/*
 * Declares one no-argument dispose() method for implementing classes to define.
 */
package com.privador.photocollage.common;

public interface IDisposable {
	public void dispose();
}
