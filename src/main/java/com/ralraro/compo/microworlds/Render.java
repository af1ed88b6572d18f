package com.ralraro.compo.microworlds;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.Timer;

public class Render extends JComponent implements ActionListener {
	private static final long serialVersionUID = 1L;

	Entity virus = new Entity(Color.green, 100, 100);
	ArrayList<Entity> immuneSystem = new ArrayList<Entity>();
	
	int score = 0;
	
	boolean up, down, left, right;
	boolean gameOver = false;
	
	Timer moveTimer = new Timer(20, this);
	Timer scoreTimer;
	Timer immuneResetTimer;
	
	public Render() {
		moveTimer.start();
		scoreTimer = new Timer(2000, new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				score++;
			}
			
		});
		scoreTimer.start();
		
		// Every 15 s all cells are rerolled and one more is added: 1 at start, 2 after 15 s, 3
		// after 30 s. Swing timers run on the event thread, so this never overlaps the loop over
		// the list.
		immuneResetTimer = new Timer(15000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int beforeClear = immuneSystem.size();
				immuneSystem.clear(); // clear before each stage
				for(int i=0; i<beforeClear+1; i++) { // increase the cell count
					immuneSystem.add(new Entity(Color.white, new Random().nextInt(600), new Random().nextInt(400)));
				}
			}
		});
		immuneResetTimer.start();
		
		immuneSystem.add(new Entity(Color.white, new Random().nextInt(600), new Random().nextInt(400)));
		
		addKeyListener(new Key());
		// Without focus the component gets no key events.
		setFocusable(true);
	}
	
	/**
	 * Each 20 ms tick moves cells 1 px per axis toward the virus, and the virus 2 px per held key,
	 * so the player outruns a cell. repaint only schedules a paint that runs after this method
	 * returns, so this tick's changes, including gameOver, are drawn.
	 */
	public void actionPerformed(ActionEvent e) {
		repaint();
		
		// The hitbox is refreshed before the collision checks and holds the position from before
		// this tick's move.
		virus.setRect(new Rectangle(virus.getX(), virus.getY(), 16, 16)); // update virus hitbox
		
		for(Entity entity : immuneSystem) { // move entities towards virus
			if(virus.getX() > entity.getX()) {
				entity.setX(entity.getX()+1);
			}
			if(virus.getX() < entity.getX()) {
				entity.setX(entity.getX()-1);
			}
			if(virus.getY() > entity.getY()) {
				entity.setY(entity.getY()+1);
			}
			if(virus.getY() < entity.getY()) {
				entity.setY(entity.getY()-1);
			}
			
			entity.setRect(new Rectangle(entity.getX(), entity.getY(), 16, 16)); // update entity hitbox
			
			if(entity.getRect().intersects(virus.getRect())) { 
				score = 0;
				entity.setX(new Random().nextInt(600));
				entity.setY(new Random().nextInt(400));
				
				gameOver = true;
				// With moveTimer stopped, nothing repaints until SPACE restarts it.
				moveTimer.stop();
				immuneResetTimer.stop();
				scoreTimer.stop();
			}
		}
		
		// Steps of 2 from 100 keep x within 0..640 and y within 0..480.
		if(up && virus.getY() > 0) virus.setY(virus.getY() - 2); // handle movement (and keep virus in bounds)
		if(down && virus.getY() < 480) virus.setY(virus.getY() + 2);
		if(left && virus.getX() > 0) virus.setX(virus.getX() - 2);
		if(right && virus.getX() < 640) virus.setX(virus.getX() + 2);
	}
	
	public void paint(Graphics g) {
		super.paint(g);

		g.setColor(evenDarker(Color.red, 5));
		g.fillRect(0, 0, 640, 480); // draw background
		
		g.setColor(Color.white);
		g.setFont(new Font("Arial", Font.PLAIN, 24));
		g.drawString("Score: " + score, 0, 24); // draw score
		
		
		
		virus.render(g); // draw virus
		
		for(Entity entity : immuneSystem) {
			entity.render(g); // draw out chasing cells
		}
		
		if(gameOver) { // If the player has lost, draw the "you lost" screen
			g.setColor(new Color(0, 0, 0, 200)); // "darken" the rest of the screen
			g.fillRect(0, 0, 640, 480);
			
			g.setColor(Color.white);
			g.setFont(new Font("Arial", Font.BOLD, 60));
			
			g.drawString("YOU LOST!", 160, 200); // draw title text
			
			g.setFont(new Font("Arial", Font.BOLD, 30));
			g.drawString("(Hit SPACE to restart)", 160, 260); // draw instructions
		}
	}
	
	class Key extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) { 
			int keyCode = e.getKeyCode();
			if(keyCode == KeyEvent.VK_UP) up = true; // set up = true if the up arrow is pressed
			if(keyCode == KeyEvent.VK_DOWN) down = true; // set down = true if the down arrow is pressed
			if(keyCode == KeyEvent.VK_LEFT) left = true; // set left = true if the left arrow is pressed
			if(keyCode == KeyEvent.VK_RIGHT) right = true; // set right = true if the right arrow is pressed
			
			if(keyCode == KeyEvent.VK_SPACE && gameOver) { // reset game and restart timers
				gameOver = false;
				virus.setX(100);
				virus.setY(100);
				immuneSystem.clear();
				immuneSystem.add(new Entity(Color.white, new Random().nextInt(600), new Random().nextInt(400)));
				moveTimer.start();
				immuneResetTimer.start();
				scoreTimer.start();
			}
		}
		@Override
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if(keyCode == KeyEvent.VK_UP) up = false; // set up = false if the up arrow is released
			if(keyCode == KeyEvent.VK_DOWN) down = false; // ... and so on
			if(keyCode == KeyEvent.VK_LEFT) left = false;
			if(keyCode == KeyEvent.VK_RIGHT) right = false;
		}
	}
	
	/**
	 * Each darker() scales the channels by 0.7 and truncates. Red after 5 steps is
	 * 255→178→124→86→60→42.
	 */
	public Color evenDarker(Color c, int times) { // used mainly for background coloring
		Color result = c;
		for(int i=0; i<times; i++) {
			result = result.darker();
		}
		
		return result;
	}
}
