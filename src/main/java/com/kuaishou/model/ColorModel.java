/*
 * A Serializable pair of a colour name and its numeric id.
 */
package com.kuaishou.model;

import java.io.Serializable;

public class ColorModel implements Serializable {
	private static final long serialVersionUID = 8092839481234L;
	public String colorName;
	public int colorId;
}
