/*
 * A coloured 16-pixel square with a top-left position and a hitbox stored separately, so moving it
 * does not update the hitbox.
 */
package com.ralraro.compo.microworlds;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Entity {
	Color color;
	int x, y;
	Rectangle rect; // hitbox, refreshed by Render every tick
	
	public Entity(Color color, int x, int y) {
		this.color = color;
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public int getY() {
		return y;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	
	public void setRect(Rectangle rect) {
		this.rect = rect;
	}
	
	/**
	 * Fills down and right from (x, y), so x and y are the top-left corner.
	 */
	public void render(Graphics g) {
		g.setColor(color);
		g.fillRect(x, y, 16, 16); // same size as the hitbox
	}
}
