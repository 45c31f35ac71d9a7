package com.welretia.cn.util.obj;

/**
 * Style values for a rendered ad; each colour channel is expected in 0..255, so the defaults give
 * white text with a black stroke.
 */
public final class AdExtra {

	// Set to White by default
	public int textRed = 255;
	public int textGreen = 255;
	public int textBlue = 255;

	// Set to Black by default
	public int strokeRed = 0;
	public int strokeGreen = 0;
	public int strokeBlue = 0;

	/**
	 * Corner radius used when drawing the ad's background shape.
	 */
	public int cornerRadius = 30; // Default radius is 30
	public String text = ""; // Default text is blank
}
