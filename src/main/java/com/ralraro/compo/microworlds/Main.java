package com.ralraro.compo.microworlds;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Main {
	public static void main(String[] args) {
		// Render is built on the event thread, where its timers run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Microworlds");
				Render render = new Render();
				render.setPreferredSize(new Dimension(640, 480)); // the field Render draws
				frame.add(render);
				frame.pack();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}
}
