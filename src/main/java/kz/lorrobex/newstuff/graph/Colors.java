package kz.lorrobex.newstuff.graph;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Slice colours of the outcomes chart; the list beside it marks row i with colour i.
 */
public class Colors {

	// rows can be the payments of one outcome over a long period, so many more than the base palette
	private static final int COUNT = 500;

	private static final int[] BASE = {
			Color.rgb(229, 57, 53), Color.rgb(30, 136, 229), Color.rgb(67, 160, 71),
			Color.rgb(251, 140, 0), Color.rgb(142, 36, 170), Color.rgb(0, 172, 193),
			Color.rgb(253, 216, 53), Color.rgb(216, 27, 96), Color.rgb(109, 76, 65),
			Color.rgb(124, 179, 66), Color.rgb(57, 73, 171), Color.rgb(244, 81, 30),
			Color.rgb(0, 137, 123), Color.rgb(117, 117, 117), Color.rgb(192, 202, 51),
			Color.rgb(94, 53, 177), Color.rgb(255, 179, 0), Color.rgb(3, 155, 229),
			Color.rgb(84, 110, 122), Color.rgb(240, 98, 146) };

	public static ArrayList<Integer> getColors_v2() {
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < BASE.length; i++)
			colors.add(BASE[i]);
		// further colours step round the hue circle by the golden angle
		for (int i = BASE.length; i < COUNT; i++) {
			float hue = (i * 137.508f) % 360f;
			float saturation = (i % 2 == 0) ? 0.65f : 0.85f;
			float value = (i % 3 == 0) ? 0.75f : 0.9f;
			colors.add(hsvToColor(hue, saturation, value));
		}
		return colors;
	}

	private static int hsvToColor(float h, float s, float v) {
		float c = v * s;
		float x = c * (1 - Math.abs((h / 60f) % 2 - 1));
		float m = v - c;
		float r, g, b;
		if (h < 60) {
			r = c; g = x; b = 0;
		} else if (h < 120) {
			r = x; g = c; b = 0;
		} else if (h < 180) {
			r = 0; g = c; b = x;
		} else if (h < 240) {
			r = 0; g = x; b = c;
		} else if (h < 300) {
			r = x; g = 0; b = c;
		} else {
			r = c; g = 0; b = x;
		}
		return Color.rgb(Math.round((r + m) * 255), Math.round((g + m) * 255), Math.round((b + m) * 255));
	}
}
