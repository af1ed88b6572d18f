/*
 * Drives Render directly. Each test builds it with its timers stopped. Tests then fake key presses
 * through its first key listener and fire its timer listeners by hand, so each tick runs once,
 * synchronously. Assertions read Render's package-private fields and entities.
 */
package com.ralraro.compo.microworlds;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RenderTest {
	Render render;
	Entity cell;
	
	@Before
	public void setUp() throws Exception {
		// built on the event thread, as Main does, so that no tick runs before the timers stop
		SwingUtilities.invokeAndWait(() -> {
			render = new Render();
			stopTimers();
		});
		cell = render.immuneSystem.get(0); // far from the virus at (100,100)
		cell.setX(50);
		cell.setY(400);
	}
	
	/**
	 * Runs inside setUp and after every test, so timers a test restarted never outlive it.
	 */
	@After
	public void stopTimers() {
		render.moveTimer.stop();
		render.scoreTimer.stop();
		render.immuneResetTimer.stop();
	}
	
	void key(int id, int keyCode) {
		KeyEvent e = new KeyEvent(render, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		if(id == KeyEvent.KEY_PRESSED) render.getKeyListeners()[0].keyPressed(e);
		else render.getKeyListeners()[0].keyReleased(e);
	}
	
	void fire(Timer timer) {
		// Passes a null event, so the tests depend on the listeners not reading it.
		timer.getActionListeners()[0].actionPerformed(null);
	}
	
	@Test
	public void heldArrowMovesVirusWithinField() {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		fire(render.moveTimer);
		// One tick with the arrow held moves the virus 2 pixels, from 100 to 102. After release,
		// the next tick leaves it there.
		assertEquals(102, render.virus.getX());
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
		fire(render.moveTimer);
		assertEquals(102, render.virus.getX());
		
		// At the right and top edges (640, 0), holding right and up keeps the virus clamped in
		// place.
		render.virus.setX(640);
		render.virus.setY(0);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		fire(render.moveTimer);
		assertEquals(640, render.virus.getX());
		assertEquals(0, render.virus.getY());
	}
	
	@Test
	public void tickMovesCellOneStepTowardVirus() {
		fire(render.moveTimer);
		// The cell starts at (50, 400). One tick toward the virus near (100, 100) moves it by 1 on
		// each axis.
		assertEquals(51, cell.getX());
		assertEquals(399, cell.getY());
	}
	
	@Test
	public void resetRerollsCellsAndAddsOne() {
		// Each reset replaces every cell with new ones and adds one, so the count goes 1, 2, 3.
		fire(render.immuneResetTimer);
		assertEquals(2, render.immuneSystem.size());
		assertFalse(render.immuneSystem.contains(cell));
		fire(render.immuneResetTimer);
		assertEquals(3, render.immuneSystem.size());
	}
	
	@Test
	public void scoreTimerAddsAPoint() {
		fire(render.scoreTimer);
		assertEquals(1, render.score);
	}
	
	@Test
	public void cellOnVirusEndsGame() throws Exception {
		// on the event thread, so that no running timer fires before the tick ends the game
		SwingUtilities.invokeAndWait(() -> {
			render.moveTimer.start();
			render.scoreTimer.start();
			render.immuneResetTimer.start();
			render.score = 5;
			// Inside the virus square at (100, 100), so this move tick counts as a collision.
			cell.setX(110);
			cell.setY(110);
			fire(render.moveTimer);
		});
		assertTrue(render.gameOver);
		assertEquals(0, render.score);
		assertFalse(render.moveTimer.isRunning());
		assertFalse(render.scoreTimer.isRunning());
		assertFalse(render.immuneResetTimer.isRunning());
	}
	
	@Test
	public void spaceRestartsOnlyWhenLost() {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		assertFalse(render.moveTimer.isRunning());
		
		// Grows the list to 2 first, so the restart's count of 1 proves the cells were reset as
		// well.
		fire(render.immuneResetTimer);
		render.virus.setX(300);
		render.gameOver = true;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		assertFalse(render.gameOver);
		assertEquals(100, render.virus.getX());
		assertEquals(1, render.immuneSystem.size());
		assertTrue(render.moveTimer.isRunning());
		assertTrue(render.scoreTimer.isRunning());
		assertTrue(render.immuneResetTimer.isRunning());
	}
	
	@Test
	public void paintDrawsFieldVirusAndLostScreen() {
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		render.paint(image.getGraphics());
		// (600, 300) is empty field in the background colour, and (108, 108) lies inside the
		// 16-pixel virus square at (100, 100).
		assertEquals(new Color(42, 0, 0), new Color(image.getRGB(600, 300)));
		assertEquals(Color.green, new Color(image.getRGB(108, 108)));
		
		render.gameOver = true;
		render.paint(image.getGraphics());
		assertTrue(new Color(image.getRGB(600, 300)).getRed() < 42);
		assertTrue(new Color(image.getRGB(108, 108)).getGreen() < 255);
	}
}
