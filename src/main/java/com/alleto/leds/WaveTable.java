/*
 * Fills a 100-sample decaying sine table, sin(0.5 i)·e^(−i/20), and keeps an empty history list.
 */
package com.alleto.leds;

import java.io.Serializable;
import java.util.ArrayList;

public class WaveTable implements Serializable {
	private float[] waveform;
	private ArrayList history;
	
	public WaveTable() {
		waveform = new float[100];

		for (int i = 0; i < waveform.length; i++)
			waveform[i] = (float) (Math.sin(0.5f * i) * Math.exp(- i/20f));
		
		history = new ArrayList();
	}
}
